// Stand-in for DBFlow's Property (not served): a column of type T.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String name) {
        super(table, name);
    }

    public SQLCondition eq(T value) {
        return equalTo(value);
    }
}
