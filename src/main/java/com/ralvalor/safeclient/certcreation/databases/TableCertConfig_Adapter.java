/*
 * Maps TableCertConfig objects to and from rows of the TableCertConfig table for DBFlow. Writes
 * take two paths: ContentValues, filled by bindToInsertValues and bindToContentValues, and
 * prepared statements, filled by bindToInsertStatement and bindToStatement, whose bind positions
 * must follow the column order of the two insert queries. Inserts leave out id so SQLite's
 * AUTOINCREMENT chooses it, and updateAutoIncrement then writes that number back onto the model.
 * Reads go through loadFromCursor, and exists and getPrimaryConditionClause locate a row by id
 * alone. Column names and properties all come from TableCertConfig_Table.
 */
package com.ralvalor.safeclient.certcreation.databases;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TableCertConfig_Adapter extends ModelAdapter<com.ralvalor.safeclient.certcreation.databases.TableCertConfig> {

    /**
     * The holder argument is not used; only the database definition is passed on to ModelAdapter.
     */
    public TableCertConfig_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final Class<com.ralvalor.safeclient.certcreation.databases.TableCertConfig> getModelClass() {
        return com.ralvalor.safeclient.certcreation.databases.TableCertConfig.class;
    }

    @Override
    public final String getTableName() {
        return "`TableCertConfig`";
    }

    /**
     * Receives the row id SQLite generated for an insert and stores it on the model as a long.
     * Later exists checks and primary-key conditions then refer to that row.
     */
    @Override
    public final void updateAutoIncrement(com.ralvalor.safeclient.certcreation.databases.TableCertConfig model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return TableCertConfig_Table.getAllColumnProperties();
    }

    /**
     * Fills values for an insert with every column except id, which is left to AUTOINCREMENT.
     * position and containerNum are primitives and are always written. Each String field is
     * written as an explicit NULL when it is null, so its key is present in values either way.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        values.put(TableCertConfig_Table.position.getCursorKey(), model.position);
        if (model.cardType != null) {
            values.put(TableCertConfig_Table.cardType.getCursorKey(), model.cardType);
        } else {
            values.putNull(TableCertConfig_Table.cardType.getCursorKey());
        }
        values.put(TableCertConfig_Table.containerNum.getCursorKey(), model.containerNum);
        if (model.algType != null) {
            values.put(TableCertConfig_Table.algType.getCursorKey(), model.algType);
        } else {
            values.putNull(TableCertConfig_Table.algType.getCursorKey());
        }
        if (model.certRule != null) {
            values.put(TableCertConfig_Table.certRule.getCursorKey(), model.certRule);
        } else {
            values.putNull(TableCertConfig_Table.certRule.getCursorKey());
        }
        if (model.certType != null) {
            values.put(TableCertConfig_Table.certType.getCursorKey(), model.certType);
        } else {
            values.putNull(TableCertConfig_Table.certType.getCursorKey());
        }
        if (model.certPermission != null) {
            values.put(TableCertConfig_Table.certPermission.getCursorKey(), model.certPermission);
        } else {
            values.putNull(TableCertConfig_Table.certPermission.getCursorKey());
        }
    }
    
    @Override
    public final void bindToContentValues(ContentValues values, com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        // id goes in first, and the remaining columns are shared with bindToInsertValues, so a
        // column added there reaches both paths.
        values.put(TableCertConfig_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, com.ralvalor.safeclient.certcreation.databases.TableCertConfig model, int start) {
        statement.bindLong(1 + start, model.position);
        if (model.cardType != null) {
            statement.bindString(2 + start, model.cardType);
        } else {
            statement.bindNull(2 + start);
        }
        statement.bindLong(3 + start, model.containerNum);
        if (model.algType != null) {
            statement.bindString(4 + start, model.algType);
        } else {
            statement.bindNull(4 + start);
        }
        if (model.certRule != null) {
            statement.bindString(5 + start, model.certRule);
        } else {
            statement.bindNull(5 + start);
        }
        if (model.certType != null) {
            statement.bindString(6 + start, model.certType);
        } else {
            statement.bindNull(6 + start);
        }
        if (model.certPermission != null) {
            statement.bindString(7 + start, model.certPermission);
        } else {
            statement.bindNull(7 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        // Slot 1 holds id, matching the first column of getCompiledStatementQuery, and the offset
        // of 1 moves the other seven columns to slots 2 through 8.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The column order here fixes which value each ? receives from bindToInsertStatement with
        // start 0. Reordering the columns requires changing the bind indices too.
        return "INSERT INTO `TableCertConfig`(`position`,`cardType`,`containerNum`,`algType`,`certRule`," +
                "`certType`,`certPermission`) VALUES (?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Same insert with id as the first column and eight placeholders, lining up with the eight
        // slots bindToStatement fills.
        return "INSERT INTO `TableCertConfig`(`id`,`position`,`cardType`,`containerNum`,`algType`,`certRule`," +
                "`certType`,`certPermission`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The declared column types match the binds: position and containerNum are INTEGER, the
        // String fields are TEXT, and id is an autoincrementing primary key. IF NOT EXISTS lets
        // this run against a database that already has the table without raising an error.
        return "CREATE TABLE IF NOT EXISTS `TableCertConfig`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`position` INTEGER,`cardType` TEXT,`containerNum` INTEGER,`algType` TEXT,`certRule` TEXT," +
                "`certType` TEXT" +
                ",`certPermission` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        // getColumnIndex gives -1 when the cursor has no such column, as with a projection that
        // selects only some columns. A missing column and a NULL value are treated alike: id,
        // position and containerNum fall back to 0 and the Strings to null. As a result, a reused
        // model never keeps a value from an earlier row.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0;
        }
        int indexposition = cursor.getColumnIndex("position");
        if (indexposition != -1 && !cursor.isNull(indexposition)) {
            model.position = cursor.getInt(indexposition);
        } else {
            model.position = 0;
        }
        int indexcardType = cursor.getColumnIndex("cardType");
        if (indexcardType != -1 && !cursor.isNull(indexcardType)) {
            model.cardType = cursor.getString(indexcardType);
        } else {
            model.cardType = null;
        }
        int indexcontainerNum = cursor.getColumnIndex("containerNum");
        if (indexcontainerNum != -1 && !cursor.isNull(indexcontainerNum)) {
            model.containerNum = cursor.getInt(indexcontainerNum);
        } else {
            model.containerNum = 0;
        }
        int indexalgType = cursor.getColumnIndex("algType");
        if (indexalgType != -1 && !cursor.isNull(indexalgType)) {
            model.algType = cursor.getString(indexalgType);
        } else {
            model.algType = null;
        }
        int indexcertRule = cursor.getColumnIndex("certRule");
        if (indexcertRule != -1 && !cursor.isNull(indexcertRule)) {
            model.certRule = cursor.getString(indexcertRule);
        } else {
            model.certRule = null;
        }
        int indexcertType = cursor.getColumnIndex("certType");
        if (indexcertType != -1 && !cursor.isNull(indexcertType)) {
            model.certType = cursor.getString(indexcertType);
        } else {
            model.certType = null;
        }
        int indexcertPermission = cursor.getColumnIndex("certPermission");
        if (indexcertPermission != -1 && !cursor.isNull(indexcertPermission)) {
            model.certPermission = cursor.getString(indexcertPermission);
        } else {
            model.certPermission = null;
        }
    }

    @Override
    public final boolean exists(com.ralvalor.safeclient.certcreation.databases.TableCertConfig model, DatabaseWrapper wrapper) {
        // A model whose id is 0 or less is reported absent without touching the database, because
        // the && stops before the query. Otherwise it counts rows whose id equals the model's id
        // and returns true when that count is above 0. For id 5, for example, it runs a COUNT with
        // the condition id = 5.
        return model.id > 0 && new Select(new IProperty[]{Method.count(new IProperty[0])})
                .from(com.ralvalor.safeclient.certcreation.databases.TableCertConfig.class)
                .where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(com.ralvalor.safeclient.certcreation.databases.TableCertConfig model) {
        // The condition holds id alone, so two models with the same id match the same row
        // regardless of their other fields.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(TableCertConfig_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final com.ralvalor.safeclient.certcreation.databases.TableCertConfig newInstance() {
        return new com.ralvalor.safeclient.certcreation.databases.TableCertConfig();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return TableCertConfig_Table.getProperty(name);
    }

}
