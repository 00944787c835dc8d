// Stand-in for DBFlow's FlowManager (not served): loads the generated database and hands out its adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static DatabaseHolder holder;
    private static DatabaseDefinition database;

    public static void init(Context context) {
        if (database != null) {
            database.close();
        }
        holder = new DatabaseHolder();
        database = new CertConfigDataBasecertDataBase_Database(holder);
        database.open(context);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        // A table with no registered database gives null in this stub, unlike DBFlow, which throws
        // InvalidDBConfiguration.
        return holder.getDatabaseForTable(table);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
