/*
 * Base screen for the module: wraps every subclass layout in a shared title bar, manages one
 * progress dialog, and keeps each screen registered on the event bus from onCreate to onDestroy.
 * Subclasses override the hook methods to supply the title, the back-button mode, dialog
 * cancelability and intent parsing.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.exception.CardNotExistException;
import com.ralvalor.safeclient.certcreation.service.CertService;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;

/**
 * 界面基类：标题栏、加载框、事件总线
 */
public class BaseActivity extends Activity {

    /**
     * Shared by all screens; holds the class name of whichever screen resumed last.
     */
    private static String topActivity = "";

    protected ImageView rightBtn;
    protected CertService service = new CertService();
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hooks run before super.onCreate, so fields a subclass fills from the intent are
        // ready when its own onCreate body continues.
        getIntentData();
        getData();
        super.onCreate(savedInstanceState);
        OttoUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = getClass().getName();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dismissing the dialog before destruction keeps the bus and the dialog
        // window from holding a destroyed activity.
        OttoUtil.unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    protected void getIntentData() {
    }

    protected void getData() {
    }

    protected int getTitleRes() {
        return 0;
    }

    /**
     * @return 0 不显示返回键
     */
    protected int getToolbarType() {
        return 1;
    }

    protected boolean setDialogCancelable() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        // The subclass layout is inflated into the base content container, so ids from both
        // layouts are found through this activity.
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.base_content), true);
        if (getTitleRes() != 0) {
            ((TextView) findViewById(R.id.title_text)).setText(getTitleRes());
        }
        View back = findViewById(R.id.title_back);
        back.setVisibility(getToolbarType() == 0 ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // rightBtn is assigned only here, so setRightImage must be called after setContentView.
        rightBtn = findViewById(R.id.title_right_btn);
    }

    protected void setRightImage(int res, View.OnClickListener listener) {
        rightBtn.setImageResource(res);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 只显示一段文字的界面
     */
    protected void showInfo(String text) {
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.info_text)).setText(text);
    }

    protected void showLoading() {
        showLoading(R.string.cc_loading);
    }

    protected void showLoading(int res) {
        if (loading == null) {
            loading = new ProgressDialog(this);
            // Cancelability is read once, when the dialog is first created; later calls reuse the
            // dialog and change only the message.
            loading.setCancelable(setDialogCancelable());
        }
        loading.setMessage(getString(res));
        loading.show();
    }

    protected void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 请求中非网络异常的提示：未检测到设备，或未知错误
     */
    protected String otherExceptionText(Exception e) {
        // The exception message is passed as a format argument to whichever string is chosen.
        return getString(e instanceof CardNotExistException
                ? R.string.cert_creation_device_not_exist : R.string.cert_creation_unknown_error_2, e.getMessage());
    }

    public Context getContext() {
        return this;
    }

    /**
     * @return 最后显示的界面类名
     */
    public String getTopActivity(Context context) {
        return topActivity;
    }

    public void next() {
    }
}
