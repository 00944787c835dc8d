// Stand-in for DBFlow's Select (not served): SELECT columns (all when none given).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(properties.length == 0 ? "*" : join(properties), table);
    }

    static String join(IProperty[] properties) {
        StringBuilder sb = new StringBuilder();
        for (IProperty property : properties) {
            if (sb.length() > 0) sb.append(',');
            sb.append(property.getCursorKey());
        }
        return sb.toString();
    }
}
