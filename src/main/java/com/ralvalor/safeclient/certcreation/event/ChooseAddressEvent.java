/*
 * Event with one flag, fixed at construction, telling subscribers whether to show address
 * choosing.
 */
package com.ralvalor.safeclient.certcreation.event;

public class ChooseAddressEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }
    public ChooseAddressEvent(boolean show){
        this.show = show;
    }
}
