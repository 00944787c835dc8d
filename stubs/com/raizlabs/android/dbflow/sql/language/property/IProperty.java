// Stand-in for DBFlow's IProperty (not served): a column (or column expression) by its cursor name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getCursorKey();
}
