/*
 * CertService builds this whenever a response body contains an errCode key, and passes it to
 * onFailResponse.
 */
package com.ralvalor.safeclient.certcreation.bean.response;

// 服务器错误应答，errCode为OkNetError的错误码
public class BaseErrorResponse {
    private String errCode;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
}
