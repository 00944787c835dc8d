/*
 * Click listener that passes a click on to onNoDoubleClick only if more than 500 ms have gone by
 * since the last click it passed on; ignored clicks do not restart the timer, and the first click
 * always passes because lastClickTime starts at 0.
 */
package com.ralvalor.safeclient.certcreation.view;

import android.view.View;

import java.util.Calendar;

/**
 * 防止重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
