/*
 * Holds module-wide configuration in one eagerly created singleton: the application context, a
 * cached server setting row, certificate container settings and default values. init must run
 * before the context is used. The server setting is loaded lazily from the database and cached
 * until the next init, while container settings are reread on every call.
 */
package com.ralvalor.safeclient.certcreation;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.config.DefaultConfig;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;

/**
 * 模块配置：上下文、服务器设置、证书容器配置、默认PIN
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private Context context;
    private ServerSettingConfig serverSettingConfig;
    private final DefaultConfig defaultConfig = new DefaultConfig();

    private AppConfig() {
        // The default PIN is set once here, and every caller of getDefaultConfig shares this same
        // instance.
        defaultConfig.setPin("111111");
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Clearing the cache makes the next getServerSettingConfig reload the row from the
        // database.
        serverSettingConfig = null;
    }

    public Context getContext() {
        return context;
    }

    public ServerSettingConfig getServerSettingConfig() {
        if (serverSettingConfig == null) {
            serverSettingConfig = SQLite.select().from(ServerSettingConfig.class).querySingle();
            if (serverSettingConfig == null) {
                serverSettingConfig = new ServerSettingConfig();
            }
        }
        return serverSettingConfig;
    }

    public CertConfig getCertConfig() {
        return new CertConfig(SQLite.select().from(TableCertConfig.class).queryList());
    }

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    /** 设备的用户角色 */
    public int getRole(CryptoDevType type, int containerNum) {
        return 1;
    }
}
