/*
 * Carries no data; the event's type alone is the message.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 证书状态查询完成
 */

public class QueryFinishEvent {

    public QueryFinishEvent() {
    }
}
