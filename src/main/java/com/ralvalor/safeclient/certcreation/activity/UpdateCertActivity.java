/*
 * Runs an Android screen where the user chooses how to update a certificate stored on a crypto
 * chip: extend its validity, update user info, or replace its key pair, with a required reason.
 * Extension and user-info updates go straight to update(), which builds a signed request with a
 * PKCS#10 and sends it through service. A key-pair update first asks for confirmation, then builds
 * and signs the request, clears the chip container on a background task, and only then sends the
 * request. Server results are broadcast through OttoUtil before the screen finishes, and errors
 * are shown as toasts.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.aircert.util.CommonUtil;
import com.aircert.util.ModuleLog;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.HttpResponseCallBack;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;
import com.ralvalor.safeclient.certcreation.bean.CertState;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.OkNetError;
import com.ralvalor.safeclient.certcreation.bean.UpdateEventCode;
import com.ralvalor.safeclient.certcreation.bean.request.CertInfoUpdateRequest;
import com.ralvalor.safeclient.certcreation.bean.request.UpdateCertPwd;
import com.ralvalor.safeclient.certcreation.bean.request.UpdateCertPwdReq;
import com.ralvalor.safeclient.certcreation.bean.request.UpdateInfo;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CertApplyRAStatusResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;
import com.ralvalor.safeclient.certcreation.dialog.DeleteCertDialog;
import com.ralvalor.safeclient.certcreation.event.UpdateEvent;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.EditTextUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.ThreadUtil;
import com.ralvalor.safeclient.certcreation.view.NoDoubleClickListener;

import java.io.IOException;

import okhttp3.Call;

public class UpdateCertActivity extends BaseActivity {

    /**
     * Card description passed in by the caller; onCreate reads its certificate, chip type and
     * state from it, so it must be non-null before onCreate reaches the line that calls
     * getCertBean().
     */
    public ChipBean chipBean;
    private RadioGroup updateRadioGroup;
    private EditText updateReasonText;
    private CertDetailInfo certDetailInfo;
    /**
     * Normalised chip type and the container index configured for it. Both are set once in
     * onCreate and passed to every device, PKCS10 and Otto call below.
     */
    private CryptoDevType chipBeanType;
    private int containerNum;
    /**
     * Sent with each server call; updateUserInfoOrDelay stops with a toast when it is null.
     */
    public String cardNum;


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Both extras are read from the launching intent; a missing extra leaves the field null.
        cardNum = getIntent().getStringExtra("cardNum");
        chipBean = (ChipBean) getIntent().getSerializableExtra("chipBean");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_cert);
        // init() only wires views and listeners; the fields that the click handler later reads are
        // set on the next lines, before any click can happen.
        init();
        certDetailInfo = chipBean.getCertBean();
        chipBeanType = CryptoDevTypeUtil.formatType(chipBean.getType());
        containerNum = AppConfig.getInstance().getCertConfig().getContainerNum(chipBeanType);
    }


    protected int getTitleRes() {
        return R.string.cert_creation_updateCert_title;
    }

    private void init() {
        updateRadioGroup = findViewById(R.id.update_choose);
        updateReasonText = findViewById(R.id.update_reason_text);
        updateReasonText.setFilters(EditTextUtil.getDisableEmojFilter());
        updateReasonText.addTextChangedListener(textWatcher);
        Button updateSubmitBtn = findViewById(R.id.update_submit_btn);
        updateSubmitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Returns -1 when no radio button is checked, so none of the three branches below
                // runs and the click does nothing beyond the empty-reason check.
                int updateChoose = updateRadioGroup.getCheckedRadioButtonId();
                UpdateEvent updateEvent = new UpdateEvent();
                // An empty reason stops all three update types, including the key-pair path,
                // before any dialog or request.
                if (TextUtils.isEmpty(updateReasonText.getText().toString())) {
                    ModuleToast.show(getContext(), R.string.cert_creation_update_reason_input);
                    return;
                }
                if (updateChoose == R.id.delayRadio) {
                    updateEvent.setUpdateType(UpdateEventCode.DELAY_CERT.getType());
                    updateEvent.setReasonStr(updateReasonText.getText().toString());
                    reasonIsTemp(updateEvent);
                    ModuleLog.e("延期更新");
                }
                if (updateChoose == R.id.updateUserInfoRadio) {
                    updateEvent.setUpdateType(UpdateEventCode.USERINFO_UPDATE.getType());
                    updateEvent.setReasonStr(updateReasonText.getText().toString());
                    reasonIsTemp(updateEvent);
                    ModuleLog.e("用户信息更新");
                }
                if (updateChoose == R.id.updateCertPwdRadio) {
                    // The key-pair path does not build an event here; it waits for the user's
                    // confirmation and for the container to be cleared.
                    deleteCertBeforeUpdate();

                }
            }
        });
    }

    /**
     * Nothing happens unless the user confirms. On confirm, the loading indicator is shown before
     * the task starts, and ClearContainerTask dismisses it itself if clearing fails.
     */
    private void deleteCertBeforeUpdate() {
        DeleteCertDialog dialog = new DeleteCertDialog();
        dialog.setListener(new DeleteCertDialog.OnClickListener() {
            @Override
            public void onPositive() {
                showLoading(R.string.cc_delete_cert);
                ClearContainerTask clearContainerTask = new ClearContainerTask();
                clearContainerTask.execute();

            }
        });
        dialog.build(getContext());
        dialog.show();
    }

    /**
     * Called only after the container was cleared successfully; update() then routes the
     * UPDATE_PWD type to updateCertPwd.
     */
    private void updateKeyPair() {
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setUpdateType(UpdateEventCode.UPDATE_PWD.getType());
        updateEvent.setReasonStr(updateReasonText.getText().toString());
        reasonIsTemp(updateEvent);
    }

    /**
     * Runs the blocking chip clear off the main thread; the fields it reads belong to the
     * enclosing activity.
     */
    private class ClearContainerTask extends AsyncTask {
        int result;

        public ClearContainerTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the signature and the first P10 in
            // updateCertPwdReq are made while the container still holds its current contents.
            initUpdatePairRequest(updateReasonText.getText().toString());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // A result of 0 means success; any other value is shown to the user appended to the
            // failure toast.
            result = DeviceWrapper.getInstance().clearContainer(chipBeanType, containerNum);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (result == 0) {
                updateKeyPair();
            } else {
                ModuleToast.show(getContext(), "删除失败" + result);
                dismissLoading();
            }
        }
    }


    /**
     * 根据当前的请求的更新类型去更新
     */
    private void update(UpdateEvent updateEvent) {
        // Shown for every type, then dismissed through the callbacks' dismissDialog or the cardNum
        // check.
        showLoading(R.string.cert_creation_is_update_cert);
        // 判断更新的类型
        int type = updateEvent.getUpdateType();
        // The numeric type is sent as a string inside UpdateInfo, where it is also part of the
        // signed text.
        String updateType = String.valueOf(type);
        String reason = updateEvent.getReasonStr();
        ModuleLog.e("更新证书，当前线程：" + ThreadUtil.Companion.isMainThread());
        // Extension and user-info updates share one request builder and endpoint and differ only
        // in the type value.
        if (type == UpdateEventCode.USERINFO_UPDATE.getType()) {
            CertInfoUpdateRequest certInfoUpdateRequest = getCertInfoUpdateRequest(updateType, reason);
            updateUserInfoOrDelay(certInfoUpdateRequest);
        }
        if (type == UpdateEventCode.DELAY_CERT.getType()) {
            CertInfoUpdateRequest certInfoUpdateRequest = getCertInfoUpdateRequest(updateType, reason);
            updateUserInfoOrDelay(certInfoUpdateRequest);
        }
        if (type == UpdateEventCode.UPDATE_PWD.getType()) {
            updateCertPwd(reason);
        }
    }

    private void updateUserInfoOrDelay(CertInfoUpdateRequest certUpdateRequest) {
        ModuleLog.e("更新用户信息 " + certUpdateRequest.toString());
        // Stops before any network call; the loading indicator must be dismissed here because no
        // callback will run.
        if (cardNum == null) {
            ModuleToast.show(getContext(), "更新失败，请退出应用后重试");
            dismissLoading();
            return;
        }
        service.updateOrDelayCert(certUpdateRequest, cardNum, new HttpResponseCallBack<CommonResponse>() {

            @Override
            public void onSuccessfulResponse(Call call, CommonResponse commonResponse) {
                String result = commonResponse.getResult();
                ModuleLog.e("更新用户信息 result = " + result);
                // Four results are handled: 0 server review, 1 issued now, 2 rejected, 45 RA
                // review. Any other value leaves the screen open with no message.
                switch (result) {
                    case "0":
                        ModuleLog.d("更新用户信息/有效期，服务端审核中");
                        OttoUtil.postCertUpdateResult(R.string.cert_creation_update_ing, containerNum, chipBeanType);
                        // The card is marked as waiting for verification before it is broadcast,
                        // so listeners receive the new state.
                        chipBean.setState(CertState.WAITING_VERIFY);
                        OttoUtil.postCertOperate(containerNum, chipBean);
                        OttoUtil.postFinishSpecificActivity(CertDetailInfoActivity.class.getName());
                        finish();
                        break;
                    case "1":
                        ModuleLog.d("更新用户信息/有效期，成功");
                        // On immediate success the message field carries the new certificate,
                        // which is passed on to be written to the chip. The false flag marks this
                        // as not a key-pair update.
                        String certStr = commonResponse.getMessage();
                        ModuleToast.show(getContext(), "证书更新成功");
                        OttoUtil.postFinishSpecificActivity(CertDetailInfoActivity.class.getName());
                        OttoUtil.postWritUpdateCert(chipBeanType, containerNum, certStr, false);
                        finish();
                        break;
                    case "2":
                        ModuleLog.d("更新用户信息/有效期，拒绝");
                        String msg = commonResponse.getMessage();
                        ModuleToast.show(getContext(), msg);
                        OttoUtil.postCertUpdateResult(R.string.cert_creation_cert_update_ra_reject, containerNum, chipBeanType);
                        finish();
                        break;
                    case "45":
                        ModuleLog.d("更新用户信息/有效期，RA审核中");
                        OttoUtil.postFinishSpecificActivity(CertDetailInfoActivity.class.getName());
                        OttoUtil.postCertUpdateResult(R.string.cert_creation_cert_update_ra_wait, containerNum, chipBeanType);
                        finish();
                        break;
                }
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                String errorCode = baseErrorResponse.getErrCode();
                ModuleLog.e("405 UpdateCertActivity onFailResponse : ");
                handleErrorResponse(errorCode);
            }

            @Override
            public void dismissDialog() {
                dismissLoading();
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                int netRes;
                // The message depends on connectivity: offline means disconnected, otherwise the
                // I/O failure is reported as a timeout.
                if (!CommonUtil.isNetworkConnected(getContext())) {
                    netRes = R.string.net_disconnected_text;
                } else {
                    netRes = R.string.net_timeout;
                }
                ModuleLog.e("onIoExceptionFailure " + e.getMessage());
                showException(getResources().getString(netRes));
            }

            @Override
            public void onOtherException(Exception e) {
                showException(otherExceptionText(e));
            }
        });
    }

    /**
     * Shared between initUpdatePairRequest, which fills them before the container is cleared, and
     * updateCertPwd, which sends them afterwards. They must stay instance fields so the values
     * survive across the async task.
     */
    UpdateCertPwd updateCertPwd = new UpdateCertPwd();
    UpdateCertPwdReq updateCertPwdReq = new UpdateCertPwdReq();

    /**
     * The signature covers only updateCertPwd's text (serial, current time and reason); the P10
     * set here is replaced later in updateCertPwd.
     */
    private void initUpdatePairRequest(String reason) {
        updateCertPwd.setSn(certDetailInfo.getSn());
        updateCertPwd.setTime(System.currentTimeMillis());
        updateCertPwd.setReason(reason);
        String sign = DeviceWrapper.getInstance().signData(chipBeanType, containerNum, updateCertPwd.toString());
        // Built with flag false, unlike the P10 that updateCertPwd builds after the container is
        // cleared.
        String p10 = PKCS10Utils.getInstance(chipBeanType, containerNum).getP10RequestBC(chipBeanType, containerNum, certDetailInfo.getSubjectCn(), false);
        updateCertPwdReq.setInfo(updateCertPwd);
        updateCertPwdReq.setP10(p10);
        updateCertPwdReq.setSign(sign);
        updateCertPwdReq.setCardType(chipBeanType.getType());
    }

    /**
     * Compares the main looper's thread with the caller's thread; used only for logging.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * The reason parameter is not read here; the reason sent is the one stored by
     * initUpdatePairRequest when the task started.
     */
    private void updateCertPwd(String reason) {
        // Builds a new P10 with flag true after the container was cleared and overwrites the one
        // stored earlier, leaving the earlier signature and info as they were.
        String p10 = PKCS10Utils.getInstance(chipBeanType, containerNum).getP10RequestBC(chipBeanType, containerNum, certDetailInfo.getSubjectCn(), true);
        updateCertPwdReq.setP10(p10);
        ModuleLog.e("更新密钥对 " + updateCertPwdReq.toString());
        ModuleLog.e("当前线程" + isMainThread());
        showLoading(R.string.cert_creation_is_update_cert);
        service.updateCertPwd(updateCertPwdReq, cardNum, new HttpResponseCallBack<CertApplyRAStatusResponse>() {

            @Override
            public void onSuccessfulResponse(Call call, CertApplyRAStatusResponse certApplyResponse) {
                String result = certApplyResponse.getResult();
                if (result.equals("0")) {
                    ModuleLog.d("更新密钥对，服务端审核中");
                    OttoUtil.postUpdateKeyPairEvent(chipBeanType, containerNum, R.string.cert_creation_update_ing);
                } else if (result.equals("1")) {
                    String certStr = certApplyResponse.getMessage();
                    ModuleLog.d("更新密钥对，成功");
                    // The true flag marks the written certificate as coming from a key-pair
                    // update.
                    OttoUtil.postWritUpdateCert(chipBeanType, containerNum, certStr, true);
                } else if (result.equals("2")) {
                    ModuleLog.d("密钥更新，被拒绝");
                    OttoUtil.postCertUpdateResult(R.string.cert_creation_cert_update_ra_reject, containerNum, chipBeanType);
                } else if (result.equals("45")) {
                    ModuleLog.d("密钥更新，RA审核中");
                    // An RA review uses the key-pair event with its own message, while a server
                    // review uses the generic in-progress message.
                    OttoUtil.postUpdateKeyPairEvent(chipBeanType, containerNum, R.string.cc_cert_pass_ra_wait);
                }
                OttoUtil.postFinishSpecificActivity(CertDetailInfoActivity.class.getName());
                finish();
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                String errorCode = baseErrorResponse.getErrCode();
                handleErrorResponse(errorCode);
            }

            @Override
            public void dismissDialog() {
                dismissLoading();
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                int netRes;
                if (!CommonUtil.isNetworkConnected(getContext())) {
                    netRes = R.string.net_disconnected_text;
                } else {
                    netRes = R.string.net_timeout;
                }
                showException(getResources().getString(netRes));
            }

            @Override
            public void onOtherException(Exception e) {
                showException(otherExceptionText(e));
            }
        });
    }

    private void showException(String msg) {
        ModuleToast.show(this, msg);
    }

    /**
     * Every server error code is mapped to a message, shown, and followed by a list refresh and
     * closing this screen, so the user returns to a refreshed list.
     */
    private void handleErrorResponse(String errorCode) {
        String msg = OkNetError.handleErrorCodeToMsg(this, errorCode);
        showException(msg);
        Log.e("jff", "533 UpdateCertActivity handleErrorResponse : ");
        OttoUtil.postRefreshListEvent();
        finish();
    }

    /**
     * The P10 is set on updateInfo before signing, so the signature covers serial, time, type,
     * reason and P10 through updateInfo's text.
     */
    private CertInfoUpdateRequest getCertInfoUpdateRequest(String updateType, String reason) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setSn(certDetailInfo.getSn());
        updateInfo.setTime(System.currentTimeMillis());
        updateInfo.setType(updateType);
        updateInfo.setReason(reason);
        String p10 = PKCS10Utils.getInstance(chipBeanType, containerNum).getP10RequestBC(chipBeanType, containerNum, certDetailInfo.getSubjectCn(), false);
        updateInfo.setP10(p10);
        String sign = DeviceWrapper.getInstance().signData(chipBeanType, containerNum, updateInfo.toString());
        CertInfoUpdateRequest certUpdateRequest = new CertInfoUpdateRequest();
        certUpdateRequest.setSign(sign);
        certUpdateRequest.setInfo(updateInfo);
        certUpdateRequest.setCardType(chipBeanType.getType());
        return certUpdateRequest;
    }

    /**
     * Forwards directly to update(); all three update paths enter through here.
     */
    public void reasonIsTemp(UpdateEvent updateEvent) {
        update(updateEvent);
    }

    /**
     * Two checks run on each edit: onTextChanged strips characters rejected by
     * EditTextUtil.stringFilter, and afterTextChanged enforces a 40-character limit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp; // 变化后的文本
        private int selectionStart; // 光标开始位置
        private int selectionEnd; // 光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the same text the edit produces; afterTextChanged reads its length.
            temp = s;
            String updateReason = updateReasonText.getText().toString();
            String filteredReason = EditTextUtil.stringFilter(updateReason);
            // When filtering removed something, the text is replaced and the cursor moved to the
            // end, so a rejected character pasted mid-text moves the cursor to the end.
            if (!updateReason.equals(filteredReason)) {
                ModuleToast.show(UpdateCertActivity.this, R.string.cert_creation_reason_text_correct);
                // setText starts this watcher again with the filtered text.
                updateReasonText.setText(filteredReason);
                updateReasonText.setSelection(filteredReason.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = updateReasonText.getSelectionStart();
            selectionEnd = updateReasonText.getSelectionEnd();
            // More than 40 characters removes the text between the character before the cursor and
            // the selection end. Example: typing at the end of a 40-character reason gives length
            // 41 with the cursor at 41, so delete(40, 41) removes the new character.
            if (temp.length() > 40) {
                ModuleToast.show(UpdateCertActivity.this, R.string.cert_creation_reason_text_length);
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                updateReasonText.setText(s);
                updateReasonText.setSelection(tempSelection);
            }
        }
    };

}
