/*
 * Maps between device-type labels and CryptoDevType values, and holds two fixed option lists of
 * those labels wrapped in ConfigBean. The static initializer fills both lists once. The getters
 * return the lists themselves, so every caller shares, and can change, the same instances.
 */
package com.ralvalor.safeclient.certcreation.bean.device;

import com.ralvalor.a3rdplugin.demo.ConfigBean;
import com.ralvalor.cryptodev.CryptoDevType;

import java.util.ArrayList;
import java.util.List;

public class CardType {

    public static final String CHIP = "内置安全芯片";
    public static final String SIM_CARD = "智能薄膜卡";
    public static final String TF_CARD = "TF卡";
    public static final String ONLINE_VHSM = "VHSM";
    /**
     * toType accepts this label, but toString never produces it and neither list contains it. It
     * maps to DEV_TYPE_Soft, so a round trip through toString yields ONLINE_VHSM.
     */
    public static final String OFFLINE_VHSM = "离线VHSM";

    /** 请求参数：在线vhsm */
    public static final String REQUEST_PARAM_ONLINE_VHSM = "3";

    private static final List<ConfigBean> list = new ArrayList<ConfigBean>();
    /**
     * Same order as list, without the ONLINE_VHSM entry.
     */
    private static final List<ConfigBean> noVHSMList = new ArrayList<ConfigBean>();

    static {
        list.add(new ConfigBean(CHIP));
        list.add(new ConfigBean(SIM_CARD));
        list.add(new ConfigBean(TF_CARD));
        list.add(new ConfigBean(ONLINE_VHSM));

        noVHSMList.add(new ConfigBean(CHIP));
        noVHSMList.add(new ConfigBean(SIM_CARD));
        noVHSMList.add(new ConfigBean(TF_CARD));

    }

    /**
     * Any type without a case yields an empty string; a null card throws NullPointerException at
     * the enum switch.
     */
    public static String toString(CryptoDevType card) {
        switch (card) {
            case DEV_TYPE_Chip:
                return CHIP;
            case DEV_TYPE_SimKey:
                return SIM_CARD;
            case DEV_TYPE_SdCard:
                return TF_CARD;
            case DEV_TYPE_Soft:
                return ONLINE_VHSM;
        }
        return "";
    }

    /**
     * Matches labels exactly and case-sensitively. An unmatched label returns null, and a null
     * label throws NullPointerException at the string switch.
     */
    public static CryptoDevType toType(String card) {
        switch (card) {
            case CHIP:
                return CryptoDevType.DEV_TYPE_Chip;
            case SIM_CARD:
                return CryptoDevType.DEV_TYPE_SimKey;
            case TF_CARD:
                return CryptoDevType.DEV_TYPE_SdCard;
            case ONLINE_VHSM:
                return CryptoDevType.DEV_TYPE_Soft;
            case OFFLINE_VHSM:
                return CryptoDevType.DEV_TYPE_Soft;

        }
        return null;
    }

    public static List<ConfigBean> getList() {
        return list;
    }

    public static List<ConfigBean> getNoVHSMList() {
        return noVHSMList;
    }
}
