/*
 * Collects string keys, each a short camelCase word, for name, ID card, phone, photo and
 * certificate values, and sender and receiver must use the same constant.
 */
package com.ralvalor.safeclient.certcreation.activity;

public class ActivityParam {

    public static final String NAME = "name"; // 名字
    public static final String GENDER = "gender"; // 性别

    //证件信息
    public static final String ID_NUM = "idNum"; // 身份证号
    /**
     * Kept separate from ID_NUM, with CARD_TYPE saying which kind of card this number belongs to.
     */
    public static final String CARD_NUM = "cardNum"; // 证件号码
    public static final String CARD_TYPE = "cardType"; // 证件类型

    public static final String CONTAINER_NUM = "containerNum"; // 容器号
    public static final String PHOTO_TYPE = "photoType"; // 照片类型
    public static final String PHONE = "phone"; // 手机号

    public static final String CERT_TYPE = "certType"; // 证书类型
    public static final String CERT_RULE = "certRule"; // 证书规则
    public static final String ALLOW_APPLY_CERT = "allowApplyCert"; // 是否允许申请证书
    public static final String FACE_IMG = "faceImg"; // 人像图片


}
