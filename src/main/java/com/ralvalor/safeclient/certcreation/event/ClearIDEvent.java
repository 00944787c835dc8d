/*
 * Carries no data; receiving an instance is the whole signal.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 清除已识别的身份证信息
 */

public class ClearIDEvent {

    public ClearIDEvent() {
    }
}
