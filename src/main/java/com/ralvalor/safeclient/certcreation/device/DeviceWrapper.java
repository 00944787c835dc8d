/*
 * Wraps the crypto device layer (CryptoDevManager and CryptoInstance) and phone identifier lookups
 * behind one shared instance. Most device methods follow the same cycle: getCryptoInstance waits
 * for any device scan to finish, then creates and opens an instance; the method makes one or a few
 * calls and closes it, and if no instance can be had it returns -1 or null. A certificate string
 * from the server is split by splitCertStr into a CertSKF, whose parts are written or imported
 * into the container picked by device type and container number, after which a project label is
 * written to a fixed label file. Read paths load certificate bytes from container FIDs and parse
 * them as X.509, for serial number lookup, detail beans and verification against a server root
 * certificate. The only instance state is the in-use card number and the applyCertEnd flag, which
 * importCert sets to false on each return.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aircert.util.ModuleLog;
import com.google.common.base.Stopwatch;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.cryptodev.devapi.CryptoInstance;
import com.ralvalor.identifiers.grantidentifiers.IdentiferGrantUtils;
import com.ralvalor.identifiers.library.IdentiferBean;
import com.ralvalor.multichip.param.CertBean;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.ApplicationInit;
import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;
import com.ralvalor.safeclient.certcreation.bean.CertSKF;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;
import com.ralvalor.safeclient.certcreation.config.IsTrue;
import com.ralvalor.safeclient.certcreation.config.XDJAAlgParams;
import com.ralvalor.safeclient.certcreation.util.FidUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/*
 * 封装各种对identifer和设备api的操作
 */
public class DeviceWrapper {
    // 当前正在使用的证书卡
    private String certNo = "";

    /**
     * Created eagerly when the class loads, so getInstance's null branch only builds a new one if
     * this field is null at that point.
     */
    private static DeviceWrapper DEVICE_WRAPPER = new DeviceWrapper();

    public static DeviceWrapper getInstance() {
        if (DEVICE_WRAPPER == null) {
            DEVICE_WRAPPER = new DeviceWrapper();
        }
        return DEVICE_WRAPPER;
    }

    private DeviceWrapper() {
    }

    /*********************************************************************************************
     ***********************************                           *******************************
     *********************************** 获取设备信息和多证书Api方法 *******************************
     ***********************************                           *******************************
     *********************************************************************************************/

    /**
     * 设置当前使用的证书卡
     */
    public void setInUse(String cardNo) {
        // Stored as given with no checks; within this class it is read back only by getInUse.
        certNo = cardNo;
    }

    /**
     * 获取当前使用的证书卡
     */
    public String getInUse() {
        return certNo;
    }

    /**
     * importCert sets this to false on every one of its returns, success included; nothing in this
     * class sets it to true.
     */
    private boolean applyCertEnd = false;

    public boolean isApplyCertEnd() {
        return applyCertEnd;
    }

    public void setApplyCertEnd(boolean applyCertEnd) {
        this.applyCertEnd = applyCertEnd;
    }

    /**
     * 获取证书设备号
     */
    public String getCardID(CryptoDevType type) {
        // The result comes from one of two sources: an online VHSM lookup for soft devices, or the
        // opened device instance for all others.
        String cardId;
        // 软设备且配置为VHSM时，通过NetVHSMHandle获取卡号
        if (type == CryptoDevType.DEV_TYPE_Soft && AppConfig.getInstance().getCertConfig().getVHSMType().equals(CardType.ONLINE_VHSM)) {
            // No CryptoInstance is opened on this path; the card ID comes from the network VHSM
            // handle using the app context.
            cardId = NetVHSMHandle.getNetVhsmCardId(AppConfig.getInstance().getContext());
        } else {
            // Returns null when no instance is available, meaning createInstance threw or returned
            // null, or open returned nonzero; otherwise the instance is closed right after the
            // card ID is read.
            CryptoInstance cryptoInstance = getCryptoInstance(type);
            if (cryptoInstance == null) {
                ModuleLog.e("cryptoInstance == null");
                return null;
            }
            cardId = cryptoInstance.getCardId();
            cryptoInstance.close();
        }
        return cardId;
    }


    /**
     * 获取IMEI
     */
    public String getIMEI() {
        // The hardware ID is read only when READ_PHONE_STATE is granted; on API 26 and later
        // getImei is used, and on older releases getDeviceId.
        Context context = AppConfig.getInstance().getContext();
        String imei = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
        }
        // When the server setting allowIdentifer is AYE, the granted identifier replaces the
        // hardware value. If the grant returns null, the hardware value, which may be empty, is
        // returned, and the ANDROID_ID fallback below is not used.
        if (IsTrue.AYE.equals(AppConfig.getInstance().getServerSettingConfig().allowIdentifer)) {
            ModuleLog.e("identifer:");
            IdentiferBean identiferBean = IdentiferGrantUtils.grantIdentiferSync(context);
            if (identiferBean != null) {
                imei = identiferBean.getIdentifer();
            }
            return imei;
        }
        // Without the permission, or when the device reports no ID, ANDROID_ID is used instead.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            ModuleLog.e("IMEI: " + imei);
            return imei;
        } else {
            ModuleLog.e("IMEI : " + imei);
            return imei;
        }
    }


    /**
     * 获取IMSI
     */
    public String getIMSI() {
        Context context = AppConfig.getInstance().getContext();
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string, never null, both when the permission is missing and when the
        // subscriber ID is null.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imsi = mTelephonyMgr.getSubscriberId();
        if (null == imsi) {
            return "";
        }
        return imsi;
    }

    /*********************************** 扫描设备 **********************************/

    private static void scanningDevice() {
        // Polls every 100 ms until the manager stops scanning, so the caller's thread blocks for
        // as long as a scan runs.
        boolean scanning = CryptoDevManager.getInstance().isScanning();
        while (scanning) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and stops waiting, so the caller goes on even though
                // a scan may still be running.
                Thread.currentThread().interrupt();
                return;
            }
            scanning = CryptoDevManager.getInstance().isScanning();
        }
    }

    /*********************************** 获取设备实例 **********************************/
    protected static CryptoInstance getCryptoInstance(CryptoDevType type) {
        // Waits for any scan in progress before asking the manager to create an instance. The
        // caller owns the returned open instance and must close it.
        scanningDevice();
        CryptoInstance cryptoDev;
        try {
            // Any exception from creation is logged and turned into a null result.
            cryptoDev = CryptoDevManager.getInstance().createInstance("ChipManagerDriver", type);
        } catch (Exception e) {
            ModuleLog.e("getCryptoInstance : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (cryptoDev == null) {
            return null;
        }
        // open must return 0; any other code yields null.
        int result = cryptoDev.open();
        if (result != 0) {
            return null;
        }
        return cryptoDev;
    }

    /*********************************** 获取发现的设备列表 **********************************/
    private List<CryptoDevInfo> getDeviceList() {
        // An empty device list is reported as null rather than an empty list.
        List<CryptoDevInfo> devList = CryptoDevManager.getInstance().getCryptoDevInfos();
        if (devList.size() <= 0) {
            return null;
        }
        return devList;
    }

    /*********************************** 获取设备信息 **********************************/
    public Map<Integer, CryptoDevInfo> getDevInfo() {
        // Builds a map keyed by each device's CryptoDevType.getType() integer. If two devices
        // share a type, the later one in the list replaces the earlier one. Types outside the four
        // cases are skipped, and null is returned when no devices were found.
        scanningDevice();
        Map<Integer, CryptoDevInfo> infoMap = new HashMap<>();
        List<CryptoDevInfo> devList = getDeviceList();
        if (devList != null && devList.size() > 0) {
            for (CryptoDevInfo devInfo : devList) {
                switch (devInfo.getType()) {
                    case DEV_TYPE_SdCard:
                        infoMap.put(CryptoDevType.DEV_TYPE_SdCard.getType(), devInfo);
                        break;
                    case DEV_TYPE_Chip:
                        infoMap.put(CryptoDevType.DEV_TYPE_Chip.getType(), devInfo);
                        break;
                    case DEV_TYPE_SimKey:
                        infoMap.put(CryptoDevType.DEV_TYPE_SimKey.getType(), devInfo);
                        break;
                    case DEV_TYPE_Soft:
                        infoMap.put(CryptoDevType.DEV_TYPE_Soft.getType(), devInfo);
                        break;
                }
            }
        } else {
            return null;
        }
        return infoMap;
    }

    /*********************************** 验证PIN **********************************/
    public static int verifyPin(CryptoDevType type, int containerNum, String pinInput) {
        // Opens its own instance, so it can be called while another instance is open, as signData
        // does. An empty pinInput means the default PIN from config is used. The role comes from
        // AppConfig.getRole for this type and container. Returns the device result code, 0 on
        // success, or -1 when no instance is available.
        String pin;
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return -1;
        }
        AppConfig module = AppConfig.getInstance();
        if (pinInput.isEmpty()) {
            pin = module.getDefaultConfig().getPin();
        } else {
            pin = pinInput;
        }
        int ret = cryptoInstance.verifyPIN(pin, module.getRole(type, containerNum));
        cryptoInstance.close();
        return ret;
    }

    /**
     * Maps a device result code to the text the manager gives for it; used only for logging.
     */
    private String errorMsg(int errorCode) {
        return CryptoDevManager.getInstance().getErrorText(errorCode);
    }

    /**
     * 清除容器
     */
    public int clearContainer(CryptoDevType type, int containerNum) {
        // The default config PIN is verified first, and the container is cleared only if that
        // succeeds. A failed verification code is returned as is, and the instance is closed in
        // both cases.
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return -1;
        }
        AppConfig module = AppConfig.getInstance();
        // 验证PIN
        int ret = cryptoInstance.verifyPIN(module.getDefaultConfig().getPin(), module.getRole(type, containerNum));
        // 清除容器
        if (ret == 0) {
            ret = cryptoInstance.clearContainer(module.getRole(type, containerNum), module.getDefaultConfig().getPin(), containerNum);
        }
        cryptoInstance.close();
        return ret;
    }

    /*********************************************************************************************
     ***********************************                            ******************************
     *********************************** 更新证书                   ******************************
     ***********************************                            ******************************
     *********************************************************************************************/

    public int writeUpdateCert(CryptoDevType type, int containerNum, String certStr) {
        // The string is parsed before an instance is opened, so the early returns for a bad parse
        // must close the instance. Returns -4 when the piece count does not fit the configured
        // rule, -1 on any other failure, and 0 only if the certificate writes and the label write
        // all succeed.
        Stopwatch watch = Stopwatch.createStarted();
        ModuleLog.e("start writeUpdateCert : ");
        CertSKF certSKF = splitCertStr(type, containerNum, certStr);
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return -1;
        }

        if (certSKF == null) {
            cryptoInstance.close();
            return -1;
        }

        if (certSKF.getErrorCode() == 4) {
            cryptoInstance.close();
            return -4;
        }
        // 获取FID
        byte[][] certFid = FidUtil.getCertFid(containerNum);

        // Under the SINGLE rule, a SIGNING or empty certificate type writes only the signing
        // certificate. An ENCRYPT type writes only the exchange certificate.
        if (AppConfig.getInstance().getCertConfig().getCertRule(type, containerNum).equals(CertRule.SINGLE)) {
            if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                    || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
                int signCertRet = cryptoInstance.writeCert(certFid[0], certSKF.getSignCert(), certSKF.getSignCert().length);
                ModuleLog.e("写签名证书 = " + signCertRet);
                if (signCertRet != 0) {
                    cryptoInstance.close();
                    return -1;
                }
            }
            if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.ENCRYPT)) {
                int exchangeCertRet = cryptoInstance.writeCert(certFid[1], certSKF.getEnCodeCert(), certSKF.getEnCodeCert().length);
                ModuleLog.e("写交换证书 = " + exchangeCertRet);
                if (exchangeCertRet != 0) {
                    cryptoInstance.close();
                    return -1;
                }
            }
        } else {
            // Under any other rule, both certificates are written only when four pieces were
            // parsed. Both writes are attempted before either result is checked. With another
            // piece count nothing is written, but the label is still written below.
            if (certSKF.getLen() == 4) {
                int signCertRet = cryptoInstance.writeCert(certFid[0], certSKF.getSignCert(), certSKF.getSignCert().length);
                ModuleLog.e("写签名证书 = " + signCertRet);
                int exchangeCertRet = cryptoInstance.writeCert(certFid[1], certSKF.getEnCodeCert(), certSKF.getEnCodeCert().length);
                ModuleLog.e("写交换证书 = " + exchangeCertRet);
                if (signCertRet != 0 || exchangeCertRet != 0) {
                    cryptoInstance.close();
                    return -1;
                }
            }
        }
        // The instance is closed before writeProjectLabel, which opens instances of its own.
        cryptoInstance.close();
        int writeProjectLabelRet = writeProjectLabel(type, certSKF.getProjectLabel());
        ModuleLog.e("写项目标签 = " + writeProjectLabelRet);
        if (writeProjectLabelRet != 0) {
            return -1;
        }
        watch.elapsed(TimeUnit.NANOSECONDS);
        return 0;
    }

    /*********************************************************************************************
     ***********************************                            ******************************
     *********************************** 导入证书                   ******************************
     ***********************************                            ******************************
     *********************************************************************************************/
    public int importCert(CryptoDevType type, int containerNum, String certStr) {
        // The type and rule are read here only for the debug log; the branches below query the
        // config again.
        String certType = AppConfig.getInstance().getCertConfig().getCertType(type, containerNum);
        String certRule = AppConfig.getInstance().getCertConfig().getCertRule(type, containerNum);
        String pin = "";
        String debugMsg = "当前设备:" + CardType.toString(type) + "\n"
                + "容器号：" + containerNum + "\n"
                + "证书机制" + certRule + "\n"
                + "证书类型:" + certType;
        ModuleLog.e(debugMsg);
        CertSKF certSKF = splitCertStr(type, containerNum, certStr);
        if (certSKF == null) {
            setApplyCertEnd(false);
            return -1;
        }

        // Error code 4 means the piece count did not match the rule, for example three pieces
        // under DOUBLE_CERT. This is reported as -4 before any device is touched.
        if (certSKF.getErrorCode() == 4) {
            setApplyCertEnd(false);
            return -4;
        }
        AppConfig module = AppConfig.getInstance();
        // Import always uses the default config PIN and the role for this type and container.
        pin = module.getDefaultConfig().getPin();
        int role = module.getRole(type, containerNum);
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            setApplyCertEnd(false);
            return -1;
        }

        CertBean bean = null;
        // For RSA, only the SINGLE rule builds a bean, with a signing or an exchange certificate
        // chosen by the configured type.
        if (module.getCertConfig().getAlgType(type, containerNum).equals(XDJAAlgParams.CA_ALG_RSA)) {
            switch (AppConfig.getInstance().getCertConfig().getCertRule(type, containerNum)) {
                case CertRule.SINGLE:
                    if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                            || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
                        bean = CertBean.createSingleRSASignCert(role, pin, containerNum, certSKF.getSignCert());
                    } else {
                        bean = CertBean.createSingleRSAExchangeCert(role, pin, containerNum, certSKF.getEnCodeCert());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // For other algorithm types the SM2 builders are used. SINGLE chooses signing or
            // exchange by type, while DOUBLE_CERT takes the signing certificate, the encryption
            // certificate and the key pair from the four-piece format.
            switch (AppConfig.getInstance().getCertConfig().getCertRule(type, containerNum)) {
                case CertRule.SINGLE:
                    ModuleLog.e("单证写卡");
                    if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                            || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
                        bean = CertBean.createSingleSM2SignCert(role, pin, containerNum, certSKF.getSignCert());
                    } else {
                        bean = CertBean.createSingleSM2ExchangeCert(role, pin, containerNum, certSKF.getEnCodeCert());
                    }
                    break;
                case CertRule.DOUBLE_CERT:
                    bean = CertBean.createDoubleSM2CertSkf(role, pin, containerNum, certSKF.getSignCert(), certSKF.getEnCodeCert(), certSKF.getKeyPair());
                    break;
                default:
                    break;
            }
        }

        // The device result code, not -1, is returned on failure, and its error text is logged.
        int importCertRet = cryptoInstance.importCert(bean);
        cryptoInstance.close();
        ModuleLog.e("import cert = " + importCertRet + "\n" + getInstance().errorMsg(importCertRet));

        if (importCertRet != 0) {
            setApplyCertEnd(false);
            return importCertRet;
        }

        // The label is written only after a successful import, and its nonzero code is passed back
        // to the caller as is.
        int writeProjectLabelRet = writeProjectLabel(type, certSKF.getProjectLabel());
        ModuleLog.e("writeProjectLabelRet = " + writeProjectLabelRet);
        if (writeProjectLabelRet != 0) {
            setApplyCertEnd(false);
            return writeProjectLabelRet;
        }

        setApplyCertEnd(false);
        return 0;
    }

    /**
     * @return 证书类型为签名证书（或未配置）时返回签名证书的序列号，否则返回加密证书序列号
     */
    public String getSn(CryptoDevType type, int containerNum, String certStr) {
        // Works only on the parsed server string and reads nothing from the device. The FID is
        // passed along only so readBytesToCert can record the certificate ID. The serial comes
        // back as lowercase hex without leading zeros; for example, serial 255 gives "ff". An
        // empty string is returned when parsing fails.
        CertSKF certSKF = splitCertStr(type, containerNum, certStr);
        if (certSKF == null) {
            return "";
        }
        CertDetailInfo info;
        // 获取FID
        byte[][] fid = FidUtil.getCertFid(containerNum);
        if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
            byte[] signCert = certSKF.getSignCert();
            int signCertLen = signCert != null ? signCert.length : 0;
            // A one-element length array matches readBytesToCert's signature; the value is stored
            // in the bean's certLen.
            int[] signCodeCertLen = new int[]{signCertLen};
            info = readBytesToCert(fid[0], signCert, signCodeCertLen);
        } else {
            byte[] encodeCert = certSKF.getEnCodeCert();
            int encodeCertLen = encodeCert != null ? encodeCert.length : 0;
            int[] enCodeCertLen = new int[]{encodeCertLen};
            info = readBytesToCert(fid[1], encodeCert, enCodeCertLen);
        }
        if (info == null) {
            return "";
        }
        return info.getSn();
    }

    /**
     * 解析从服务器获取到的信息如：签名证书、加密证书、项目标签、密钥对。
     * 并根据当前的证书机制、类型判断证书字符串信息是否正确。
     */
    private CertSKF splitCertStr(CryptoDevType type, int containerNum, String certStr) {
        // An empty string gives null, which callers treat as a failure.
        if (certStr.equals("") || certStr.length() <= 0) {
            return null;
        }

        // Removes PEM armour lines, real CR and LF characters, and escaped two-character
        // backslash-r and backslash-n sequences, so each piece is bare Base64.
        certStr = certStr.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", "");
        certStr = certStr.replace("\r", "").replace("\n", "");
        certStr = certStr.replace("\\r", "").replace("\\n", "");
        // String.split drops trailing empty strings, so "CERT#" gives one piece, not two, and then
        // falls through every case below.
        String[] pieces = certStr.split("#");
        ModuleLog.e("证书总段数：" + pieces.length);
        for (int i = 0; i <= pieces.length - 1; i++) {
            ModuleLog.e("第" + (i + 1) + "段长度：" + pieces[i].length());
        }

        CertSKF certSKF = new CertSKF();
        String certRule = AppConfig.getInstance().getCertConfig().getCertRule(type, containerNum);
        // Piece counts are checked against the rule: SINGLE needs 2 and DOUBLE_CERT needs 4. On a
        // mismatch parsing still goes on, and callers must check getErrorCode. For example,
        // "S#E#L" under DOUBLE_CERT sets error 4, yet case 3 still fills in both certificates and
        // the label.
        if ((certRule.equals(CertRule.SINGLE) && pieces.length != 2)
                || (certRule.equals(CertRule.DOUBLE_CERT) && pieces.length != 4)) {
            certSKF.setErrorCode(4);
        }

        // Counts other than 2, 3 or 4 set no fields and no length, so an object with no
        // certificates is returned. Empty pieces are skipped, and their fields stay unset.
        switch (pieces.length) {
            case 2: // 单证：证书#项目标签
                if (!TextUtils.isEmpty(pieces[0])) {
                    // A lone certificate goes into the signing slot for a SIGNING or empty type
                    // and into the encryption slot for ENCRYPT; for any other type it is dropped.
                    if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                            || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
                        certSKF.setSignCert(Base64.decode(pieces[0].getBytes()));
                    } else if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.ENCRYPT)) {
                        certSKF.setEnCodeCert(Base64.decode(pieces[0].getBytes()));
                    }
                }
                if (!TextUtils.isEmpty(pieces[1])) {
                    certSKF.setProjectLabel(pieces[1]);
                }
                certSKF.setLen(2);
                break;
            case 3: // 签名证书#加密证书#项目标签
                if (!TextUtils.isEmpty(pieces[0])) {
                    certSKF.setSignCert(Base64.decode(pieces[0].getBytes()));
                }
                if (!TextUtils.isEmpty(pieces[1])) {
                    certSKF.setEnCodeCert(Base64.decode(pieces[1].getBytes()));
                }
                if (!TextUtils.isEmpty(pieces[2])) {
                    certSKF.setProjectLabel(pieces[2]);
                }
                certSKF.setLen(3);
                break;
            case 4: // 签名证书#加密证书#密钥对#项目标签
                if (!TextUtils.isEmpty(pieces[0])) {
                    certSKF.setSignCert(Base64.decode(pieces[0].getBytes()));
                }
                if (!TextUtils.isEmpty(pieces[1])) {
                    certSKF.setEnCodeCert(Base64.decode(pieces[1].getBytes()));
                }
                if (!TextUtils.isEmpty(pieces[2])) {
                    certSKF.setKeyPair(Base64.decode(pieces[2].getBytes()));
                }
                if (!TextUtils.isEmpty(pieces[3])) {
                    certSKF.setProjectLabel(pieces[3]);
                }
                certSKF.setLen(4);
                break;
        }

        return certSKF;
    }


    /*********************************************************************************************
     ***********************************                            ******************************
     ***********************************             证书标签       ******************************
     ***********************************                            ******************************
     *********************************************************************************************/
    /**
     * 写标签
     *
     * @param labStr 标签值
     */
    private int writeProjectLabel(CryptoDevType type, String labStr) {
        // The same two-byte FID is used by createFile; it names the label file that both methods
        // target.
        byte[] labelFid = {0x00, (byte) 0x9f};
        byte[] labStrBytes;
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return -1;
        }
        labStrBytes = labStr.getBytes();
        int writeLabel = -1;
        // createFile is called while this method's instance is still open, and it opens and closes
        // its own separate instance.
        int createRet = createFile(type);
        // 文件创建成功或返回2033时写入标签
        if (createRet == 0 || createRet == 2033) {
            // The write starts at offset 0 and passes a length of 64 whatever the label's byte
            // count. The bytes come from getBytes with the platform default charset.
            writeLabel = cryptoInstance.writeFile(labelFid, 0, 64, labStrBytes);
            ModuleLog.e("写标签结果：= " + writeLabel);
        }
        cryptoInstance.close();
        // Returns -1 when creation gave any code other than 0 or 2033; otherwise it returns the
        // device's write result.
        return writeLabel;
    }

    /**
     * 创建标签
     */
    private int createFile(CryptoDevType type) {
        byte[] labelFid = {0x00, (byte) 0x9f};
        // The ACLs, size and file type are fixed values passed straight to the device when the
        // label file is created.
        XDJA_FILE file = new XDJA_FILE();
        file.read_Acl = -15;
        file.write_Acl = -15;
        file.room = 512;
        file.type = 1;
        file.id = labelFid;

        CryptoInstance cryptoInstance = getCryptoInstance(type);
        int ret = -1;
        if (cryptoInstance == null) {
            return -1;
        }
        ret = cryptoInstance.createFile(file);
        cryptoInstance.close();
        return ret;
    }

    /**
     * 组装bean
     */
    public CertDetailInfo readCertFromContainer(CryptoDevType type, int containerNo, String certType) {
        // SIGNING reads row 0 and ENCRYPT reads row 1. Any other value tries row 0 first and falls
        // back to row 1 when reading or parsing the first one gives null.
        byte[][] certFid = FidUtil.getCertFid(containerNo);
        if (certType.equals(CertType.SIGNING)) {
            return readCertFromFid(type, certFid[0]);
        } else if (certType.equals(CertType.ENCRYPT)) {
            return readCertFromFid(type, certFid[1]);
        } else {
            CertDetailInfo info = readCertFromFid(type, certFid[0]);
            if (info == null) {
                info = readCertFromFid(type, certFid[1]);
            }
            return info;
        }
    }

    /**
     * 根据FID读取证书信息
     *
     * @param fid fid
     * @return CertDetailInfo
     */
    private CertDetailInfo readCertFromFid(CryptoDevType type, byte[] fid) {
        // A 2048-byte buffer is filled by the device, and certLen receives the reported length.
        // Null is returned when the device read fails.
        byte[] certBuf = new byte[2048];
        int[] certLen = new int[1];
        byte[] bytes = readCertBytes(type, fid, certBuf, certLen);
        if (bytes == null) {
            return null;
        }
        // Parsing starts at the beginning of the full buffer; certLen is only recorded in the
        // bean.
        return readBytesToCert(fid, certBuf, certLen);
    }

    /**
     * 将X509Certificate 转换为Cer 证书
     */
    public static boolean convertCertFile(X509Certificate x509Cert) {
        // Writes the DER encoding to certDataBase.cer at the root of external storage and replaces
        // any existing file. Returns false for a null certificate or any exception.
        String targetPath = Environment.getExternalStorageDirectory() + "/" + "certDataBase" + ".cer";
        File cerFile = new File(targetPath);
        try {
            try (FileOutputStream cerFileOutputStream = new FileOutputStream(cerFile)) {
                if (null == x509Cert) {
                    return false;
                }
                cerFileOutputStream.write(x509Cert.getEncoded());
                cerFileOutputStream.flush();
                cerFileOutputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取证书
     */
    public byte[] readCertBytes(CryptoDevType type, byte[] fid, byte[] certBuf, int[] certLen) {
        // The caller supplies the buffer and a one-element array that receives the length. On
        // success the same certBuf object is returned, and null is returned on any failure.
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return null;
        }
        int result = cryptoInstance.readCert(fid, certBuf, certLen);
        cryptoInstance.close();
        if (result != 0) {
            return null;
        }
        return certBuf;
    }

    /**
     * 赋值bean
     */
    private CertDetailInfo readBytesToCert(byte[] fid, byte[] certBuf, int[] certLen) {

        // Empty FID, buffer or length arrays give null before any parsing is attempted.
        if (fid.length == 0 || certBuf.length == 0 || certLen.length == 0) {
            return null;
        }
        try {
            // The validity string has the form "yyyy.MM.dd - yyyy.MM.dd", built from notBefore and
            // notAfter.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            CertificateFactory cf;
            X509Certificate cert;
            ByteArrayInputStream bin = new ByteArrayInputStream(certBuf);
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(bin);
            CertDetailInfo bean = new CertDetailInfo();
            // getName on these principals returns the whole distinguished name, so the Org and Cn
            // fields each receive a full DN string.
            bean.setIssuerOrg(cert.getIssuerX500Principal().getName());
            bean.setIssuerCn(cert.getIssuerDN().getName());
            bean.setSubjectOrg(cert.getSubjectX500Principal().getName());
            bean.setSubjectCn(cert.getSubjectDN().getName());
            bean.setAlg(cert.getSigAlgName());
            bean.setVer(cert.getVersion());
            // Copies the first two FID bytes into the array returned by getCertId, so fid must
            // hold at least two bytes.
            System.arraycopy(fid, 0, bean.getCertId(), 0, 2);
            bean.setIndate(formatter.format(cert.getNotBefore()) + " - " + formatter.format(cert.getNotAfter()));
            bean.setNotBefore(cert.getNotBefore());
            bean.setNotAfter(cert.getNotAfter());
            // BigInteger.toString(16) gives lowercase hex with no leading zeros.
            bean.setSn(cert.getSerialNumber().toString(16));
            bean.setCertLen(certLen);
            bin.close();
            return bean;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A parse or stream failure is logged, and null is returned.
        return null;
    }

    /**
     * 签名
     *
     * @param type         卡类型
     * @param containerNum 容器号
     * @param str          签名原文
     */
    public String signData(CryptoDevType type, int containerNum, String str) {
        // An empty input string returns null before any device access.
        if (str.equals("")) {
            return null;
        }
        // Row 0 of the key pair FIDs is the public key and row 1 the private key; RSA signing uses
        // only the private key FID.
        byte[][] keyPair = FidUtil.getKeyPairFid(type, containerNum);
        byte[] pubFid = keyPair[0];
        byte[] priFid = keyPair[1];
        int[] signDataLen = new int[1];
        int ret;
        byte[] certInfoBytes = str.getBytes();

        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            ModuleLog.e("待签名信息 cryptoInstance = null");
            return null;
        }
        AppConfig module = AppConfig.getInstance();
        //验证Pin
        ret = verifyPin(type, containerNum, "");
        if (ret != 0) {
            cryptoInstance.close();
            return "errorCode" + CryptoDevManager.getInstance().getErrorText(ret);
        }
        byte[] signData;
        // RSA uses a 256-byte buffer and the 2048-bit key length constant; other algorithms use
        // SM2 with a 64-byte buffer.
        if (module.getCertConfig().getAlgType(type, containerNum).equals(XDJAAlgParams.CA_ALG_RSA)) {
            signData = new byte[256];
            ret = cryptoInstance.RSASign(XDJAAlgParams.RSA_KEY_LEN_2048, priFid, 1, certInfoBytes, certInfoBytes.length, signData, signDataLen);
        } else {
            signData = new byte[64];
            ret = cryptoInstance.SM2Sign(pubFid, priFid, 1, certInfoBytes, certInfoBytes.length, signData, signDataLen);
        }
        cryptoInstance.close();
        // Only the signDataLen[0] bytes reported by the device are kept. A 64-byte SM2 signature
        // encodes to 88 Base64 characters.
        byte[] data = new byte[signDataLen[0]];
        System.arraycopy(signData, 0, data, 0, data.length);
        if (ret == 0) {
            return new String(Base64.encode(data));
        } else {
            return "";
        }
    }

    /**
     * 验证证书链
     */
    // 用服务器下发的根证书校验容器内证书的颁发者，并用根证书公钥验证其签名
    public boolean verifyCertByRoot(Context context, CryptoDevType type, int containerNo) {
        // Removes any provider registered as "BC" and adds a new BouncyCastle instance;
        // addProvider places it last in preference order. That instance is also handed directly to
        // the certificate factories.
        X509Certificate cert;
        X509Certificate root;
        BouncyCastleProvider bouncyCastleProvider = new BouncyCastleProvider();
        Security.removeProvider("BC");
        Security.addProvider(bouncyCastleProvider);
        // The certificate is read from the container slot chosen by the configured type, the same
        // choice that writeUpdateCert and importCert make.
        InputStream stream = readCertFromType(type, containerNo);
        cert = getX509Certificate(stream, bouncyCastleProvider);

        // The root certificate text comes from server settings; when it is empty, the method
        // returns false without going further.
        String result = AppConfig.getInstance().getServerSettingConfig().getCertContent();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        InputStream is = ApplicationInit.string2IS(result);
        root = getX509Certificate(is, bouncyCastleProvider);
        if (cert != null && root != null) {
            Principal principalIssuer = cert.getIssuerDN();
            Principal principalSubject = root.getSubjectDN();
            PublicKey publicKey = root.getPublicKey();
            boolean flag = false;
            // Checks a single level only: the container certificate's issuer DN must equal the
            // root's subject DN, and its signature must verify with the root public key. Any
            // verification exception leaves the result false.
            if (principalIssuer.equals(principalSubject)) {
                try {
                    cert.verify(publicKey);
                    flag = true;
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (SignatureException e) {
                    e.printStackTrace();
                }
                return flag;
            }
            return false;
        }
        return false;
    }

    /**
     * Parses one certificate with the given provider and closes the stream after success. Returns
     * null for a null stream or a parse failure.
     */
    public X509Certificate getX509Certificate(InputStream is, BouncyCastleProvider provider) {
        X509Certificate cert;
        if (is == null) {
            return null;
        }
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509", provider);
            cert = (X509Certificate) cf.generateCertificate(is);
            is.close();
            return cert;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The stream covers the whole 2048-byte buffer, not just certLen bytes. A configured type
     * other than SIGNING, empty or ENCRYPT leaves result at -1, so null is returned after the
     * instance has been opened and closed.
     */
    public InputStream readCertFromType(CryptoDevType type, int containerNum) {
        int result = -1;
        byte[][] fid = FidUtil.getCertFid(containerNum);
        byte[] certBuf = new byte[2048];
        int[] certLen = new int[1];
        CryptoInstance cryptoInstance = getCryptoInstance(type);
        if (cryptoInstance == null) {
            return null;
        }
        if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.SIGNING)
                || TextUtils.isEmpty(AppConfig.getInstance().getCertConfig().getCertType(type, containerNum))) {
            result = cryptoInstance.readCert(fid[0], certBuf, certLen);
        } else if (AppConfig.getInstance().getCertConfig().getCertType(type, containerNum).equals(CertType.ENCRYPT)) {
            result = cryptoInstance.readCert(fid[1], certBuf, certLen);
        }
        cryptoInstance.close();
        if (result == 0) {
            return new ByteArrayInputStream(certBuf);
        }
        return null;
    }


}
