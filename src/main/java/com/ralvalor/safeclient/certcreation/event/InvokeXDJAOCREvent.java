/*
 * Event with no fields; its type alone signals a request to start the XDJA OCR.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 调用xdja ocr
 */

public class InvokeXDJAOCREvent {

    public InvokeXDJAOCREvent() {
    }
}
