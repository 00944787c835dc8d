/*
 * Carries no data; the event's type alone is the message.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 关闭页面
 */

public class FinishActivity {

    public FinishActivity() {
    }
}
