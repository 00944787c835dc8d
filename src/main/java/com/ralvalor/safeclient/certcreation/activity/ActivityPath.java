/*
 * Pairs each route path with a display name. The ACTIVITY_ constants hold paths that all start
 * with /cert/ and are all distinct, and the NAME_ constant next to each holds that screen's
 * Chinese title. A new screen needs both constants, and its path must not repeat an existing one.
 */
package com.ralvalor.safeclient.certcreation.activity;

/**
 * 界面路由路径和名字
 */

public class ActivityPath {

    public static final String ACTIVITY_SETTING = "/cert/setting"; // 设置界面
    public static final String NAME_SETTING = "设置";

    public static final String ACTIVITY_PHONE_INFO = "/cert/phone_info"; // 输入手机号界面
    public static final String NAME_PHONE_INFO = "输入手机号";

    public static final String ACTIVITY_PHONE_APPLY_CERT = "/cert/phone_apply_cert"; // 手机号申请证书界面
    public static final String NAME_PHONE_APPLY_CERT = "输入手机号发证";


    public static final String ACTIVITY_SELFIE = "/cert/selfie"; // 摄像头界面
    public static final String NAME_SELFIE = "自拍照";

    public static final String ACTIVITY_CAMERA_READY = "/cert/camera_ready"; // 准备文案界面
    public static final String NAME_CAMERA_READY = "持证拍照准备";

    /**
     * Pairs with NAME_ID_READY, which drops the CAMERA part of this constant's name.
     */
    public static final String ACTIVITY_CAMERA_ID_READY = "/cert/id_ready";//身份证拍照准备
    public static final String NAME_ID_READY = "上传身份证照片";


    public static final String ACTIVITY_BASIC_INFO = "/cert/basic_info"; // 基本信息界面
    public static final String NAME_BASIC_INFO = "基本信息";

    public static final String ACTIVITY_PROFESSION = "/cert/profession"; // 完善职业信息界面
    public static final String NAME_PROFESSION = "完善职业信息";

    public static final String ACTIVITY_REASON = "/cert/reason";//原因界面
    public static final String NAME_REASON = "原因";


    public static final String ACTIVITY_UPDATE_CERT = "/cert/update";//更新证书信息的界面
    public static final String NAME_UPDATE_CERT = "更新证书信息";


    public static final String ACTIVITY_AUTH_FAIL = "/cert/auth_fail";
    public static final String NAME_AUTH_FAIL = "实体认证失败";

    public static final String ACTIVITY_OCR_YUNCONG_RESULT = "/cert/ocr_yuncong";
    public static final String NAME_OCR_YUNCONG_RESULT = "云从OCR结果";

    public static final String ACTIVITY_CERT_DETAIL_INFO = "/cert/cert_detail_info";
    public static final String NAME_CERT_DETAIL_INFO = "证书详情";

    /**
     * NAME_NFC_YISHU below is the title for this path, even with the blank line between them.
     */
    public static final String ACTIVITY_NFC_YISHU = "/cert/nfc_yishu";//NFC亿数

    public static final String NAME_NFC_YISHU = "亿数NFC";


    /**
     * The three configuration steps follow one naming pattern and differ only in the trailing
     * digit of path and name.
     */
    public static final String ACTIVITY_CONFIG_STEP1 = "/cert/config_step1";
    public static final String NAME_CONFIG_STEP1 = "第一个配置界面";

    public static final String ACTIVITY_CONFIG_STEP2 = "/cert/config_step2";
    public static final String NAME_CONFIG_STEP2 = "第二个配置界面";

    public static final String ACTIVITY_CONFIG_STEP3 = "/cert/config_step3";
    public static final String NAME_CONFIG_STEP3 = "第三个配置界面";

    // 云从人脸识别开始界面
    public static final String ACTIVITY_YUNCONG_LIVE_START = "/cert/yuncong/live";
    /**
     * The path just above, /cert/yuncong/live, is the only one here with three segments instead of
     * two.
     */
    public static final String NAME_YUNCONG_LIVE_START = "云从人脸识别开始";

    // 选择身份认证方式
    public static final String ACTIVITY_CHOOSE_IDENTIFY_TYPE = "/cert/choose_bind_way";
    /**
     * Its path above ends in choose_bind_way rather than the constant's name, so search for it by
     * value.
     */
    public static final String NAME_CHOOSE_IDENTIFY_TYPE = "选择身份认证方式";

    //NFC读卡
    public static final String ACTIVITY_XDJA_NFC = "/cert/xdja_nfc";
    public static final String NAME_XDJA_NFC = "示例科技NFC";


    //身份证结果界面
    public static final String ACTIVITY_XDJA_ID_RESULT = "/cert/xdja_id_result";
    public static final String NAME_XDJA_ID_RESULT = "示例科技身份证结果";


    //云从OCR
    public static final String ACTIVITY_YUNCONG_OCR = "/cert/yuncong_ocr";
    public static final String NAME_YUNCONG_OCR = "云从OCR";

    //OCR身份证信息核对
    public static final String ACTIVITY_XDJA_OCR_ID_CARD = "/cert/xdja_ocr_id_card";
    /**
     * This class holds no mapping from a path to its name, so callers pick both constants
     * themselves.
     */
    public static final String NAME_XDJA_OCR_ID_CARD = "示例科技OCR 身份证信息核对";



}
