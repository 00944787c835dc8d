/*
 * Result callbacks for one request: an outcome method reports the result, then dismissDialog
 * follows, which is where callers hide progress or count finished requests.
 */
package com.ralvalor.safeclient.certcreation;

import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;

import java.io.IOException;

import okhttp3.Call;

/**
 * CertService的回调，全部在主线程执行，每次结果后调用dismissDialog()
 */
public interface HttpResponseCallBack<T> {
    void onOtherException(Exception e);

    void onIoExceptionFailure(Call call, IOException e);

    void onSuccessfulResponse(Call call, T response);

    void onFailResponse(Call call, BaseErrorResponse baseErrorResponse);

    void dismissDialog();
}
