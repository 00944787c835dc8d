// Stand-in for DBFlow's IntProperty (not served): an int column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }

    public SQLCondition eq(int value) {
        return equalTo(value);
    }
}
