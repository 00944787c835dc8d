/*
 * Adds the hhy TEXT column; addColumn in onPreMigrate queues the change, and DBFlow applies it
 * when the migration runs.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class Upgrade_7_Migrate extends AlterTableMigration<ServerSettingConfig> {

    public Upgrade_7_Migrate(Class<ServerSettingConfig> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "hhy");
    }
}
