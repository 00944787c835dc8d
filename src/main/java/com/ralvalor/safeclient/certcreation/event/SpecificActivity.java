/*
 * Holds a single tag string that the constructor sets and that cannot be changed afterwards.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 关闭指定页面，tag为页面类名
 */

public class SpecificActivity {

    private String tag;

    public SpecificActivity(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
