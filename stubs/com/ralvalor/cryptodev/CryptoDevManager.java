// Stand-in for the XDJA crypto device SDK (not served): lists the devices present (system property
// "cryptodev.devices", a comma list of CryptoDevType names, default the chip) and hands out in-memory devices.
package com.ralvalor.cryptodev;

import com.ralvalor.cryptodev.devapi.CryptoInstance;

import java.util.ArrayList;
import java.util.List;

public class CryptoDevManager {
    private static final CryptoDevManager INSTANCE = new CryptoDevManager();
    private volatile boolean disableSoft;

    public static CryptoDevManager getInstance() {
        return INSTANCE;
    }

    public void setDisableSoft(boolean disableSoft) {
        this.disableSoft = disableSoft;
    }

    // 内存设备无需扫描
    public boolean isScanning() {
        return false;
    }

    public List<CryptoDevInfo> getCryptoDevInfos() {
        List<CryptoDevInfo> list = new ArrayList<>();
        for (String name : System.getProperty("cryptodev.devices", "DEV_TYPE_Chip").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            CryptoDevType type = CryptoDevType.valueOf(name.trim());
            if (type == CryptoDevType.DEV_TYPE_Soft && disableSoft) {
                continue;
            }
            CryptoDevInfo info = new CryptoDevInfo();
            info.setType(type);
            info.setCardId(new CryptoInstance(type).getCardId());
            info.setDriver("ChipManagerDriver");
            list.add(info);
        }
        return list;
    }

    public CryptoInstance createInstance(String driver, CryptoDevType type) {
        for (CryptoDevInfo info : getCryptoDevInfos()) {
            if (info.getType() == type) {
                return new CryptoInstance(type);
            }
        }
        return null;
    }

    public String getErrorText(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 2010:
                return "PIN码错误";
            case 2030:
                return "容器不存在";
            case 2032:
                return "文件或密钥不存在";
            case 2033:
                return "文件已存在";
            case 2050:
                return "参数或数据错误";
            case 2131:
                return "外置卡超时";
            default:
                return "未知错误：" + code;
        }
    }
}
