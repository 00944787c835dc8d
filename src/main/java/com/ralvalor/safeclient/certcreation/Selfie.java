/*
 * Holds four string constants naming the selfie source, one for plain camera capture and three for
 * face-recognition services.
 */
package com.ralvalor.safeclient.certcreation;

public class Selfie {

    /**
     * 人脸证书自拍
     */
    public static final String CAMERA = "相机自拍";
    /**
     * 百度
     */
    public static final String BAIDU = "百度";

    /**
     * 云从人脸
     */
    public static final String YUNCONG = "云从";

    /**
     * 旷世人脸
     */
    public static final String KUANGSHI = "旷世";

}
