/*
 * Screen that shows only the module version text inside the shared base layout.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.os.Bundle;

import com.ralvalor.safeclient.certcreation.BuildConfig;
import com.ralvalor.safeclient.certcreation.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.cc_about_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showInfo replaces the content view, so no separate setContentView call is needed.
        showInfo(getString(R.string.cc_about_version, BuildConfig.creationVersion));
    }
}
