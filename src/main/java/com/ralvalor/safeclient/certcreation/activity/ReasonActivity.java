/*
 * Collects a revocation reason, signs the revocation details on the device and sends the signed
 * request to the server. getIntentData reads the chip record, card id and container number from
 * the intent before onCreate. When the server answers, the chip state is updated from the result
 * code and posted on the event bus with the server message, and the screen closes. Any other
 * outcome only shows a toast and leaves the screen open for another try.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.HttpResponseCallBack;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.CertState;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.OkNetError;
import com.ralvalor.safeclient.certcreation.bean.request.Info;
import com.ralvalor.safeclient.certcreation.bean.request.RevokedCertRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;

import java.io.IOException;

import okhttp3.Call;

/**
 * 填写原因（type 2：吊销证书）
 */
public class ReasonActivity extends BaseActivity {

    private ChipBean chipBean;
    private String cardId;
    private int containerNum;
    private EditText reasonText;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // revoke reads the chip record's certificate serial, so the launching intent must supply a
        // chip record that has a certificate.
        chipBean = (ChipBean) getIntent().getSerializableExtra("chipBean");
        cardId = getIntent().getStringExtra("cardId");
        containerNum = getIntent().getIntExtra("containerNum", 0);
    }

    @Override
    protected int getTitleRes() {
        return R.string.cc_revoke_reason_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        reasonText = findViewById(R.id.reason_edit);
        findViewById(R.id.reason_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonText.getText().toString().trim();
                // Text made only of whitespace counts as empty, because it is trimmed first.
                if (TextUtils.isEmpty(reason)) {
                    ModuleToast.show(getContext(), R.string.cc_revoke_reason_input);
                    return;
                }
                revoke(reason);
            }
        });
    }

    private void revoke(String reason) {
        CryptoDevType type = CryptoDevTypeUtil.formatType(chipBean.getType());
        Info info = new Info();
        info.setSn(chipBean.getCertBean().getSn());
        info.setReason(reason);
        info.setTime(System.currentTimeMillis());
        // The signature covers info.toString(), and the same Info object is sent in the request,
        // so the signed text and the sent fields stay in step.
        String sign = DeviceWrapper.getInstance().signData(type, containerNum, info.toString());
        // A null result means no device was found. A result starting with errorCode carries the
        // device error, and substring(9) drops that nine-character prefix, so errorCode0x01 shows
        // as 0x01.
        if (sign == null || sign.startsWith("errorCode")) {
            ModuleToast.show(getContext(), sign == null ? getString(R.string.cert_creation_device_not_exist) : sign.substring(9));
            return;
        }
        RevokedCertRequest request = new RevokedCertRequest();
        request.setInfo(info);
        request.setSign(sign);
        // The numeric card type code is sent as text.
        request.setCardType(CryptoDevTypeUtil.convertCardType(type.getType()) + "");
        // The loading dialog is hidden again in dismissDialog, whatever the outcome.
        showLoading(R.string.cc_revoking);
        service.revokeCert(request, cardId, new HttpResponseCallBack<CommonResponse>() {
            @Override
            public void onOtherException(Exception e) {
                // Every non-network exception is reported here as a missing device.
                ModuleToast.show(getContext(), R.string.cert_creation_device_not_exist);
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                ModuleToast.show(getContext(), R.string.net_disconnected_text);
            }

            @Override
            public void onSuccessfulResponse(Call call, CommonResponse response) {
                // Result codes 0, 1, 2 and 45 set a new state. Any other code keeps the current
                // state, but the result is still posted and the screen still closes.
                switch (response.getResult()) {
                    case "0":
                        chipBean.setState(CertState.WAITING_AGREE_REVOKE);
                        break;
                    case "1":
                        chipBean.setState(CertState.AGREE_REVOKE);
                        break;
                    case "2":
                        chipBean.setState(CertState.REJECT_REVOKE);
                        break;
                    case "45":
                        chipBean.setState(CertState.RA_REVOKE_WAIT_45);
                        break;
                    default:
                        break;
                }
                OttoUtil.postRevokeResult(containerNum, chipBean, response.getMessage());
                finish();
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse errorResponse) {
                // The error code is converted to display text by OkNetError.
                ModuleToast.show(getContext(), OkNetError.handleErrorCodeToMsg(getContext(), errorResponse.getErrCode()));
            }

            @Override
            public void dismissDialog() {
                dismissLoading();
            }
        });
    }
}
