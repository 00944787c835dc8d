package com.ralvalor.safeclient.certcreation.event;

public class SwipeEnableEvent {
    private boolean isSwipToPull = true;

    public SwipeEnableEvent(boolean isSwipToPull) {
        this.isSwipToPull = isSwipToPull;
    }

    public boolean isSwipToPull() {
        return isSwipToPull;
    }
}
