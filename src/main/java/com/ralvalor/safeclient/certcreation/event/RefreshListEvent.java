/*
 * Event with no fields; its arrival alone signals that a list should be reloaded.
 */
package com.ralvalor.safeclient.certcreation.event;

public class RefreshListEvent {
    public RefreshListEvent() {
    }
}
