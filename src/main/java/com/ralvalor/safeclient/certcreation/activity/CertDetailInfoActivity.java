/*
 * Shows one certificate stored in a crypto-device container and drives what the user can do with
 * it: revoke, delete, update, recover or refresh its status. The launching intent supplies the
 * chip bean, container number and cert type. onCreate reads the local certificate or certificates,
 * fills the detail fields, then picks a status panel from the bean's state. Each panel inflates
 * its own layout into certStatus and decides which bottom buttons show. Revoke, delete and update
 * set operate_type and open the shared PinDialog, whose success callback acts on that field.
 * Server answers and Otto bus events update the bean's state, redraw the panel and post the
 * changed bean on the bus.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aircert.util.CommonUtil;
import com.aircert.util.ModuleLog;
import com.baidu.idl.face.platform.ui.dialog.BindIdentifyDialog;
import com.squareup.otto.Subscribe;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.HttpResponseCallBack;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;
import com.ralvalor.safeclient.certcreation.bean.CertState;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.ChipInfo;
import com.ralvalor.safeclient.certcreation.bean.MobileInfo;
import com.ralvalor.safeclient.certcreation.bean.OkNetError;
import com.ralvalor.safeclient.certcreation.bean.request.CertApplyRequest;
import com.ralvalor.safeclient.certcreation.bean.request.CertStateRequest;
import com.ralvalor.safeclient.certcreation.bean.request.Info;
import com.ralvalor.safeclient.certcreation.bean.request.RevokedCertRequest;
import com.ralvalor.safeclient.certcreation.bean.request.WriteFailInfo;
import com.ralvalor.safeclient.certcreation.bean.request.WriteFailRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CertApplyRAStatusResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;
import com.ralvalor.safeclient.certcreation.config.IsTrue;
import com.ralvalor.safeclient.certcreation.config.Procedure;
import com.ralvalor.safeclient.certcreation.device.DeviceUtil;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.PKCS10Utils;
import com.ralvalor.safeclient.certcreation.event.RevokeResultEvent;
import com.ralvalor.safeclient.certcreation.event.RevokeSuccessEvent;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.ralvalor.safeclient.certcreation.event.UpdateCertStateEvent;
import com.ralvalor.safeclient.certcreation.exception.CardNotExistException;
import com.ralvalor.safeclient.certcreation.service.CertService;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;
import com.ralvalor.safeclient.certcreation.util.Util;
import com.ralvalor.safeclient.certcreation.view.PinDialog;

import java.io.IOException;

import okhttp3.Call;

public class CertDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView sn;
    private TextView ver;
    private TextView signAlg;//签名算法
    private TextView user;
    private TextView issuer;
    private TextView notBefore;
    private TextView notAfter;
    private RelativeLayout rlSignCert;
    private RelativeLayout rlEncryptCert;
    private RelativeLayout rlCertRule;
    private View vSignDivider;
    private View vEncryptDivider;
    /**
     * Parsed signing certificate, or null when the container has none or the read failed. In a
     * double-cert container, currentSelect decides whether this or encryptCertData is displayed.
     */
    private CertDetailInfo signCertData;
    private CertDetailInfo encryptCertData;
    /**
     * Selected tab in double-cert mode, either CertType.SIGNING or CertType.ENCRYPT;
     * initDataAndShow overwrites the SIGNING default with the intent's certType.
     */
    private String currentSelect = CertType.SIGNING;

    /**
     * Chip record from the caller. Its verify flag and state choose the panel in showCertState,
     * and server results change its state before it is posted again through
     * OttoUtil.postCertOperate.
     */
    public ChipBean bean;
    /**
     * Container index on the device. It defaults to 0 when the extra is missing and is passed to
     * every DeviceWrapper and config lookup.
     */
    public int containerNum;
    /**
     * Picks which of signCertData or encryptCertData receives the bean's certificate in
     * updateCertValue; it is also forwarded to the update and reason screens.
     */
    public String certType;//证书类型
    public boolean inUse;
    /**
     * When false, showBtn hides the whole bottom button bar, whatever button was requested.
     */
    public boolean allowApplyCert;

    /**
     * Host frame for the status panel; every show method removes the old child before adding its
     * freshly inflated layout.
     */
    private FrameLayout certStatus;
    private CertService certService = new CertService();
    private Context context;
    /**
     * Device type parsed from the bean's type string. It must be set before isDoubleCert or any
     * DeviceWrapper call; initDataAndShow does this on its first step.
     */
    private CryptoDevType chipBeanType;
    /**
     * Read from the device once in initDataAndShow, then sent with every server request and passed
     * to the reason and update screens.
     */
    private String cardID;
    /**
     * Created lazily and kept until a PIN entry succeeds. A failed entry leaves the same dialog
     * and listener in place for a retry.
     */
    private PinDialog pinDialog;
    /**
     * Operation codes stored in operate_type; the PIN dialog's success callback branches on them
     * to decide what to do once the PIN is accepted.
     */
    private final int REVOKE_CERT = 1;
    private final int DELETE_CERT = 2;
    private final int UPDATE_CERT_INFO = 3;
    private final int RECOVERY_CERT = 4;
    /**
     * Reason saved when signing a recovery request fails, so recoveryCert can be called again with
     * it once the PIN has been entered.
     */
    private String recoveryReason;

    /**
     * Pending operation for the PIN dialog; -1 means none. It is reset after a successful entry,
     * except that the recovery branch resets it before calling recoveryCert.
     */
    private int operate_type = -1;

    /**
     * Third condition, besides allowUpdate and an expired certificate, for showing the
     * expired-certificate prompt when the normal panel is drawn.
     */
    private boolean isShowUpdate = true;

    /**
     * Static handler used to post the offline error panel one second later; each posted runnable
     * keeps a reference to this activity until it runs.
     */
    private static Handler myHandler = new Handler();
    private BindIdentifyDialog bindIdentifyDialog = null;
    Button revoke;
    Button revoke_full;
    Button delete;
    Button update;
    Button refresh;
    RelativeLayout bottomButton;

    /**
     * Builds a prompt that neither back nor an outside touch can dismiss. Confirm starts the
     * update flow through the PIN dialog, and cancel only closes the prompt.
     */
    private void showCertExpiredDialog() {
        bindIdentifyDialog = new BindIdentifyDialog(this.context);
        bindIdentifyDialog.setTitle(R.string.verify_permission_title);
        bindIdentifyDialog.setMessage(R.string.cert_creation_cert_have_expired);

        bindIdentifyDialog.setModel(2);
        bindIdentifyDialog.setNegativeButtonText(R.string.cert_creation_close);
        bindIdentifyDialog.setPositiveButtonText(R.string.cert_creation_update);
        bindIdentifyDialog.setCancelable(false);
        bindIdentifyDialog.setCanceledOnTouchOutside(false);
        bindIdentifyDialog.show();

        bindIdentifyDialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                bindIdentifyDialog.dismiss();

                // Set before the PIN dialog opens, so that a successful entry falls into the
                // branch that starts UpdateCertActivity.
                operate_type = UPDATE_CERT_INFO;
                showPinDialog();
            }

            @Override
            public void doCancel() {
                bindIdentifyDialog.dismiss();
            }
        });
    }

    /**
     * Reads the launcher's extras. chipBean has no default, so without it bean stays null and the
     * bean.getType() call in initDataAndShow throws.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        bean = (ChipBean) getIntent().getSerializableExtra("chipBean");
        containerNum = getIntent().getIntExtra("containerNum", 0);
        certType = getIntent().getStringExtra("certType");
        inUse = getIntent().getBooleanExtra("inUse", false);
        allowApplyCert = getIntent().getBooleanExtra("allowApplyCert", false);
    }

    /**
     * Order matters: views are bound before initDataAndShow hides rows and fills text, and
     * chipBeanType and cardID, set there, are needed by the panels and button actions that
     * showCertState sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_detail);
        context = this;
        initPrimaryView();
        initDataAndShow();

        showCertState();
    }

    /**
     * Stores the bean's certificate under certType, reads the partner certificate from the device
     * in a double-cert container, then draws the details and reads the card ID.
     */
    private void initDataAndShow() {
        ModuleLog.e(bean.getType());

        // Must run before isDoubleCert and updateCertValue, because the cert-rule lookup is keyed
        // by chipBeanType.
        chipBeanType = CryptoDevTypeUtil.formatType(bean.getType());

        // The screen opens on the tab of the certificate the caller chose.
        currentSelect = certType;
        //双证时再读取另一张证书
        String rest = updateCertValue(bean.getCertBean());
        // rest names the other certificate type to read, or is empty in a single-cert container.
        // Example: with certType SIGNING and rule DOUBLE_CERT, updateCertValue returns ENCRYPT, so
        // the encryption certificate is read from the same container.
        if (isDoubleCert()) {
            CertDetailInfo another = DeviceWrapper.getInstance().readCertFromContainer(chipBeanType, containerNum, rest);
            if (another == null) {//另一张证书读取失败,隐藏证书规则
                rlCertRule.setVisibility(View.GONE);
            }
            // Fills whichever slot updateCertValue left empty; the value may be null if the read
            // failed.
            if (rest.equals(CertType.SIGNING)) {
                signCertData = another;
            } else {
                encryptCertData = another;
            }
        } else {
            // A single-cert container has no second certificate to switch to, so the rule row is
            // hidden.
            rlCertRule.setVisibility(View.GONE);
        }

        selectShow();

        // The card ID is fetched after the display is built and is used later by every server call
        // and forwarded screen.
        cardID = DeviceWrapper.getInstance().getCardID(chipBeanType);
        ModuleLog.e(chipBeanType);
    }

    /**
     * In double-cert mode it shows the certificate that matches currentSelect and moves the
     * underline. Otherwise it ignores currentSelect and shows whichever single certificate exists.
     */
    private void selectShow() {
        if (isDoubleCert()) {
            showData(currentSelect.equals(CertType.SIGNING) ? signCertData : encryptCertData);
            updateDivider();
        } else {
            showOnlySingleCert();
        }
    }

    /**
     * Prefers the signing certificate and hides the tab row of the type that is absent.
     */
    private void showOnlySingleCert() {
        if (signCertData != null) {
            showData(signCertData);
            rlEncryptCert.setVisibility(View.GONE);
        } else {
            showData(encryptCertData);
            rlSignCert.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps exactly one tab underline visible, under the tab named by currentSelect.
     */
    private void updateDivider() {
        if (currentSelect.equals(CertType.SIGNING)) {
            vSignDivider.setVisibility(View.VISIBLE);
            vEncryptDivider.setVisibility(View.GONE);
        } else {
            vSignDivider.setVisibility(View.GONE);
            vEncryptDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts info into the slot named by certType and returns the type still to be read: ENCRYPT or
     * SIGNING in a double-cert container, or an empty string otherwise. Any certType other than
     * SIGNING is treated as encryption.
     */
    private String updateCertValue(CertDetailInfo info) {
        if (certType.equals(CertType.SIGNING)) {
            signCertData = info;
            return isDoubleCert() ? CertType.ENCRYPT : "";
        }

        encryptCertData = info;
        return isDoubleCert() ? CertType.SIGNING : "";
    }

    /**
     * Looks up the container's rule on every call, so it depends on chipBeanType and containerNum
     * being set first.
     */
    private boolean isDoubleCert() {
        return AppConfig.getInstance().getCertConfig().getCertRule(chipBeanType, containerNum).equals(CertRule.DOUBLE_CERT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds every view used later. Only the two tab rows get this activity as their click
     * listener; the bottom buttons receive listeners from each panel.
     */
    private void initPrimaryView() {
        certStatus = findViewById(R.id.cert_detail_status);
        sn = findViewById(R.id.sn_text);
        ver = findViewById(R.id.ver_text);
        signAlg = findViewById(R.id.signAlg_text);//签名算法
        user = findViewById(R.id.user_text);
        issuer = findViewById(R.id.issuer_text);
        notBefore = findViewById(R.id.indate_start);
        notAfter = findViewById(R.id.indate_end);
        revoke = findViewById(R.id.revoked_btn);
        delete = findViewById(R.id.delete_cert_btn);
        update = findViewById(R.id.update_cert_btn);
        refresh = findViewById(R.id.refresh_cert_btn);
        revoke_full = findViewById(R.id.revoked_full_btn);
        bottomButton = findViewById(R.id.bottom_button);
        rlEncryptCert = findViewById(R.id.rl_encrypt_cert);
        rlEncryptCert.setOnClickListener(this);
        rlSignCert = findViewById(R.id.rl_sign_cert);
        rlSignCert.setOnClickListener(this);
        vSignDivider = findViewById(R.id.v_sign_divider);
        vEncryptDivider = findViewById(R.id.v_encrypt_divider);
        rlCertRule = findViewById(R.id.rl_cert_rule);
    }

    /*
        显示全屏按钮和左右两个按钮的判断
     */
    private void showBtn(Button btn) {
        // Starts with all five buttons hidden, so at most the requested one becomes visible;
        // callers that also want update make it visible afterwards.
        revoke.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        revoke_full.setVisibility(View.GONE);
        // When updates are allowed, revoke takes the half-width slot next to update; otherwise the
        // full-width revoke_full is used.
        boolean allowUpdate = AppConfig.getInstance().getServerSettingConfig().getAllowUpdate().equals(IsTrue.AYE);

        // Nothing in this class sets the bar back to visible, so once it is hidden it stays hidden
        // for later panels.
        if (allowApplyCert == false) {
            bottomButton.setVisibility(View.GONE);
        }
        // Revoke case: a NAY revoke setting hides the whole bar, which also hides any update
        // button the caller shows afterwards.
        if (btn == revoke) {
            if (AppConfig.getInstance().getServerSettingConfig().getRevoke().equals(IsTrue.NAY)) {
                bottomButton.setVisibility(View.GONE);
            } else if (allowUpdate)
                revoke.setVisibility(View.VISIBLE);
            else//吊销全屏按钮
                revoke_full.setVisibility(View.VISIBLE);
        }
        // Delete, update and refresh are shown as requested without checking settings, but they
        // stay unseen if the bar was hidden above.
        if (btn == delete) {
            delete.setVisibility(View.VISIBLE);
        }
        if (btn == update) {
            update.setVisibility(View.VISIBLE);
        }
        if (btn == refresh) {
            refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the detail text fields from one certificate; it dereferences the argument and its
     * subject and issuer, so none of them may be null.
     */
    private void showData(CertDetailInfo certDetailInfo) {
        sn.setText(certDetailInfo.getSn());
        ver.setText(certDetailInfo.getVer() + "");
        // The algorithm label is derived here. An alg containing "1.2.156.10197.1" shows
        // "SM3WithSM2". A non-empty alg without it is shown raw. A null or empty alg falls back to
        // the container's configured algType, and "SM2" there also gives "SM3WithSM2".
        String algStr = "";
        if (certDetailInfo.getAlg() != null && certDetailInfo.getAlg().length() > 0) {
            if (certDetailInfo.getAlg().contains("1.2.156.10197.1")) {
                algStr = "SM3WithSM2";
            }
        } else {
            if (AppConfig.getInstance().getCertConfig().getAlgType(chipBeanType, containerNum).equals("SM2"))
                algStr = "SM3WithSM2";
        }
        // When no label was derived, the raw alg is shown, which may be empty or null.
        if (algStr.length() > 0)
            signAlg.setText(algStr);
        else
            signAlg.setText(certDetailInfo.getAlg());
        // Every comma in a distinguished name becomes a line break; for example "CN=A,O=B"
        // displays as two lines, "CN=A" and "O=B".
        String userStr = certDetailInfo.getSubjectCn();
        String userContent = userStr.replaceAll(",", "\n");
        user.setText(userContent);
        String issuerStr = certDetailInfo.getIssuerCn();
        String issuerContent = issuerStr.replaceAll(",", "\n");
        issuer.setText(issuerContent);
        notBefore.setText(certDetailInfo.getNotBefore());
        notAfter.setText(certDetailInfo.getNotAfter());
    }

    /**
     * Prefers the signing certificate and falls back to the encryption one; it returns null when
     * neither was read. Callers use it for the serial number and the expiry check.
     */
    private CertDetailInfo getCertDetailInfo() {
        if (signCertData != null)
            return signCertData;
        else
            return encryptCertData;
    }

    /**
     * Normal-state panel: it may first prompt for an update, then offers revoke and, when updates
     * are allowed, update beside it.
     */
    private void showCertNormal() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_normal, null);
        certStatus.removeAllViews();
        certStatus.addView(view);
        // The prompt needs allowUpdate to be AYE, Util.certValidIsExpire to be true and
        // isShowUpdate; these are checked again on every redraw, so the prompt can reappear each
        // time this panel is drawn.
        if ((AppConfig.getInstance().getServerSettingConfig().getAllowUpdate().equals(IsTrue.AYE)) &&
                Util.certValidIsExpire(getCertDetailInfo()) && isShowUpdate)
            showNotifyDialog();
        // showBtn hides update, so update's visibility is set after it. The three listeners below
        // are reassigned on each draw; each sets operate_type before asking for the PIN.
        showBtn(revoke);
        if (!(AppConfig.getInstance().getServerSettingConfig().getAllowUpdate().equals(IsTrue.AYE))) {
            update.setVisibility(View.GONE);
        } else {
            update.setVisibility(View.VISIBLE);
        }
        //绑定方法
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operate_type = UPDATE_CERT_INFO;
                showPinDialog();
            }
        });
        //绑定方法
        revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = REVOKE_CERT;
                showPinDialog();
            }
        });
        //绑定方法 全屏按钮
        revoke_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = REVOKE_CERT;
                showPinDialog();
            }
        });
    }

    private void showRARevokeReject(@StringRes int strId, String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.cert_detail_reject_revoke, null);
        certStatus.removeAllViews();
        certStatus.addView(view);
        TextView revokeText = view.findViewById(R.id.revoked);
        revokeText.setText(strId);
        TextView reason = view.findViewById(R.id.reason);
        String text = getResources().getString(R.string.cert_creation_reason) + msg;
        reason.setText(text);

        if (AppConfig.getInstance().getServerSettingConfig().getAllowUpdate().equals(IsTrue.AYE)
                && Util.certValidIsExpire(getCertDetailInfo())
                && isShowUpdate) {
            showNotifyDialog();
        }
        showBtn(revoke);
        if (!(AppConfig.getInstance().getServerSettingConfig().getAllowUpdate().equals(IsTrue.AYE))) {
            update.setVisibility(View.GONE);
        } else {
            update.setVisibility(View.VISIBLE);
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operate_type = UPDATE_CERT_INFO;
                showPinDialog();
            }
        });
        revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = REVOKE_CERT;
                showPinDialog();
            }
        });
        //绑定方法 全屏按钮
        revoke_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = REVOKE_CERT;
                showPinDialog();
            }
        });
    }

    /**
     * strId stays 0 for any state other than the two handled below, which leaves the layout's own
     * text in place.
     */
    private void showUpdateWait(CertState state) {//56也显示待审核页面,等待审核
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_update_wait, null);
        int strId = 0;
        if (state == CertState.RA_UPDATE_WAIT_56) {
            strId = R.string.cert_creation_cert_update_ra_wait;
        } else if (state == CertState.WAITING_VERIFY) {
            strId = R.string.cert_creation_data_need_verify_please_wait_1;
        }
        TextView tvWaitProgress = view.findViewById(R.id.tv_wait_progress);
        if (strId != 0) {
            tvWaitProgress.setText(strId);
        }

        certStatus.removeAllViews();
        certStatus.addView(view);

        // Only refresh is offered; it asks the server for the current state again.
        showBtn(refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCertStateFromServer();
            }
        });
    }

    /**
     * Waiting panel with a caller-chosen message. It is used for revoke, recovery and update
     * waits, and its refresh button queries the server.
     */
    private void showWaitRevoke(@StringRes int strId) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_wait_agree_revoke, null);
        TextView message = view.findViewById(R.id.revokeInfo2);
        message.setText(strId);
        certStatus.removeAllViews();
        certStatus.addView(view);
        showBtn(refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCertStateFromServer();
            }
        });
    }

    /**
     * Panel for a certificate that is on the device but not usable, with the reason given by
     * strID. Only delete is offered; it asks for the PIN before ClearContainerTask empties the
     * container.
     */
    private void showNoCurrentPki(int strID) {

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_verify_fail, null);
        TextView revokeInfo1 = view.findViewById(R.id.revokeInfo1);
        revokeInfo1.setText(strID);

        certStatus.removeAllViews();
        certStatus.addView(view);

        showBtn(delete);
        //绑定方法
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = DELETE_CERT;

                showPinDialog();
            }
        });
    }

    /**
     * Delete-only panel with a fixed layout, drawn when the state query answers "4".
     */
    private void showServerNoCert() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_server_nocert, null);

        certStatus.removeAllViews();
        certStatus.addView(view);

        showBtn(delete);
        //绑定方法
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = DELETE_CERT;

                showPinDialog();
            }
        });
    }

    /**
     * Revoked panel where only delete remains. notify is true when the revocation has just been
     * learned, from a bus event or query result "1", so RevokeSuccessEvent tells other screens; it
     * is false when showCertState only redraws a known state.
     */
    private void showAgreeRevoke(boolean notify) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_agree_revoke, null);
        TextView status = view.findViewById(R.id.revoked);
        status.setText(this.getResources().getString(R.string.cert_creation_detail_revoke_success));
        showBtn(delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate_type = DELETE_CERT;
                showPinDialog();
            }
        });

        certStatus.removeAllViews();
        certStatus.addView(view);

        // Posted after the panel is in place, so subscribers react to a screen that already shows
        // the revoked state.
        if (notify)
            OttoUtil.postRevokeSuccess(new RevokeSuccessEvent(chipBeanType, containerNum));
    }

    /**
     * Error panel with the message text and a refresh button that decides at click time how to
     * re-check.
     */
    private void showException(String message) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cert_detail_error, null);
        TextView reason = view.findViewById(R.id.reason);
        reason.setText(message);

        showBtn(refresh);
        // An unverified bean goes straight to the not-in-system panel without any network call; a
        // verified one queries the server.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.getIsVerify()) {//已读取证书,但是服务没有证书
                    showNoCurrentPki();
                } else {
                    queryCertStateFromServer();
                }
            }
        });
        certStatus.removeAllViews();
        certStatus.addView(view);
    }

    /**
     * Default message for a bean that failed verification.
     */
    private void showNoCurrentPki() {
        showNoCurrentPki(R.string.cert_creation_cert_not_in_system);
    }

    private void showNotifyDialog() {
        showCertExpiredDialog();
    }

    /**
     * The listener reads operate_type when the PIN succeeds, not when the dialog is built, so the
     * action chosen last decides what runs.
     */
    private void showPinDialog() {
        if (pinDialog == null) {
            pinDialog = new PinDialog(context, chipBeanType, containerNum, new PinDialog.HandlePinResult() {
                @Override
                public void onSuccess() {
                    if (operate_type == REVOKE_CERT) {
                        startReasonActivity();
                    } else if (operate_type == DELETE_CERT) {
                        // Deletion runs in the background; on success the task posts the change
                        // and finishes this activity.
                        new ClearContainerTask().execute();
                    } else if (operate_type == RECOVERY_CERT) {
                        operate_type = -1;
                        pinDialog = null;
                        recoveryCert(recoveryReason);
                        return;
                    } else {
                        Intent intent = new Intent(context, UpdateCertActivity.class);
                        intent.putExtra("cardNum", cardID);
                        intent.putExtra("chipBean", bean);
                        intent.putExtra("certType",certType);
                        startActivity(intent);
                    }
                    // Clearing pinDialog makes the next action build a new dialog with a new
                    // listener.
                    operate_type = -1;
                    pinDialog = null;
                }

                @Override
                public void onFail(int pinResult) {
                    // A failure keeps pinDialog and operate_type, so a retry reuses them. The one
                    // singled-out code sets NET_TIMEOUT and redraws through showCertState; any
                    // other code's device error text goes to handleErrorResponse.
                    if (pinResult == 2131) {//外卡超时
                        bean.setState(CertState.NET_TIMEOUT);
                        showCertState();
                    } else {
                        handleErrorResponse(CryptoDevManager.getInstance().getErrorText(pinResult));
                    }
                }
            });
        }
        pinDialog.show();
    }

    /**
     * An unverified bean always gets the not-in-system panel, whatever its state. Otherwise each
     * state maps to one panel, and states without a case, such as AGREE_UPDATE, RECOVERY_PROGRESS
     * or DELETE_SUCCESS, leave certStatus as it was.
     */
    private void showCertState() {
        if (!bean.getIsVerify()) {
            showNoCurrentPki();
        } else {
            switch (bean.getState()) {
                case NET_ERROR:
                    //网络已断开
                    showException(getResources().getString(R.string.net_disconnected_text));
                    break;
                case NET_TIMEOUT:
                    showException(getResources().getString(R.string.net_timeout));
                    break;
                case SUCCESS:
                    showCertNormal();
                    break;
                case WAITING_AGREE_REVOKE:
                    showWaitRevoke(R.string.cert_creation_data_need_verify_please_wait_1);
                    break;
                case AGREE_REVOKE:
                    showAgreeRevoke(false);
                    break;
                case REJECT_REVOKE:
                    showRejectRevoke(R.string.cert_creation_revoke_check_reject, bean.getReason());
                    break;
                case SERVER_NOCERT:
                    showNoCurrentPki(R.string.cert_creation_server_no_cert_local_has_cert);
                    break;
                case CERT_OUT_OF_DATE:
                    showNoCurrentPki(R.string.cert_creation_cert_out_of_date);
                    break;
                case RA_REVOKE_WAIT_54:
                    showWaitRevoke(R.string.cc_cert_pass_ra_wait);
                    break;
                case RA_REVOKE_WAIT_45:
                    showWaitRevoke(R.string.cert_creation_data_need_verify_please_wait_1);
                    break;
                case RA_REVOKE_REJECT_55:
                    showRejectRevoke(R.string.cert_creation_revoke_reject, bean.getReason());
                    break;
                case RA_UPDATE_WAIT_56:
                case WAITING_VERIFY://56 和等待认证都显示等待界面
                    showUpdateWait(bean.getState());
                    break;
                case RA_UPDATE_REJECT_57:
                    showRejectRevoke(R.string.cert_creation_update_check_reject,bean.getReason());
                    break;
                case UPDATE_REJECT_BY_SERVER:
                    showRejectRevoke(R.string.cert_creation_update_check_reject,bean.getReason());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转填写吊销原因界面
     */
    private void startReasonActivity() {
        // Forwards type 2 with the chip, card, cert type and container. Because it uses
        // startActivity rather than startActivityForResult, onActivityResult never gets a result
        // from this screen.
        Intent intent = new Intent(context, ReasonActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("chipBean", bean);
        intent.putExtra("cardId", cardID);
        intent.putExtra("certType", certType);
        intent.putExtra("containerNum", containerNum);
        ModuleLog.e(cardID);
        startActivity(intent);
    }

    /**
     * Changes currentSelect and redraws. In a single-cert container selectShow ignores
     * currentSelect, so only the underline moves.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_encrypt_cert) {
            currentSelect = CertType.ENCRYPT;
            updateDivider();
            selectShow();
        } else if (id == R.id.rl_sign_cert) {
            currentSelect = CertType.SIGNING;
            updateDivider();
            selectShow();
        }
    }

    /**
     * Raw AsyncTask that empties the container off the UI thread.
     */
    private class ClearContainerTask extends AsyncTask {

        /**
         * Written in doInBackground and read in onPostExecute on the UI thread; 0 means the
         * container was cleared.
         */
        int result;

        @Override
        protected Object doInBackground(Object[] params) {
            result = DeviceWrapper.getInstance().clearContainer(chipBeanType, containerNum);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(R.string.cert_creation_is_deleting_cert);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (result == 0) {
                // On success the bean is marked DELETE_SUCCESS and posted, and a revoke-success
                // broadcast is sent before the loading indicator closes and the activity finishes.
                bean.setState(CertState.DELETE_SUCCESS);
                OttoUtil.postCertOperate(containerNum, bean);

                Intent intent = new Intent("com.ralvalor.aircert.revoke.success");
                context.sendBroadcast(intent);

                dismissLoading();

                //结束申请证书过程
                DeviceWrapper.getInstance().setApplyCertEnd(false);

                // Closes the detail screen, because the certificate it showed no longer exists on
                // the device.
                finish();
            } else {
                ModuleToast.show(context, getResources().getString(R.string.cert_creation_delete_cert_fail));
                dismissLoading();
            }
        }
    }

    /**
     * Result code 1 must carry a "reason" extra, which starts recovery; data must be non-null in
     * that case. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String reason = data.getStringExtra("reason");
            recoveryCert(reason);
        }
    }

    /**
     * Otto subscriber. The state comes from the event's chip bean, not this activity's bean. Only
     * four states redraw the panel, and the event's bean is always posted on again.
     */
    @Subscribe
    public void handleRevokeResult(RevokeResultEvent event) {
        CertState state = event.getChipBean().getState();

        if (state == CertState.WAITING_AGREE_REVOKE) {
            showWaitRevoke(R.string.cert_creation_data_need_verify_please_wait_1);
        } else if (state == CertState.AGREE_REVOKE) {
            showAgreeRevoke(true);
        } else if (state == CertState.REJECT_REVOKE) {
            showRejectRevoke(R.string.cert_creation_revoke_reject, event.getReason());
        } else if (state == CertState.RA_REVOKE_WAIT_45) {
            showWaitRevoke(R.string.cert_creation_ra_wait);
        }
        OttoUtil.postCertOperate(event.getContainerNum(), event.getChipBean());
    }

    /**
     * Rejection panel that shows a localized prefix followed by msg; a null msg shows as "null"
     * through string concatenation.
     */
    private void showRejectRevoke(@StringRes int strId, String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.cert_detail_reject_revoke, null);

        certStatus.removeAllViews();
        certStatus.addView(view);
        TextView revoke = view.findViewById(R.id.revoked);
        revoke.setText(strId);
        TextView reason = view.findViewById(R.id.reason);

        // Example: a prefix of "Reason:" and msg "expired" display as "Reason:expired", with no
        // separator added.
        String text = getResources().getString(R.string.cert_creation_reason) + msg;
        reason.setText(text);

        // Buttons are set directly rather than through showBtn: refresh is shown and delete
        // hidden, while revoke, update and the bar keep their earlier visibility.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCertStateFromServer();
            }
        });

        refresh.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }

    @Override
    protected int getTitleRes() {
        return R.string.cert_creation_cert_detail;
    }

    /**
     * 解冻证书
     */
    private void recoveryCert(String revokeReason) {
        // The loading indicator shows first; when offline, the error panel replaces it one second
        // later.
        showLoading(R.string.cert_creation_is_recoverying_cert);

        if (!CommonUtil.isNetworkConnected(context)) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showException(getResources().getString(R.string.net_disconnected_text));
                    dismissLoading();
                }
            }, 1000);
            return;
        }

        RevokedCertRequest revokeRequest = new RevokedCertRequest();
        Info info = new Info();
        // The request needs the certificate serial; with neither certificate loaded it only logs
        // and stops.
        if(getCertDetailInfo()!=null) {
            String sn = getCertDetailInfo().getSn();
            info.setSn(sn);
            info.setReason(revokeReason);
            info.setTime(System.currentTimeMillis());
            revokeRequest.setInfo(info);
            // The device signs info's string form, so the serial, reason and time set above must
            // be in place before this call.
            String sign = DeviceWrapper.getInstance().signData(chipBeanType, containerNum, info.toString());

            // A result starting with "errorCode" is treated as needing the PIN: the reason is
            // saved and the PIN dialog calls this method again on success.
            if (sign.startsWith("errorCode")) {
                dismissLoading();
                operate_type = RECOVERY_CERT;
                recoveryReason = revokeReason;
                showPinDialog();
                return;
            }
            revokeRequest.setSign(sign);
            // cardType is the numeric code from convertCardType, sent as a string.
            revokeRequest.setCardType(CryptoDevTypeUtil.convertCardType(chipBeanType.getType()) + "");
            certService.thawingCert(revokeRequest, cardID, new HttpResponseCallBack<CommonResponse>() {
                @Override
                public void onOtherException(Exception e) {
                    e.printStackTrace();
                    showException(otherExceptionText(e));
                }

                @Override
                public void onIoExceptionFailure(Call call, IOException e) {
                    showException(getResources().getString(R.string.net_disconnected_text));
                }

                @Override
                public void onSuccessfulResponse(Call call, CommonResponse commonResponse) {
                    // Only results "0", "1" and "2" are handled; "1" updates and posts the bean
                    // without redrawing, and any other value changes nothing on screen.
                    String result = commonResponse.getResult();
                    if (result.equals("0")) {//解冻申请成功，待审核
                        bean.setState(CertState.RECOVERY_PROGRESS);
                        showWaitRevoke(R.string.cert_creation_data_need_verify_please_wait_1);

                        OttoUtil.postCertOperate(containerNum, bean);
                    } else if (result.equals("1")) {//解冻成功
                        bean.setState(CertState.RECOVERY_SUCCESS);
                        OttoUtil.postCertOperate(containerNum, bean);
                    } else if (result.equals("2")) {//解冻申请拒绝
                        showRejectRevoke(R.string.cert_creation_recovery_fail, commonResponse.getMessage());
                    }
                }

                @Override
                public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                    // Error codes go through handleErrorResponse, which treats NOT_EXIST_INFO_CODE
                    // as revoked.
                    handleErrorResponse(baseErrorResponse.getErrCode());
                }

                @Override
                public void dismissDialog() {
                    dismissLoading();
                }
            });
        }else{
            dismissLoading();
            ModuleLog.e("sn为空");
        }
    }

    /**
     * 从服务器获取证书状态
     */
    private void queryCertStateFromServer() {
        // Offline: a toast shows at once and the error panel one second later, before any request
        // is built.
        if (!CommonUtil.isNetworkConnected(context)) {
            ModuleToast.show(context, R.string.net_disconnected_text);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showException(getResources().getString(R.string.net_disconnected_text));
                    dismissLoading();
                }
            }, 1000);
            return;
        }

        // The loading indicator appears only after the connectivity check passes.
        showLoading(R.string.cert_creation_is_checking_cert);

        CertStateRequest certStateRequest = new CertStateRequest();
        // With no certificate loaded, an empty serial is sent.
        if(getCertDetailInfo()!=null) {
            certStateRequest.setSn(getCertDetailInfo().getSn());
        }else{
            certStateRequest.setSn("");
        }
        certStateRequest.setCardType(CryptoDevTypeUtil.convertCardType(chipBeanType.getType()) + "");
        ModuleLog.e("");
        certService.certStateQuery(certStateRequest, cardID, new HttpResponseCallBack<CommonResponse>() {
            @Override
            public void onOtherException(Exception e) {
                // Only a missing card gets a panel; other exceptions are only printed.
                if (e instanceof CardNotExistException) {
                    showException(getResources().getString(R.string.cert_creation_device_not_exist));
                } else
                    e.printStackTrace();
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                showException(getResources().getString(R.string.net_disconnected_text));
            }

            @Override
            public void onSuccessfulResponse(Call call, CommonResponse commonResponse) {
                // Maps the result string to a bean state and a panel. "3" stores AGREE_UPDATE but
                // draws the normal panel, "4" draws the server-no-cert panel without changing
                // state, and "47" starts an RA status request. Codes with empty branches change
                // nothing, yet the bean is still posted.
                String result = commonResponse.getResult();
                if (result.equals("0")) {//待审核
                    bean.setState(CertState.WAITING_AGREE_REVOKE);
                    showWaitRevoke(R.string.cert_creation_data_need_verify_please_wait_1);
                } else if (result.equals("1")) {//审核通过，证书吊销
                    bean.setState(CertState.AGREE_REVOKE);
                    showAgreeRevoke(true);
                } else if (result.equals("2")) {//审核拒绝
                    bean.setState(CertState.REJECT_REVOKE);
                    bean.setReason(commonResponse.getMessage());
                    showRejectRevoke(R.string.cert_creation_revoke_check_reject, commonResponse.getMessage());
                } else if (result.equals("3")) {//证书正常
                    bean.setState(CertState.AGREE_UPDATE);
                    showCertNormal();
                } else if (result.equals("4")) {//服务器无证书
                    //服务器无证,提示错误,并以服务器为准.提供删除证书功能
                    showServerNoCert();
                } else if (result.equals("5")) {

                } else if (result.equals("6")) {

                } else if (result.equals("7")) {
                } else if (result.equals("8")) {

                } else if (result.equals("9")) {

                } else if (result.equals("10")) {

                } else if (result.equals("11")) {

                } else if (result.equals("12")) {

                } else if (result.equals("13")) {//更新审核拒绝
                    bean.setState(CertState.UPDATE_REJECT_BY_SERVER);
                    bean.setReason(commonResponse.getMessage());
                    showRejectRevoke(R.string.cert_creation_update_check_reject, bean.getReason());
                }else if (result.equals("14")){

                }else if(result.equals("55")){
                    bean.setState(CertState.RA_REVOKE_REJECT_55);
                    bean.setReason(commonResponse.getMessage());
                    showRejectRevoke(R.string.cert_creation_revoke_check_reject, bean.getReason());
                } else if (result.equals("56")) {
                    bean.setState(CertState.RA_UPDATE_WAIT_56);
                    showUpdateWait(CertState.RA_UPDATE_WAIT_56);
                } else if (result.equals("47")) {
                    // The PKCS#10 request is built from the current certificate's subject, so
                    // getCertDetailInfo must return non-null here.
                    applyRAstatus(PKCS10Utils.getInstance(chipBeanType, containerNum).getP10RequestBC(chipBeanType, containerNum, getCertDetailInfo().getSubjectCn(), false));
                } else if (result.equals("57")) {//更新证书审核拒绝
                    bean.setState(CertState.RA_UPDATE_REJECT_57);
                    bean.setReason(commonResponse.getMessage());
                    showRejectRevoke(R.string.cert_creation_update_check_reject, commonResponse.getMessage());
                } else if (result.equals("54")) {//证卡进入ra
                    bean.setState(CertState.RA_REVOKE_WAIT_54);
                    showWaitRevoke(R.string.cc_cert_pass_ra_wait);
                }
                // Posted after every successful answer, including codes that left the bean
                // unchanged.
                OttoUtil.postCertOperate(containerNum, bean);
                dismissLoading();
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                handleErrorResponse(baseErrorResponse.getErrCode());
                dismissLoading();
            }

            @Override
            public void dismissDialog() {
                dismissLoading();
            }
        });

    }

    /**
     * Asks the RA for the status of a certificate request built from p10. When offline it returns
     * after a toast without touching the apply flag.
     */
    private void applyRAstatus(String p10) {
        if (!CommonUtil.isNetworkConnected(context)) {
            ModuleToast.show(context, R.string.net_disconnected_text);
            return;
        }
        // A null request means p10 was empty, or was an error that getCertApplyReq has already
        // handled.
        CertApplyRequest certApplyRequest = getCertApplyReq(p10);
        if (certApplyRequest == null) {
            return;
        }
        certService.applyRAStatus(certApplyRequest, cardID, new HttpResponseCallBack<CertApplyRAStatusResponse>() {
            @Override
            public void onOtherException(Exception e) {
                e.printStackTrace();
                // Each failure path calls setApplyCertEnd(false); the IO and error-response paths
                // also post a swipe-pull result.
                DeviceWrapper.getInstance().setApplyCertEnd(false);
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                DeviceWrapper.getInstance().setApplyCertEnd(false);
                OttoUtil.postSwipePullResult(true);
            }

            @Override
            public void onSuccessfulResponse(Call call, CertApplyRAStatusResponse certApplyResponse) {
                // Result "1" carries a certificate to write, and "52" shows the RA waiting text;
                // other results leave the screen as it is.
                String result = certApplyResponse.getResult();
                if (result.equals("1")) //返回证书,写入卡中
                {
                    String cert = certApplyResponse.getMessage();
                    // Drops the first 9 and the last 2 characters of the message before writing;
                    // for a 20-character message, indices 9 to 17 are kept.
                    cert = cert.substring(9, cert.length() - 2);
                    WriteCertTask task = new WriteCertTask(cert);
                    task.execute();
                } else if (result.equals("52")) {
                    showWaitRevoke(R.string.cert_creation_cert_update_ra_wait);
                } else if (result.equals("53")) {

                }
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                DeviceWrapper.getInstance().setApplyCertEnd(false);//fail!
                String errorCode = baseErrorResponse.getErrCode();
                handleErrorResponse(errorCode);
                OttoUtil.postSwipePullResult(true);
            }

            @Override
            public void dismissDialog() {

            }
        });
    }

    /**
     * Writes the RA-issued certificate into the container off the UI thread; a return of 0 from
     * writeUpdateCert means success.
     */
    class WriteCertTask extends AsyncTask<Void, Void, Integer> {

        private String cert;

        public WriteCertTask(String cert) {
            this.cert = cert;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(R.string.cert_creation_is_update_cert);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return DeviceWrapper.getInstance().writeUpdateCert(chipBeanType, containerNum, cert);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 0) {
                // Reads back from the device instead of parsing the string, so the display matches
                // what was stored.
                CertDetailInfo afterUpdate = DeviceWrapper.getInstance().readCertFromContainer(chipBeanType, containerNum, certType);
                String rest = updateCertValue(afterUpdate);

                // In a double-cert container the partner certificate is read again as well, so
                // both tabs stay current.
                if (!TextUtils.isEmpty(rest)) {
                    CertDetailInfo another = DeviceWrapper.getInstance().readCertFromContainer(chipBeanType, containerNum, rest);
                    if (rest.equals(CertType.SIGNING)) {
                        signCertData = another;
                    } else {
                        encryptCertData = another;
                    }
                }
                selectShow();

                // showCertNormal reads only config and the certificate, so it can run before the
                // bean state changes.
                showCertNormal();
                bean.setState(CertState.AGREE_UPDATE);
                // The bean carries the certificate of its own certType, as just read back.
                bean.setCertDetailInfo(certType.equals(CertType.SIGNING) ? signCertData : encryptCertData);
                OttoUtil.postCertOperate(containerNum, bean);
                dismissLoading();
            } else {
                dismissLoading();
                // A failed write is reported to the server with status "1" and the serial parsed
                // from the certificate string.
                writeCertToServer(chipBeanType, DeviceWrapper.getInstance().getSn(chipBeanType, containerNum, cert), "1");
            }
        }
    }

    //上报写卡结果给服务器
    private void writeCertToServer(CryptoDevType type, String sn, String status) {
        // Builds and signs a write-result report the same way as a recovery request, but it never
        // prompts for the PIN.
        WriteFailRequest request = new WriteFailRequest();
        WriteFailInfo info = new WriteFailInfo();
        info.setSn(sn);
        info.setStatus(status);
        info.setTime(System.currentTimeMillis());
        request.setInfo(info);
        // The device signs info's string form, so the serial, status and time must be set first.
        String sign = DeviceWrapper.getInstance().signData(type, containerNum, info.toString());
        // A signing error shows its code in the error panel: substring(9) drops the 9-character
        // "errorCode" prefix, so "errorCode123" shows "123".
        if (sign.startsWith("errorCode")) {
            showException(sign.substring(9));
            return;
        }
        request.setSign(sign);
        request.setCardType(CryptoDevTypeUtil.convertCardType(type.getType()) + "");

        certService.uploadWriteCertResult(request, cardID, new HttpResponseCallBack<CommonResponse>() {
            @Override
            public void onOtherException(Exception e) {
                e.printStackTrace();
                showException(otherExceptionText(e));
            }

            @Override
            public void onIoExceptionFailure(Call call, IOException e) {
                // Checks connectivity again to tell being offline apart from a timeout.
                int netRes;
                if (!CommonUtil.isNetworkConnected(context)) {
                    netRes = R.string.net_disconnected_text;
                } else {
                    netRes = R.string.net_timeout;
                }
                showException(getResources().getString(netRes));
            }

            @Override
            public void onSuccessfulResponse(Call call, CommonResponse commonResponse) {
                // Even a successful upload ends on the write-failure panel, because the
                // certificate was not written to the card.
                showException(getResources().getString(R.string.cert_creation_write_authentiation_fail));//验证写卡失败
            }

            @Override
            public void onFailResponse(Call call, BaseErrorResponse baseErrorResponse) {
                handleErrorResponse(baseErrorResponse.getErrCode());
            }

            @Override
            public void dismissDialog() {

            }
        });
    }

    /**
     * 处理错误码
     */
    private void handleErrorResponse(String errorCode) {
        // Only NOT_EXIST_INFO_CODE gets special handling; any other value, including device error
        // text passed from the PIN dialog, becomes a message on the error panel.
        if (errorCode.equals(OkNetError.NOT_EXIST_INFO_CODE)) {//证书不存在
            showNoCurrentPki(R.string.cert_creation_server_no_cert_local_has_cert);
            bean.setState(CertState.AGREE_REVOKE);//服务器上不存在证书时证书状态为吊销成功
            OttoUtil.postCertOperate(containerNum, bean);
        } else {
            // OkNetError turns the code into display text, and the error panel then offers
            // refresh.
            String msg = OkNetError.handleErrorCodeToMsg(this, errorCode);
            showException(msg);
        }
    }

    /**
     * 根据事件结果刷新等待界面
     */
    @Subscribe
    public void handleUpdateCertStateEvent(UpdateCertStateEvent event) {
        ModuleLog.e("handleUpdate");
        // The event's result is used as the string resource id for the waiting text.
        showWaitRevoke(event.getResult());
    }

    /**
     * Builds the RA status request. It returns null for an empty p10, or for one starting with
     * "errorCode" after showing the error, resetting the apply flag and posting a swipe-pull
     * result.
     */
    private CertApplyRequest getCertApplyReq(String p10) {
        if (TextUtils.isEmpty(p10)) {
            return null;
        }
        if (p10.startsWith("errorCode")) {
            if (p10.contains("^[0-6]*$")) {
            }
            // substring(9) strips the "errorCode" prefix, so only the code reaches
            // handleErrorResponse.
            handleErrorResponse(p10.substring(9));
            DeviceWrapper.getInstance().setApplyCertEnd(false);
            OttoUtil.postSwipePullResult(true);
            return null;
        }
        if (p10.isEmpty()) {
            DeviceWrapper.getInstance().setApplyCertEnd(false);
        }

        CertApplyRequest certApplyRequest = new CertApplyRequest();
        ChipInfo chipInfo = new ChipInfo();
        DeviceWrapper deviceWrapper = DeviceWrapper.getInstance();
        // Device identity comes from DeviceWrapper, and the phone number from shared preferences.
        chipInfo.setCardType(CryptoDevTypeUtil.convertCardType(chipBeanType.getType()) + "");
        chipInfo.setImei(deviceWrapper.getIMEI());
        String imsi = deviceWrapper.getIMSI();
        chipInfo.setImsi(imsi);
        chipInfo.setPhone(SharePreferencesUtil.getPhoneNum(context));

        certApplyRequest.setChipInfo(chipInfo);

        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setCommType(DeviceUtil.getInstance().getOperator() + "");
        mobileInfo.setTerminalBand(DeviceUtil.getInstance().getBrand());
        mobileInfo.setTerminalType("1");
        certApplyRequest.setMobileInfo(mobileInfo);

        // The identity number is the stored ID card number for the chip type, unless the
        // configured procedure is PHONE, in which case the phone number is used.
        if (!AppConfig.getInstance().getServerSettingConfig().getProcedure().equals(Procedure.PHONE)) {
            certApplyRequest.setIdentityNo(SharePreferencesUtil.getIDCardNo(context, chipBeanType.getType()));
        } else {
            certApplyRequest.setIdentityNo(SharePreferencesUtil.getPhoneNum(context));
        }
        certApplyRequest.setP10(p10);
        return certApplyRequest;
    }

    /**
     * Otto request to close a screen by class name; it matches only this class's fully qualified
     * name and closes without a transition animation.
     */
    @Subscribe
    public void handleSpecificActivity(SpecificActivity activity) {
        if (this.getClass().getName().equals(activity.getTag())) {
            this.finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleLog.e("");
    }
}
