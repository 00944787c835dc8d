/*
 * Maps ServerSettingConfig objects to and from rows of one SQLite table through DBFlow's
 * ModelAdapter hooks, supplying the table's SQL text, field-to-column binding and row-to-field
 * loading. Writes go either through ContentValues keyed by column name or through prepared
 * statements keyed by position. The positional binders must follow the column order written in the
 * two INSERT strings exactly. Reads go through loadFromCursor, which looks columns up by name and
 * resets absent or NULL ones. Rows are identified only by the auto-incrementing id, which drives
 * getPrimaryConditionClause, exists and updateAutoIncrement.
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

/**
 * Every override is final and tied to ServerSettingConfig, so the ModelAdapter base class does the
 * generic save, load and query work and calls these hooks for anything specific to this table.
 */
public final class ServerSettingConfig_Adapter extends ModelAdapter<ServerSettingConfig> {
  /**
   * Only databaseDefinition reaches the superclass; the holder parameter is accepted but not
   * stored or read here.
   */
  public ServerSettingConfig_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ServerSettingConfig> getModelClass() {
    return ServerSettingConfig.class;
  }

  /**
   * The name is wrapped in backticks, matching the quoting used in the CREATE and INSERT strings
   * below.
   */
  @Override
  public final String getTableName() {
    return "`ServerSettingConfig`";
  }

  /**
   * Names the column that the creation query declares as INTEGER PRIMARY KEY AUTOINCREMENT; the
   * plain insert query leaves it out so SQLite assigns it.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ServerSettingConfig_Table.getAllColumnProperties();
  }

  @Override
  public final Number getAutoIncrementingId(ServerSettingConfig model) {
    return model.id;
  }

  /**
   * Copies the row id produced by an insert back into the model; for example, an insert that
   * yields row id 7 sets model.id to 7. Calling longValue on a null id throws
   * NullPointerException.
   */
  @Override
  public final void updateAutoIncrement(ServerSettingConfig model, Number id) {
    model.id =  id.longValue() ;
  }

  /**
   * Each nullable text field takes one of two branches: put its value, or putNull under the same
   * key. The key is therefore present either way and the column is written as SQL NULL rather than
   * skipped. Entries are keyed by column name, so their order here does not matter, unlike the
   * positional binders.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      ServerSettingConfig model) {
    if (model.liveCompany != null) {
      values.put(ServerSettingConfig_Table.liveCompany.getCursorKey(), model.liveCompany);
    } else {
      values.putNull(ServerSettingConfig_Table.liveCompany.getCursorKey());
    }
    if (model.ocrCompany != null) {
      values.put(ServerSettingConfig_Table.ocrCompany.getCursorKey(), model.ocrCompany);
    } else {
      values.putNull(ServerSettingConfig_Table.ocrCompany.getCursorKey());
    }
    if (model.nfcCompany != null) {
      values.put(ServerSettingConfig_Table.nfcCompany.getCursorKey(), model.nfcCompany);
    } else {
      values.putNull(ServerSettingConfig_Table.nfcCompany.getCursorKey());
    }
    if (model.ip != null) {
      values.put(ServerSettingConfig_Table.ip.getCursorKey(), model.ip);
    } else {
      values.putNull(ServerSettingConfig_Table.ip.getCursorKey());
    }
    if (model.port != null) {
      values.put(ServerSettingConfig_Table.port.getCursorKey(), model.port);
    } else {
      values.putNull(ServerSettingConfig_Table.port.getCursorKey());
    }
    // The boolean is stored as integer 1 or 0 in the INTEGER column; loadFromCursor turns only a
    // stored 1 back into true.
    values.put(ServerSettingConfig_Table.enableVHSM.getCursorKey(), model.enableVHSM ? 1 : 0);
    if (model.vhsm_ip != null) {
      values.put(ServerSettingConfig_Table.vhsm_ip.getCursorKey(), model.vhsm_ip);
    } else {
      values.putNull(ServerSettingConfig_Table.vhsm_ip.getCursorKey());
    }
    if (model.vhsm_port != null) {
      values.put(ServerSettingConfig_Table.vhsm_port.getCursorKey(), model.vhsm_port);
    } else {
      values.putNull(ServerSettingConfig_Table.vhsm_port.getCursorKey());
    }
    if (model.vhsm_change_ip != null) {
      values.put(ServerSettingConfig_Table.vhsm_change_ip.getCursorKey(), model.vhsm_change_ip);
    } else {
      values.putNull(ServerSettingConfig_Table.vhsm_change_ip.getCursorKey());
    }
    if (model.vhsm_change_port != null) {
      values.put(ServerSettingConfig_Table.vhsm_change_port.getCursorKey(), model.vhsm_change_port);
    } else {
      values.putNull(ServerSettingConfig_Table.vhsm_change_port.getCursorKey());
    }
    if (model.nfcServerIP != null) {
      values.put(ServerSettingConfig_Table.nfcServerIP.getCursorKey(), model.nfcServerIP);
    } else {
      values.putNull(ServerSettingConfig_Table.nfcServerIP.getCursorKey());
    }
    if (model.nfcServerPort != null) {
      values.put(ServerSettingConfig_Table.nfcServerPort.getCursorKey(), model.nfcServerPort);
    } else {
      values.putNull(ServerSettingConfig_Table.nfcServerPort.getCursorKey());
    }
    if (model.allowUpdate != null) {
      values.put(ServerSettingConfig_Table.allowUpdate.getCursorKey(), model.allowUpdate);
    } else {
      values.putNull(ServerSettingConfig_Table.allowUpdate.getCursorKey());
    }
    if (model.allowIdentifer != null) {
      values.put(ServerSettingConfig_Table.allowIdentifer.getCursorKey(), model.allowIdentifer);
    } else {
      values.putNull(ServerSettingConfig_Table.allowIdentifer.getCursorKey());
    }
    if (model.procedure != null) {
      values.put(ServerSettingConfig_Table.procedure.getCursorKey(), model.procedure);
    } else {
      values.putNull(ServerSettingConfig_Table.procedure.getCursorKey());
    }
    if (model.projectName != null) {
      values.put(ServerSettingConfig_Table.projectName.getCursorKey(), model.projectName);
    } else {
      values.putNull(ServerSettingConfig_Table.projectName.getCursorKey());
    }
    // containerNum is written with no null branch; loadFromCursor reads it back with getInt and
    // falls back to 0.
    values.put(ServerSettingConfig_Table.containerNum.getCursorKey(), model.containerNum);
    if (model.certType != null) {
      values.put(ServerSettingConfig_Table.certType.getCursorKey(), model.certType);
    } else {
      values.putNull(ServerSettingConfig_Table.certType.getCursorKey());
    }
    if (model.isSupportCertContentUpdate != null) {
      values.put(ServerSettingConfig_Table.isSupportCertContentUpdate.getCursorKey(), model.isSupportCertContentUpdate);
    } else {
      values.putNull(ServerSettingConfig_Table.isSupportCertContentUpdate.getCursorKey());
    }
    if (model.certAlg != null) {
      values.put(ServerSettingConfig_Table.certAlg.getCursorKey(), model.certAlg);
    } else {
      values.putNull(ServerSettingConfig_Table.certAlg.getCursorKey());
    }
    if (model.certRule != null) {
      values.put(ServerSettingConfig_Table.certRule.getCursorKey(), model.certRule);
    } else {
      values.putNull(ServerSettingConfig_Table.certRule.getCursorKey());
    }
    // cityName is written directly like containerNum, into a column the creation query declares
    // INTEGER, and is read back with getInt.
    values.put(ServerSettingConfig_Table.cityName.getCursorKey(), model.cityName);
    if (model.certContent != null) {
      values.put(ServerSettingConfig_Table.certContent.getCursorKey(), model.certContent);
    } else {
      values.putNull(ServerSettingConfig_Table.certContent.getCursorKey());
    }
    if (model.certPath != null) {
      values.put(ServerSettingConfig_Table.certPath.getCursorKey(), model.certPath);
    } else {
      values.putNull(ServerSettingConfig_Table.certPath.getCursorKey());
    }
    if (model.hhy != null) {
      values.put(ServerSettingConfig_Table.hhy.getCursorKey(), model.hhy);
    } else {
      values.putNull(ServerSettingConfig_Table.hhy.getCursorKey());
    }
    if (model.revoke != null) {
      values.put(ServerSettingConfig_Table.revoke.getCursorKey(), model.revoke);
    } else {
      values.putNull(ServerSettingConfig_Table.revoke.getCursorKey());
    }
  }

  /**
   * Differs from bindToInsertValues only by also carrying id, so the resulting values name the
   * row's key as well as its data columns.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      ServerSettingConfig model) {
    // The id is put before delegating; bindToInsertValues never touches the id key, so this entry
    // survives.
    values.put(ServerSettingConfig_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * SQLite bind positions are 1-based, and position N + start carries the Nth column of
   * getInsertStatementQuery. With start 0, liveCompany lands in slot 1 and revoke in slot 26.
   * Inserting, removing or reordering a column means renumbering every later slot here and editing
   * both INSERT strings to match.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ServerSettingConfig model, int start) {
    if (model.liveCompany != null) {
      statement.bindString(1 + start, model.liveCompany);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.ocrCompany != null) {
      statement.bindString(2 + start, model.ocrCompany);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.nfcCompany != null) {
      statement.bindString(3 + start, model.nfcCompany);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.ip != null) {
      statement.bindString(4 + start, model.ip);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.port != null) {
      statement.bindString(5 + start, model.port);
    } else {
      statement.bindNull(5 + start);
    }
    // Slot 6 + start matches enableVHSM, the sixth column in the insert list; true binds 1L and
    // false binds 0L.
    statement.bindLong(6 + start, model.enableVHSM ? 1L : 0L);
    if (model.vhsm_ip != null) {
      statement.bindString(7 + start, model.vhsm_ip);
    } else {
      statement.bindNull(7 + start);
    }
    if (model.vhsm_port != null) {
      statement.bindString(8 + start, model.vhsm_port);
    } else {
      statement.bindNull(8 + start);
    }
    if (model.vhsm_change_ip != null) {
      statement.bindString(9 + start, model.vhsm_change_ip);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.vhsm_change_port != null) {
      statement.bindString(10 + start, model.vhsm_change_port);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.nfcServerIP != null) {
      statement.bindString(11 + start, model.nfcServerIP);
    } else {
      statement.bindNull(11 + start);
    }
    if (model.nfcServerPort != null) {
      statement.bindString(12 + start, model.nfcServerPort);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.allowUpdate != null) {
      statement.bindString(13 + start, model.allowUpdate);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.allowIdentifer != null) {
      statement.bindString(14 + start, model.allowIdentifer);
    } else {
      statement.bindNull(14 + start);
    }
    if (model.procedure != null) {
      statement.bindString(15 + start, model.procedure);
    } else {
      statement.bindNull(15 + start);
    }
    if (model.projectName != null) {
      statement.bindString(16 + start, model.projectName);
    } else {
      statement.bindNull(16 + start);
    }
    // containerNum is the 17th insert column and is bound as a long with no null case.
    statement.bindLong(17 + start, model.containerNum);
    if (model.certType != null) {
      statement.bindString(18 + start, model.certType);
    } else {
      statement.bindNull(18 + start);
    }
    if (model.isSupportCertContentUpdate != null) {
      statement.bindString(19 + start, model.isSupportCertContentUpdate);
    } else {
      statement.bindNull(19 + start);
    }
    if (model.certAlg != null) {
      statement.bindString(20 + start, model.certAlg);
    } else {
      statement.bindNull(20 + start);
    }
    if (model.certRule != null) {
      statement.bindString(21 + start, model.certRule);
    } else {
      statement.bindNull(21 + start);
    }
    // cityName is the 22nd insert column and is bound as a long with no null case, matching its
    // INTEGER declaration.
    statement.bindLong(22 + start, model.cityName);
    if (model.certContent != null) {
      statement.bindString(23 + start, model.certContent);
    } else {
      statement.bindNull(23 + start);
    }
    if (model.certPath != null) {
      statement.bindString(24 + start, model.certPath);
    } else {
      statement.bindNull(24 + start);
    }
    if (model.hhy != null) {
      statement.bindString(25 + start, model.hhy);
    } else {
      statement.bindNull(25 + start);
    }
    // revoke is the last of the 26 insert columns, so with start 0 the highest slot used is 26,
    // the number of placeholders in getInsertStatementQuery.
    if (model.revoke != null) {
      statement.bindString(26 + start, model.revoke);
    } else {
      statement.bindNull(26 + start);
    }
  }

  /**
   * Fills the statement built from getCompiledStatementQuery, whose column list begins with id.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ServerSettingConfig model) {
    // id takes slot 1, the first position of the compiled query.
    statement.bindLong(1, model.id);
    // Passing start 1 shifts every data column up by one, so liveCompany moves to slot 2 and
    // revoke to slot 27. This matches the 27 placeholders of the compiled query.
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Lists the 26 data columns without id and has 26 placeholders, so SQLite assigns the key. The
   * column order here is the slot order that bindToInsertStatement uses with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ServerSettingConfig`(`liveCompany`,`ocrCompany`,`nfcCompany`,`ip`,`port`,`enableVHSM`,`vhsm_ip`,`vhsm_port`,`vhsm_change_ip`,`vhsm_change_port`,`nfcServerIP`,`nfcServerPort`,`allowUpdate`,`allowIdentifer`,`procedure`,`projectName`,`containerNum`,`certType`,`isSupportCertContentUpdate`,`certAlg`,`certRule`,`cityName`,`certContent`,`certPath`,`hhy`,`revoke`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Same column list as the insert query with id added first, giving 27 placeholders;
   * bindToStatement fills it with an explicit id.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ServerSettingConfig`(`id`,`liveCompany`,`ocrCompany`,`nfcCompany`,`ip`,`port`,`enableVHSM`,`vhsm_ip`,`vhsm_port`,`vhsm_change_ip`,`vhsm_change_port`,`nfcServerIP`,`nfcServerPort`,`allowUpdate`,`allowIdentifer`,`procedure`,`projectName`,`containerNum`,`certType`,`isSupportCertContentUpdate`,`certAlg`,`certRule`,`cityName`,`certContent`,`certPath`,`hhy`,`revoke`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS lets this run against a database that already has the table without failing. For
   * the same reason it never alters an existing table, so a column added to this string does not
   * reach a table created earlier.
   */
  @Override
  public final String getCreationQuery() {
    // The column types here decide how values come back. The INTEGER columns enableVHSM,
    // containerNum and cityName are read with getInt, and id is read with getLong. Every TEXT
    // column is read with getString.
    return "CREATE TABLE IF NOT EXISTS `ServerSettingConfig`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`liveCompany` TEXT,`ocrCompany` TEXT,`nfcCompany` TEXT,`ip` TEXT,`port` TEXT,`enableVHSM` INTEGER,`vhsm_ip` TEXT,`vhsm_port` TEXT,`vhsm_change_ip` TEXT,`vhsm_change_port` TEXT,`nfcServerIP` TEXT,`nfcServerPort` TEXT,`allowUpdate` TEXT,`allowIdentifer` TEXT,`procedure` TEXT,`projectName` TEXT,`containerNum` INTEGER,`certType` TEXT,`isSupportCertContentUpdate` TEXT,`certAlg` TEXT,`certRule` TEXT,`cityName` INTEGER,`certContent` TEXT,`certPath` TEXT,`hhy` TEXT,`revoke` TEXT);";
  }

  /**
   * Each column is found by name rather than by position, so the cursor may hold columns in any
   * order or only some of them. Every field is assigned on every call: a value when the column is
   * present and non-NULL, otherwise null, 0 or false. A reused model therefore keeps no stale
   * values from an earlier row.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ServerSettingConfig model) {
    // getColumnIndex returns -1 when the cursor has no column with this name; that case and a NULL
    // value both take the else branch.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      // An id of 0 is the value exists treats as a row that is not saved, since that check
      // requires id > 0.
      model.id = 0;
    }
    int index_liveCompany = cursor.getColumnIndex("liveCompany");
    if(index_liveCompany != -1 && !cursor.isNull(index_liveCompany)) {
      model.liveCompany = cursor.getString(index_liveCompany);
    } else {
      model.liveCompany = null;
    }
    int index_ocrCompany = cursor.getColumnIndex("ocrCompany");
    if(index_ocrCompany != -1 && !cursor.isNull(index_ocrCompany)) {
      model.ocrCompany = cursor.getString(index_ocrCompany);
    } else {
      model.ocrCompany = null;
    }
    int index_nfcCompany = cursor.getColumnIndex("nfcCompany");
    if(index_nfcCompany != -1 && !cursor.isNull(index_nfcCompany)) {
      model.nfcCompany = cursor.getString(index_nfcCompany);
    } else {
      model.nfcCompany = null;
    }
    int index_ip = cursor.getColumnIndex("ip");
    if(index_ip != -1 && !cursor.isNull(index_ip)) {
      model.ip = cursor.getString(index_ip);
    } else {
      model.ip = null;
    }
    int index_port = cursor.getColumnIndex("port");
    if(index_port != -1 && !cursor.isNull(index_port)) {
      model.port = cursor.getString(index_port);
    } else {
      model.port = null;
    }
    // enableVHSM follows the same lookup and default pattern as the text fields, with a boolean
    // default instead of null.
    int index_enableVHSM = cursor.getColumnIndex("enableVHSM");
    if(index_enableVHSM != -1 && !cursor.isNull(index_enableVHSM)) {
      // Only a stored value of exactly 1 yields true; 0 yields false, and so would any other
      // integer such as 2.
      model.enableVHSM = cursor.getInt(index_enableVHSM) == 1;
    } else {
      model.enableVHSM = false;
    }
    int index_vhsm_ip = cursor.getColumnIndex("vhsm_ip");
    if(index_vhsm_ip != -1 && !cursor.isNull(index_vhsm_ip)) {
      model.vhsm_ip = cursor.getString(index_vhsm_ip);
    } else {
      model.vhsm_ip = null;
    }
    int index_vhsm_port = cursor.getColumnIndex("vhsm_port");
    if(index_vhsm_port != -1 && !cursor.isNull(index_vhsm_port)) {
      model.vhsm_port = cursor.getString(index_vhsm_port);
    } else {
      model.vhsm_port = null;
    }
    int index_vhsm_change_ip = cursor.getColumnIndex("vhsm_change_ip");
    if(index_vhsm_change_ip != -1 && !cursor.isNull(index_vhsm_change_ip)) {
      model.vhsm_change_ip = cursor.getString(index_vhsm_change_ip);
    } else {
      model.vhsm_change_ip = null;
    }
    int index_vhsm_change_port = cursor.getColumnIndex("vhsm_change_port");
    if(index_vhsm_change_port != -1 && !cursor.isNull(index_vhsm_change_port)) {
      model.vhsm_change_port = cursor.getString(index_vhsm_change_port);
    } else {
      model.vhsm_change_port = null;
    }
    int index_nfcServerIP = cursor.getColumnIndex("nfcServerIP");
    if(index_nfcServerIP != -1 && !cursor.isNull(index_nfcServerIP)) {
      model.nfcServerIP = cursor.getString(index_nfcServerIP);
    } else {
      model.nfcServerIP = null;
    }
    int index_nfcServerPort = cursor.getColumnIndex("nfcServerPort");
    if(index_nfcServerPort != -1 && !cursor.isNull(index_nfcServerPort)) {
      model.nfcServerPort = cursor.getString(index_nfcServerPort);
    } else {
      model.nfcServerPort = null;
    }
    int index_allowUpdate = cursor.getColumnIndex("allowUpdate");
    if(index_allowUpdate != -1 && !cursor.isNull(index_allowUpdate)) {
      model.allowUpdate = cursor.getString(index_allowUpdate);
    } else {
      model.allowUpdate = null;
    }
    int index_allowIdentifer = cursor.getColumnIndex("allowIdentifer");
    if(index_allowIdentifer != -1 && !cursor.isNull(index_allowIdentifer)) {
      model.allowIdentifer = cursor.getString(index_allowIdentifer);
    } else {
      model.allowIdentifer = null;
    }
    int index_procedure = cursor.getColumnIndex("procedure");
    if(index_procedure != -1 && !cursor.isNull(index_procedure)) {
      model.procedure = cursor.getString(index_procedure);
    } else {
      model.procedure = null;
    }
    int index_projectName = cursor.getColumnIndex("projectName");
    if(index_projectName != -1 && !cursor.isNull(index_projectName)) {
      model.projectName = cursor.getString(index_projectName);
    } else {
      model.projectName = null;
    }
    // containerNum falls back to 0 when the column is absent or NULL, so a stored 0 cannot be told
    // apart from a missing value after loading.
    int index_containerNum = cursor.getColumnIndex("containerNum");
    if(index_containerNum != -1 && !cursor.isNull(index_containerNum)) {
      model.containerNum = cursor.getInt(index_containerNum);
    } else {
      model.containerNum = 0;
    }
    int index_certType = cursor.getColumnIndex("certType");
    if(index_certType != -1 && !cursor.isNull(index_certType)) {
      model.certType = cursor.getString(index_certType);
    } else {
      model.certType = null;
    }
    int index_isSupportCertContentUpdate = cursor.getColumnIndex("isSupportCertContentUpdate");
    if(index_isSupportCertContentUpdate != -1 && !cursor.isNull(index_isSupportCertContentUpdate)) {
      model.isSupportCertContentUpdate = cursor.getString(index_isSupportCertContentUpdate);
    } else {
      model.isSupportCertContentUpdate = null;
    }
    int index_certAlg = cursor.getColumnIndex("certAlg");
    if(index_certAlg != -1 && !cursor.isNull(index_certAlg)) {
      model.certAlg = cursor.getString(index_certAlg);
    } else {
      model.certAlg = null;
    }
    int index_certRule = cursor.getColumnIndex("certRule");
    if(index_certRule != -1 && !cursor.isNull(index_certRule)) {
      model.certRule = cursor.getString(index_certRule);
    } else {
      model.certRule = null;
    }
    // cityName has the same 0 fallback as containerNum.
    int index_cityName = cursor.getColumnIndex("cityName");
    if(index_cityName != -1 && !cursor.isNull(index_cityName)) {
      model.cityName = cursor.getInt(index_cityName);
    } else {
      model.cityName = 0;
    }
    int index_certContent = cursor.getColumnIndex("certContent");
    if(index_certContent != -1 && !cursor.isNull(index_certContent)) {
      model.certContent = cursor.getString(index_certContent);
    } else {
      model.certContent = null;
    }
    int index_certPath = cursor.getColumnIndex("certPath");
    if(index_certPath != -1 && !cursor.isNull(index_certPath)) {
      model.certPath = cursor.getString(index_certPath);
    } else {
      model.certPath = null;
    }
    int index_hhy = cursor.getColumnIndex("hhy");
    if(index_hhy != -1 && !cursor.isNull(index_hhy)) {
      model.hhy = cursor.getString(index_hhy);
    } else {
      model.hhy = null;
    }
    // revoke is the last column read, matching its last place in the creation and insert column
    // lists.
    int index_revoke = cursor.getColumnIndex("revoke");
    if(index_revoke != -1 && !cursor.isNull(index_revoke)) {
      model.revoke = cursor.getString(index_revoke);
    } else {
      model.revoke = null;
    }
  }

  /**
   * The id > 0 test runs first and short-circuits, so a model with id 0 or less is reported absent
   * without querying the database. Otherwise a SELECT COUNT(*) filtered by
   * getPrimaryConditionClause returns 1 for an existing row and 0 for none.
   */
  @Override
  public final boolean exists(ServerSettingConfig model,
      DatabaseWrapper wrapper) {
    // The condition array holds just the one clause from getPrimaryConditionClause; count(wrapper)
    // runs the query on the given database, and any count above zero means the row exists.
    return model.id > 0 && new Select(Method.count()).from(ServerSettingConfig.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
  }

  /**
   * Builds the WHERE clause that picks this model's row by id alone; exists uses it here.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(ServerSettingConfig model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The clause is one equality on id, so with model.id 7 it matches only the row whose id is 7.
    clause.and(ServerSettingConfig_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Returns a model with default field values, which loadFromCursor can then fill from a row.
   */
  @Override
  public final ServerSettingConfig newInstance() {
    return new ServerSettingConfig();
  }

  /**
   * Resolves a column name to its property by delegating to ServerSettingConfig_Table, the same
   * class that supplies getAllColumnProperties.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return ServerSettingConfig_Table.getProperty(columnName);
  }
}
