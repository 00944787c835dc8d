// Stand-in for the identifiers library's bean (not served): holds one device identifier.
package com.ralvalor.identifiers.library;

public class IdentiferBean {

    private final String identifer;

    public IdentiferBean(String identifer) {
        this.identifer = identifer;
    }

    public String getIdentifer() {
        return identifer;
    }
}
