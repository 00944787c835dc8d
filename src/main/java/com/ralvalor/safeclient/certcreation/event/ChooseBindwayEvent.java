/*
 * Carries no data; the event's type alone is the message.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 选择认证方式完成，关闭选择页面
 */

public class ChooseBindwayEvent {

    public ChooseBindwayEvent() {
    }
}
