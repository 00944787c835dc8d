/*
 * Carries no data; receiving an instance is the whole signal.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 关闭选择认证方式页面
 */

public class FinishChooseEvent {

    public FinishChooseEvent() {
    }
}
