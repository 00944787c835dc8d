/*
 * Event that carries one debug message string, set once when it is built.
 */
package com.ralvalor.safeclient.certcreation.event;

public class DebugEvent {
    private String msg;
    public DebugEvent(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
