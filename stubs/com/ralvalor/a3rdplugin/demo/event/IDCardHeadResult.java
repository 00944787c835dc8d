// Stand-in for the 3rd-party plugin's ID card front-side OCR result (not served): a bean fastjson fills.
package com.ralvalor.a3rdplugin.demo.event;

public class IDCardHeadResult {

    private String xm;   // 姓名
    private String xb;   // 性别
    private String csrq; // 出生日期
    private String mz;   // 民族
    private String csdz; // 住址
    private String sfzh; // 身份证号

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getCsdz() {
        return csdz;
    }

    public void setCsdz(String csdz) {
        this.csdz = csdz;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }
}
