// Stand-in for DBFlow's LongProperty (not served): a long column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }

    public SQLCondition eq(long value) {
        return equalTo(value);
    }
}
