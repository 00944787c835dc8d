// Stand-in for the 3rd-party plugin's ConfigBean (not served): one named choice of a config list.
package com.ralvalor.a3rdplugin.demo;

public class ConfigBean {

    private final String name;

    public ConfigBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
