// Stand-in for the 3rd-party plugin's ID card back-side OCR result (not served): a bean fastjson fills.
package com.ralvalor.a3rdplugin.demo.event;

public class IDCardTailResult {

    private String department; // 签发机关
    private String validDate;  // 有效期限

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
