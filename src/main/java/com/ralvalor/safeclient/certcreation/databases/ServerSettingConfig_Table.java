/*
 * Describes the columns of the ServerSettingConfig table as typed DBFlow property objects that
 * query code can use to build conditions and selections. Each static field pairs the model class
 * with one column name. getAllColumnProperties hands out the full list in a fixed order, and
 * getProperty maps a column name, quoted or bare, back to the matching field. PROPERTY_CONVERTER
 * exposes that same lookup to content-provider code, so an unknown name there fails the same way,
 * with an IllegalArgumentException. Every field is final and set once when the class loads, so
 * there is no mutable state to coordinate.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ServerSettingConfig_Table {

    /**
     * Lets a DBFlow content provider turn a column name from a request into a property. It only
     * forwards to getProperty, so quoting and the rejection of unknown names follow that method
     * exactly.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
            new BaseContentProvider.PropertyConverter() {
                public IProperty fromName(String name) {
                    return getProperty(name);
                }
            };

    /**
     * Primary key column, typed as long. The string passed here and in every field below is the
     * column name, and that name must also appear as a backticked case in getProperty, or lookups
     * for it will throw.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id =
            new LongProperty((Class<?>) ServerSettingConfig.class, "id");
    /**
     * liveCompany, ocrCompany and nfcCompany sit right after id in getAllColumnProperties but have
     * their cases last in getProperty. Adding or renaming a column means changing its field, the
     * array and the switch together.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> liveCompany =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "liveCompany");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ocrCompany =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "ocrCompany");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nfcCompany =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "nfcCompany");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ip =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "ip");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> port =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "port");
    /**
     * enableVHSM is the only Boolean column. containerNum and cityName below are the only int
     * columns and id the only long, while every other column is a String property.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> enableVHSM =
            new com.raizlabs.android.dbflow.sql.language.property.Property<Boolean>((Class<?>) ServerSettingConfig.class, "enableVHSM");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> vhsm_ip =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "vhsm_ip");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> vhsm_port =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "vhsm_port");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> vhsm_change_ip =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "vhsm_change_ip");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> vhsm_change_port =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "vhsm_change_port");
    /**
     * nfcServerIP, nfcServerPort and allowUpdate are the columns Upgrade_2_Migrate adds to older
     * tables. Upgrade_3_Migrate lists them as well, together with certAlg and cityName. The names
     * used there must stay identical to the strings here for migrated rows to line up with these
     * properties.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nfcServerIP =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "nfcServerIP");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nfcServerPort =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "nfcServerPort");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> allowUpdate =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "allowUpdate");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> allowIdentifer =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "allowIdentifer");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> procedure =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "procedure");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> projectName =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "projectName");
    public static final IntProperty containerNum =
            new IntProperty((Class<?>) ServerSettingConfig.class, "containerNum");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> certType =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "certType");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> isSupportCertContentUpdate =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "isSupportCertContentUpdate");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> certAlg =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "certAlg");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> certRule =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "certRule");
    public static final IntProperty cityName =
            new IntProperty((Class<?>) ServerSettingConfig.class, "cityName");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> certContent =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "certContent");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> certPath =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "certPath");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> hhy =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "hhy");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> revoke =
            new com.raizlabs.android.dbflow.sql.language.property.Property<String>((Class<?>) ServerSettingConfig.class, "revoke");

    /**
     * Builds a new array on every call, so changing the returned array does not affect the static
     * fields or other callers. It holds all 27 columns with id first.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,liveCompany,ocrCompany,nfcCompany,ip, port, enableVHSM, vhsm_ip,
                vhsm_port, vhsm_change_ip, vhsm_change_port, nfcServerIP, nfcServerPort, allowUpdate,
                allowIdentifer,procedure, projectName, containerNum, certType, isSupportCertContentUpdate,
                certAlg,certRule,cityName, certContent, certPath, hhy, revoke};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, so
        // both ip and `ip` reach the `ip` case and return the ip field. Matching is exact and
        // case-sensitive, so IP falls through to the default.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // Each of the 27 columns in getAllColumnProperties has a case here, though in a different
        // order. The order of cases has no effect because each label is a distinct string.
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`ip`": {
                return ip;
            }
            case "`port`": {
                return port;
            }
            case "`enableVHSM`": {
                return enableVHSM;
            }
            case "`vhsm_ip`": {
                return vhsm_ip;
            }
            case "`vhsm_port`": {
                return vhsm_port;
            }
            case "`vhsm_change_ip`": {
                return vhsm_change_ip;
            }
            case "`vhsm_change_port`": {
                return vhsm_change_port;
            }
            case "`nfcServerIP`": {
                return nfcServerIP;
            }
            case "`nfcServerPort`": {
                return nfcServerPort;
            }
            case "`allowUpdate`": {
                return allowUpdate;
            }
            case "`allowIdentifer`": {
                return allowIdentifer;
            }
            case "`procedure`": {
                return procedure;
            }
            case "`projectName`": {
                return projectName;
            }
            case "`containerNum`": {
                return containerNum;
            }
            case "`certType`": {
                return certType;
            }
            case "`isSupportCertContentUpdate`": {
                return isSupportCertContentUpdate;
            }
            case "`certAlg`": {
                return certAlg;
            }
            case "`certRule`": {
                return certRule;
            }
            case "`cityName`": {
                return cityName;
            }
            case "`certContent`": {
                return certContent;
            }
            case "`certPath`": {
                return certPath;
            }
            case "`hhy`": {
                return hhy;
            }
            case "`revoke`": {
                return revoke;
            }
            case "`liveCompany`": {
                return liveCompany;
            }
            case "`ocrCompany`": {
                return ocrCompany;
            }
            case "`nfcCompany`":{
                return nfcCompany;
            }
            // Any name that is not one of these columns, including a column of another table, ends
            // here and throws instead of returning null, so a caller never receives a missing
            // property.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
