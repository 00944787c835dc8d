/*
 * Event that carries one flag turning swipe-to-pull on or off.
 */
package com.ralvalor.safeclient.certcreation.event;

public class SwipeEnableEvent {
    /**
     * The constructor argument always replaces this true default.
     */
    private boolean isSwipeToPull = true;

    public SwipeEnableEvent(boolean isSwipeToPull) {
        this.isSwipeToPull = isSwipeToPull;
    }

    public boolean isSwipeToPull() {
        return isSwipeToPull;
    }
}
