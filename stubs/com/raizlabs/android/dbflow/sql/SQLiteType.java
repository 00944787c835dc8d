// Stand-in for DBFlow's SQLiteType (not served): the column types the migrations add.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    /**
     * DBFlow also has REAL and BLOB.
     */
    INTEGER, TEXT
}
