/*
 * Robolectric tests of the DBFlow database in certDataBase.db and of what AppConfig answers from
 * it. fill gives every public instance field except id a distinct value, and sameFields compares
 * the saved model with the row queried back. The upgrade test writes a version-1 file by hand with
 * plain SQLite, then lets FlowManager.init and AppConfig.init open it. It checks that the file
 * reaches version 8, that every column the generated _Table classes name exists, and that the old
 * values survive. The remaining tests compare CertConfig and ServerSettingConfig defaults with no
 * rows against the answers from stored rows.
 */
package com.ralvalor.safeclient.certcreation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.ralvalor.safeclient.certcreation.bean.ServerAddress;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig_Table;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig_Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ralvalor.cryptodev.CryptoDevType.DEV_TYPE_Chip;
import static com.ralvalor.cryptodev.CryptoDevType.DEV_TYPE_SdCard;
import static com.ralvalor.cryptodev.CryptoDevType.DEV_TYPE_Soft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The database: creation, the rows read back, the upgrade of a version-1 file up to 8,
 * and what AppConfig answers from the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The file version() and hasColumns open directly, and the one the upgrade test rebuilds by
     * hand.
     */
    private static final String DB = "certDataBase.db";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newInstallCreatesBothTablesAndRowsReadBack() throws Exception {
        // A new install is at version 8.
        assertEquals(8, version());
        // Distinct values show any column that is dropped or swapped on the way to the table and
        // back.
        ServerSettingConfig settings = fill(new ServerSettingConfig());
        settings.save();
        TableCertConfig config = fill(new TableCertConfig());
        config.save();
        sameFields(settings, SQLite.select().from(ServerSettingConfig.class).querySingle());
        sameFields(config, SQLite.select().from(TableCertConfig.class).querySingle());
    }

    @Test
    public void versionOneIsUpgradedKeepingItsRow() {
        // Deleted first so the hand-built file replaces whatever the app already created.
        context.deleteDatabase(DB);
        SQLiteDatabase old = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
        // The version-1 schema: the id and ten setting columns, with enableVHSM stored as an
        // integer.
        old.execSQL("CREATE TABLE ServerSettingConfig(id INTEGER PRIMARY KEY AUTOINCREMENT, liveCompany TEXT, ocrCompany TEXT,"
                + " nfcCompany TEXT, ip TEXT, port TEXT, enableVHSM INTEGER, vhsm_ip TEXT, vhsm_port TEXT, vhsm_change_ip TEXT,"
                + " vhsm_change_port TEXT)");
        old.execSQL("INSERT INTO ServerSettingConfig(liveCompany, ocrCompany, nfcCompany, ip, port, enableVHSM, vhsm_ip, vhsm_port,"
                + " vhsm_change_ip, vhsm_change_port) VALUES('旷视', '安榕', '中国电信', '10.0.0.1', '8080', 1, '10.0.0.2', '9090',"
                + " '10.0.0.3', '9191')");
        // With version 1 recorded, DBFlow must run every upgrade step up to 8 when it opens the
        // file.
        old.setVersion(1);
        // Closed so the hand-built file is complete before DBFlow opens it.
        old.close();

        FlowManager.init(context);
        // Loads the upgraded row into AppConfig.
        AppConfig.getInstance().init(context);

        assertEquals(8, version());
        // Each column the model maps, including those added after version 1, must now be in the
        // table.
        hasColumns("ServerSettingConfig", ServerSettingConfig_Table.getAllColumnProperties());
        hasColumns("TableCertConfig", TableCertConfig_Table.getAllColumnProperties());
        ServerSettingConfig row = AppConfig.getInstance().getServerSettingConfig();
        assertEquals(Arrays.asList("旷视", "安榕", "中国电信", "10.0.0.1", "8080", "10.0.0.2", "9090", "10.0.0.3", "9191"),
                Arrays.asList(row.liveCompany, row.ocrCompany, row.nfcCompany, row.ip, row.port, row.vhsm_ip, row.vhsm_port,
                        row.vhsm_change_ip, row.vhsm_change_port));
        // The stored integer 1 reads back as true.
        assertTrue(row.enableVHSM);
        // revoke was not in version 1 and stays null in the kept row. Without any row, the
        // defaults give "是".
        assertNull(row.revoke);
    }

    @Test
    public void certConfigAnswersTheStoredRowOrTheDefaults() {
        // No config rows yet, so every answer is a default: "签名证书", "双证" and "2.0" for the chip,
        // no VHSM type, and container 0.
        CertConfig defaults = AppConfig.getInstance().getCertConfig();
        assertEquals("签名证书,双证,2.0", defaults.getCertType(DEV_TYPE_Chip, 0) + "," + defaults.getCertRule(DEV_TYPE_Chip, 0)
                + "," + defaults.getAlgType(DEV_TYPE_Chip, 0));
        assertEquals("", defaults.getVHSMType());
        assertFalse(defaults.hasVHSM());
        assertEquals(0, defaults.getContainerNum(DEV_TYPE_SdCard));

        // A TF-card row for container 2 with RSA answers "1.0", where the default algorithm type
        // is "2.0". Its cert type and rule are the stored ones.
        TestSupport.saveConfig(CardType.TF_CARD, 2, "RSA", "单证", "加密证书");
        // The offline-VHSM row sets the VHSM type, makes hasVHSM true and gives DEV_TYPE_Soft
        // container 1.
        TestSupport.saveConfig(CardType.OFFLINE_VHSM, 1, "SM2", "双证", "签名证书");
        CertConfig config = AppConfig.getInstance().getCertConfig();
        assertEquals("加密证书,单证,1.0", config.getCertType(DEV_TYPE_SdCard, 2) + "," + config.getCertRule(DEV_TYPE_SdCard, 2)
                + "," + config.getAlgType(DEV_TYPE_SdCard, 2));
        // another container of the same device has no row
        assertEquals("2.0", config.getAlgType(DEV_TYPE_SdCard, 0));
        // The container number comes from the stored TF-card row.
        assertEquals(2, config.getContainerNum(DEV_TYPE_SdCard));
        assertEquals(CardType.OFFLINE_VHSM, config.getVHSMType());
        assertTrue(config.hasVHSM());
        assertEquals(1, config.getContainerNum(DEV_TYPE_Soft));
    }

    @Test
    public void serverSettingsAreTheStoredRowOrTheDefaults() {
        ServerSettingConfig defaults = AppConfig.getInstance().getServerSettingConfig();
        // Defaults when no settings row exists: the procedure, the three vendor fields and the
        // three yes/no flags.
        assertEquals(Arrays.asList("标准流程", "云从", "信大捷安", "百度", "是", "是", "否"),
                Arrays.asList(defaults.procedure, defaults.ocrCompany, defaults.nfcCompany, defaults.liveCompany,
                        defaults.allowUpdate, defaults.revoke, defaults.allowIdentifer));
        assertNull(defaults.ip);
        // A null ip gives an empty address list.
        assertTrue(defaults.getServerAddressList().isEmpty());

        ServerSettingConfig stored = new ServerSettingConfig();
        stored.ip = "10.0.0.1|10.0.0.2";
        stored.port = "8080|9090";
        stored.procedure = "手机号认证流程";
        stored.save();
        // Re-initialised so AppConfig reads the stored row rather than its earlier defaults.
        AppConfig.getInstance().init(context);
        ServerSettingConfig settings = AppConfig.getInstance().getServerSettingConfig();
        assertEquals("手机号认证流程", settings.getProcedure());
        List<ServerAddress> addresses = settings.getServerAddressList();
        assertEquals(2, addresses.size());
        assertEquals("10.0.0.1:8080,10.0.0.2:9090", addresses.get(0).getIp() + ":" + addresses.get(0).getPort() + ","
                + addresses.get(1).getIp() + ":" + addresses.get(1).getPort());
    }

    private int version() {
        // Opened read-only through plain SQLite to read the file's version.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }

    private void hasColumns(String table, IProperty[] properties) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // LIMIT 0 returns the column names without reading rows.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        Set<String> columns = new HashSet<>(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        db.close();
        for (IProperty property : properties) {
            // The message names the missing table.column.
            assertTrue(table + "." + property.getCursorKey(), columns.contains(property.getCursorKey()));
        }
    }

    /**
     * Gives every public field but the id a value of its own.
     */
    private static <T> T fill(T model) throws Exception {
        // int fields get 1, 2, 3 and so on in getFields order, so no two are equal.
        int i = 1;
        for (Field field : model.getClass().getFields()) {
            // Static fields and id are left alone.
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                continue;
            }
            // Strings get the field name plus "值". Fields of any type other than String, int and
            // boolean keep their value.
            if (field.getType() == String.class) {
                field.set(model, field.getName() + "值");
            } else if (field.getType() == int.class) {
                field.setInt(model, i++);
            } else if (field.getType() == boolean.class) {
                field.setBoolean(model, true);
            }
        }
        return model;
    }

    private static void sameFields(Object expected, Object actual) throws Exception {
        // Compares every public instance field, id included, between the saved model and the row
        // read back.
        for (Field field : expected.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertEquals(field.getName(), field.get(expected), field.get(actual));
            }
        }
    }
}
