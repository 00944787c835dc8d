/*
 * Registers the certificate database's two model tables with the holder. It maps each schema
 * version from 2 to 8 to the migration that brings ServerSettingConfig up to that version, and
 * reports the fixed settings the library opens the database with. All setup happens in the
 * constructor, and the getters only return constants.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.ralvalor.safeclient.certcreation.databases.CertConfigDataBase;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig_Adapter;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig_Adapter;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_2_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_3_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_4_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_5_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_6_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_7_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_8_Migrate;

import java.util.ArrayList;
import java.util.List;

public final class CertConfigDataBasecertDataBase_Database extends DatabaseDefinition {
  public CertConfigDataBasecertDataBase_Database(DatabaseHolder holder) {
    // One local list variable is reused. Each version gets a fresh list that is put into
    // migrationMap first and filled afterwards, which works because the map holds that same list
    // object.
    List<Migration> migrations = null;
    holder.putDatabaseForTable(ServerSettingConfig.class, this);
    holder.putDatabaseForTable(TableCertConfig.class, this);

    migrations = new ArrayList<>();
    migrationMap.put(2, migrations);
    migrations.add(new Upgrade_2_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(3, migrations);
    migrations.add(new Upgrade_3_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(4, migrations);
    migrations.add(new Upgrade_4_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(5, migrations);
    migrations.add(new Upgrade_5_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(6, migrations);
    migrations.add(new Upgrade_6_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(7, migrations);
    migrations.add(new Upgrade_7_Migrate(ServerSettingConfig.class));
    migrations = new ArrayList<>();
    // Keys are target versions, so an upgrade from 5 to 8 applies the lists under 6, 7 and 8.
    migrationMap.put(8, migrations);
    migrations.add(new Upgrade_8_Migrate(ServerSettingConfig.class));

    // Each model is registered three ways: in models, by table name, and with its adapter, so it
    // can be found either by class or by name.
    models.add(ServerSettingConfig.class);
    modelTableNames.put("ServerSettingConfig", ServerSettingConfig.class);
    modelAdapters.put(ServerSettingConfig.class, new ServerSettingConfig_Adapter(holder, this));

    models.add(TableCertConfig.class);
    modelTableNames.put("TableCertConfig", TableCertConfig.class);
    modelAdapters.put(TableCertConfig.class, new TableCertConfig_Adapter(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return CertConfigDataBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign key constraints are not turned on for this database.
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Must stay equal to the highest migrationMap key, so adding a version 9 means raising this
    // value and adding a matching entry in the constructor.
    return 8;
  }

  @Override
  public final String getDatabaseName() {
    return "certDataBase";
  }
}
