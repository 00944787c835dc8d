package com.ralvalor.safeclient.certcreation;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ralvalor.safeclient.certcreation";
    public static final String BUILD_TYPE = "release";

    public static final boolean isAAR = true;

    // 是否包含证书更新功能
    public final static boolean compileUpdate = true;

    /*创建版本*/
    public final static int creationVersion = 4422;
}
