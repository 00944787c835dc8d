/*
 * Each endpoint method passes its path and response class to post. post checks the card id, builds
 * a JSON POST to the saved server with the card id in a header, and sends it asynchronously on a
 * shared OkHttp client. It reduces every outcome (missing card, build error, network failure,
 * error body or success body) to one object. deliver then dispatches that object to the matching
 * callback on the main thread.
 */
package com.ralvalor.safeclient.certcreation.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.HttpResponseCallBack;
import com.ralvalor.safeclient.certcreation.bean.request.CertApplyRequest;
import com.ralvalor.safeclient.certcreation.bean.request.CertInfoUpdateRequest;
import com.ralvalor.safeclient.certcreation.bean.request.CertStateRequest;
import com.ralvalor.safeclient.certcreation.bean.request.RevokedCertRequest;
import com.ralvalor.safeclient.certcreation.bean.request.UpdateCertPwdReq;
import com.ralvalor.safeclient.certcreation.bean.request.WriteFailRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CertApplyRAStatusResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.exception.CardNotExistException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 证书服务器接口：JSON POST 到 http://ip:port/路径，卡号放在请求头 cardId
 */
public class CertService {
    /**
     * One static client serves all instances, so every call shares the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    // 查询证书状态
    public void certStateQuery(CertStateRequest request, String cardId, HttpResponseCallBack<CommonResponse> callBack) {
        post("cert/state", request, cardId, CommonResponse.class, callBack);
    }

    // 解冻证书
    public void thawingCert(RevokedCertRequest request, String cardId, HttpResponseCallBack<CommonResponse> callBack) {
        post("cert/thaw", request, cardId, CommonResponse.class, callBack);
    }

    // 吊销证书
    public void revokeCert(RevokedCertRequest request, String cardId, HttpResponseCallBack<CommonResponse> callBack) {
        post("cert/revoke", request, cardId, CommonResponse.class, callBack);
    }

    // RA状态47时申请证书
    public void applyRAStatus(CertApplyRequest request, String cardId, HttpResponseCallBack<CertApplyRAStatusResponse> callBack) {
        post("cert/apply", request, cardId, CertApplyRAStatusResponse.class, callBack);
    }

    // 上报写卡结果
    public void uploadWriteCertResult(WriteFailRequest request, String cardId, HttpResponseCallBack<CommonResponse> callBack) {
        post("cert/writeResult", request, cardId, CommonResponse.class, callBack);
    }

    // 延期或用户信息更新
    public void updateOrDelayCert(CertInfoUpdateRequest request, String cardId, HttpResponseCallBack<CommonResponse> callBack) {
        post("cert/update", request, cardId, CommonResponse.class, callBack);
    }

    // 密钥更新
    public void updateCertPwd(UpdateCertPwdReq request, String cardId, HttpResponseCallBack<CertApplyRAStatusResponse> callBack) {
        post("cert/updatePwd", request, cardId, CertApplyRAStatusResponse.class, callBack);
    }

    private <T> void post(String path, Object request, String cardId, final Class<T> type, final HttpResponseCallBack<T> callBack) {
        // An empty or null card id never reaches the network; it goes out with a null Call through
        // onOtherException, because CardNotExistException is not an IOException.
        if (TextUtils.isEmpty(cardId)) {
            deliver(null, new CardNotExistException(), callBack);
            return;
        }
        Request req;
        try {
            ServerSettingConfig config = AppConfig.getInstance().getServerSettingConfig();
            req = new Request.Builder().url("http://" + config.getIp() + ":" + config.getPort() + "/" + path)
                    .header("cardId", cardId)
                    .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(request))).build();
        } catch (Exception e) {
            // Any exception raised while reading the settings or building the request is delivered
            // to onOtherException instead of being thrown to the caller.
            deliver(null, e, callBack);
            return;
        }
        // enqueue runs the call on OkHttp's worker threads, so both callbacks below run off the
        // main thread and hand their results to deliver.
        CLIENT.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // The HTTP status code is not examined: a body with an errCode key becomes
                    // BaseErrorResponse, and any other body is mapped to the requested type.
                    JSONObject body = JSON.parseObject(response.body().string());
                    result = body.containsKey("errCode") ? body.toJavaObject(BaseErrorResponse.class) : body.toJavaObject(type);
                } catch (Exception e) {
                    // A parse error reaches onOtherException, but an IOException thrown while
                    // reading the body reaches onIoExceptionFailure.
                    result = e;
                }
                deliver(call, result, callBack);
            }
        });
    }

    // 在主线程回调结果
    private <T> void deliver(final Call call, final Object result, final HttpResponseCallBack<T> callBack) {
        // A new main-looper Handler is created for each result, so every callback runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // IOException must be tested before the general Exception check because it is also
                // an Exception; anything that is neither an exception nor an error response is
                // cast unchecked to T.
                if (result instanceof IOException) {
                    callBack.onIoExceptionFailure(call, (IOException) result);
                } else if (result instanceof Exception) {
                    callBack.onOtherException((Exception) result);
                } else if (result instanceof BaseErrorResponse) {
                    callBack.onFailResponse(call, (BaseErrorResponse) result);
                } else {
                    callBack.onSuccessfulResponse(call, (T) result);
                }
                // dismissDialog runs after every branch, on success and on failure alike.
                callBack.dismissDialog();
            }
        });
    }
}
