// Stand-in for DBFlow's BaseProperty (not served): a table column that makes "column = ?" conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;

import java.util.List;

public abstract class BaseProperty implements IProperty {

    private final String name;

    /**
     * The table argument is ignored in this stub, unlike DBFlow's Property, which keeps it with
     * the column name.
     */
    protected BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getCursorKey() {
        return name;
    }

    protected SQLCondition equalTo(final Object value) {
        return new SQLCondition() {
            @Override
            public void appendConditionToQuery(StringBuilder query, List<String> args) {
                query.append(QueryBuilder.quoteIfNeeded(name)).append("=?");
                args.add(String.valueOf(value));
            }
        };
    }
}
