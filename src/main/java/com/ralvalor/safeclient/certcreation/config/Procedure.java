/*
 * Plain string constants with six variants: standard, standard without OCR, standard without NFC,
 * photo while holding the certificate, phone number and upgraded phone number.
 */
package com.ralvalor.safeclient.certcreation.config;

/*
 * 认证流程名称
 */
public class Procedure {

    public final static String STANDARD = "标准流程";
    public final static String STD_NO_OCR = "标准流程（无OCR）";
    public final static String STD_NO_NFC = "标准流程（无NFC）";
    public final static String SIMPLIFIED = "持证拍照流程";
    public final static String PHONE = "手机号认证流程";
    public final static String PHONE_UPGRADE = "手机号升级版认证流程";
}
