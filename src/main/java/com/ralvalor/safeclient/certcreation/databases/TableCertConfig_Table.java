/*
 * Lists the eight columns of the TableCertConfig table as typed DBFlow properties, which
 * TableCertConfig_Adapter uses for column keys and its primary-key condition.
 * getAllColumnProperties returns them all with id first, and getProperty maps a quoted or bare
 * column name back to its field. PROPERTY_CONVERTER offers the same lookup to content-provider
 * code.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TableCertConfig_Table {

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
            new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    /**
     * id is a long property and position and containerNum are int properties. The remaining five
     * columns are String properties, matching the INTEGER and TEXT types in the adapter's creation
     * query.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id =
            new LongProperty((Class<?>)TableCertConfig.class, "id");
    public static final IntProperty position =
            new IntProperty((Class<?>)TableCertConfig.class, "position");
    public static final Property<String> cardType =
            new Property<String>((Class<?>)TableCertConfig.class, "cardType");
    public static final IntProperty containerNum =
            new IntProperty((Class<?>)TableCertConfig.class, "containerNum");
    public static final Property<String> algType =
            new Property<String>((Class<?>)TableCertConfig.class, "algType");
    public static final Property<String> certRule =
            new Property<String>((Class<?>)TableCertConfig.class, "certRule");
    public static final Property<String> certType =
            new Property<String>((Class<?>)TableCertConfig.class, "certType");
    public static final Property<String> certPermission =
            new Property<String>((Class<?>)TableCertConfig.class, "certPermission");

    public static final IProperty[] getAllColumnProperties() {
        // Returns a fresh array on each call holding all eight columns, in the same order as the
        // adapter's compiled insert statement.
        return new IProperty[]{id, position, cardType, containerNum, algType, certRule,
                certType, certPermission };
    }

    public static BaseProperty getProperty(String columnName) {
        // After quoting, position and `position` both reach the `position` case. Each of the eight
        // columns has a case, and any other name, including a column of another table, throws
        // IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`" : {
                    return id;
            }
            case "`position`" : {
                    return position;
            }
            case "`cardType`": {
                    return cardType;
            }
            case "`containerNum`": {
                    return containerNum;
            }
            case "`algType`": {
                    return algType;
            }
            case "`certRule`": {
                return certRule;
            }
            case "`certType`": {
                return certType;
            }
            case "`certPermission`": {
                return certPermission;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling"
                        + " the correct table's column");
        }
    }

}
