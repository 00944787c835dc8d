/*
 * Android screen that lists one certificate entry per crypto device or stored certificate
 * configuration, and routes the user into certificate application. On the first resume it checks
 * storage and phone-state permissions, then builds the list by merging database rows with the
 * devices reported by DeviceWrapper; if a permission is missing, a dialog either requests the
 * permissions or closes the screen. Pull-to-refresh and several Otto subscriptions drive the
 * adapter's own refresh. An application flow arrives as a RequestPhonePermission event, which
 * stores type and cardID; these are read later when the PhonePermissionResult event launches
 * PhoneInputActivity.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.aircert.util.CommonUtil;
import com.aircert.util.ModuleLog;
import com.baidu.idl.face.platform.ui.dialog.BindIdentifyDialog;
import com.baidu.idl.face.platform.ui.utils.HTMLText;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.otto.Subscribe;
import com.ralvalor.a3rdplugin.demo.ocr.XDJAOCR;
import com.ralvalor.aspectjmodule.annotation.XdjaPermission;
import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.cryptodev.driver.xdja.XdjaDevExtraInfo;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.adapter.RecyclerViewAdapter;
import com.ralvalor.safeclient.certcreation.bean.CertItemBean;
import com.ralvalor.safeclient.certcreation.bean.ServerAddress;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.device.NetVHSMHandle;
import com.ralvalor.safeclient.certcreation.event.ChooseAddressEvent;
import com.ralvalor.safeclient.certcreation.event.PhonePermissionResult;
import com.ralvalor.safeclient.certcreation.event.QueryFinishEvent;
import com.ralvalor.safeclient.certcreation.event.RefreshListEvent;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.event.RevokeSuccessEvent;
import com.ralvalor.safeclient.certcreation.event.SwipeEnableEvent;
import com.ralvalor.safeclient.certcreation.task.ChooseTask;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joor.Reflect;

/**
 * <pre>
 * Description  : 显示空白证书和已有证书列表
 * </pre>
 */
public class CertViewActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * RecyclerView的Adapter
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Cleared on the first onResume so the list is built only once from there; later reloads come
     * from the permission callback or the adapter.
     */
    private boolean isFirstStart = true;
    /**
     * Set to 0 by initConfigView and returned by getToolbarType.
     */
    private int navigateType ;
    private int titleRes;
    /**
     * Holds the device type between the RequestPhonePermission event and posting the result; reset
     * to -1 once the result is posted.
     */
    private int type = -1;//记录当前请求界面申请证书的类型
    /**
     * Unlike type, never reset, so applyCert and routePhoneInput use the card number from the most
     * recent request.
     */
    private String cardID;//记录当前请求界面申请证书的卡号
    /**
     * Cleared while a permission request is being answered so the onResume that follows the system
     * dialog does not act; the delayed task in onRequestPermissionsResult(boolean) sets it back.
     */
    private boolean isResumeExe = true;//为false时onResume不执行刷新
    private List<CertItemBean> certItemBeans = null;
    private LinearLayout noChip;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so navigateType and titleRes already hold their values if the
        // base class calls getToolbarType or getTitleRes while creating.
        initConfigView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_view);
        setRightImage(R.drawable.settings, this);
        ModuleLog.e("");
        initView();
    }

    private void initConfigView(){
        navigateType = 0;

        titleRes = R.string.cert_creation_cert_view;

        // The software device is disabled when the feature flag turns VHSM off or the certificate
        // config has no VHSM; otherwise it is enabled.
        if (FeatureConfig.getInstance().isDisableVHSM() || !AppConfig.getInstance().getCertConfig().hasVHSM()){
            CryptoDevManager.getInstance().setDisableSoft(true);
        }else {
            CryptoDevManager.getInstance().setDisableSoft(false);
        }
    }

    /**
     * 检查更新
     * */
    private void updateApp() {
        // Looks up the update executor by class name through jOOR reflection, calls its static
        // getInstance and then onForceShowUpdateDialog on that instance; jOOR throws
        // ReflectException if the class or a method cannot be found.
        Reflect.on("com.ralvalor.updatelibrary.XDJAUpdateExecutor")
                .call("getInstance").call("onForceShowUpdateDialog", getContext());
    }

    @Override
    protected int getToolbarType() {
        return navigateType;
    }

    protected int getTitleRes() {
        return titleRes;
    }

    /**
     * Both entries must be granted before the first list load; showInvalidPermissionDialog checks
     * the same two permissions.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static final int PERMISSION_CODE = 23;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isResumeExe){
            return;
        }
        // Only the first resume loads the list; every resume, including the first, still runs the
        // OCR file check below.
        if (isFirstStart) {
            isFirstStart = false;
            if(checkValidPermission(permissions)){
                ModuleLog.e("");
                getCertAndShow();
            }else{
                showInvalidPermissionDialog();
            }
        }
        String ocrCompany = AppConfig.getInstance().getServerSettingConfig().getOcrCompany();
        // For this one OCR provider, the OCR files are copied when they are not installed yet, or
        // when they are installed but fail the version check.
        if (ocrCompany.equals("信大捷安")) {
            if (!XDJAOCR.isInstall(this)) {
                //初始化文件
                XDJAOCR.copyFile(this);
            } else if (!XDJAOCR.isVersionOK(this)) {
                //替换文件
                XDJAOCR.copyFile(this);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty argument list gives
     * true.
     */
    private boolean checkValidPermission(String ... permissions){
        for (String s : permissions){
            if(ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    private void getCertAndShow() {
        // An adapter whose refresh flag is false skips exactly one reload and re-arms the flag;
        // applyCert clears the flag before opening the phone input screen.
        if (recyclerViewAdapter != null
                && !recyclerViewAdapter.getIsRefresh()) {
            recyclerViewAdapter.setIsRefresh(true);
            ModuleLog.e("不再刷新");
            return;
        }
        noChip = findViewById(R.id.no_chip);
        recyclerViewAdapter.clear();
        ModuleLog.e("");
        // If neither the database nor the device map yields any entry, the swipe list is hidden
        // and the no-chip view is shown instead.
        certItemBeans = initList(getCurrentCardTypeList());
        if (certItemBeans != null && certItemBeans.size() != 0) {
            swipe.setVisibility(View.VISIBLE);
            noChip.setVisibility(View.GONE);
            recyclerViewAdapter.addAll(certItemBeans);
        } else {
            swipe.setVisibility(View.GONE);
            noChip.setVisibility(View.VISIBLE);
        }
    }

    private void showInvalidPermissionDialog(){
        // Only the permissions still denied are listed, so the message names just what is missing.
        ArrayList<String> list = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(getString(R.string.verify_permission_content_item2));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(getString(R.string.verify_permission_content_item3));
        }
        final String permission = HTMLText.formatPermissionText(CertViewActivity.this, list);
        final BindIdentifyDialog bindIdentifyDialog = new BindIdentifyDialog(CertViewActivity.this);
        bindIdentifyDialog.setTitle(R.string.verify_permission_title);
        bindIdentifyDialog.setMessage(
                permission);
        bindIdentifyDialog.setModel(2);
        bindIdentifyDialog.setNegativeButtonText(R.string.cert_creation_cancel);
        bindIdentifyDialog.setPositiveButtonText(R.string.cert_creation_ok);
        bindIdentifyDialog.setCancelable(false);
        bindIdentifyDialog.setCanceledOnTouchOutside(false);
        bindIdentifyDialog.show();
        // Confirm asks for the permissions again through checkoutPermission; cancel closes this
        // screen.
        bindIdentifyDialog.setClickListener(new BindIdentifyDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                bindIdentifyDialog.dismiss();
                checkoutPermission();
            }

            @Override
            public void doCancel() {
                bindIdentifyDialog.dismiss();
                finish();
            }
        });
    }

    @Subscribe
    public void requestPhonePermission(RequestPhonePermission requestPhonePermission) {
        ModuleLog.d("3收到请求准备申请电话权限：" + toString());
        type = requestPhonePermission.getType();
        cardID = requestPhonePermission.getCardID();
        requestPhonePermission();
    }

    @XdjaPermission(permissions = Manifest.permission.READ_PHONE_STATE)
    private void requestPhonePermission() {
        // Below Android M there are no runtime permissions, so the result is posted at once; from
        // M on this method body posts nothing itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sendPhonePermissionResult();
        }
    }

    /**
     * 发送电话权限结果
     */
    private void sendPhonePermissionResult() {
        ModuleLog.d("5电话权限允许结果发送：" + toString());
        // Subscribers receive the stored type; cardID stays set for the launch that follows.
        OttoUtil.postPhonePermissionResult(type);
        type = -1;
    }
    /**
     * 电话权限 回调接口
     */
    @Subscribe
    public void onPhonePermission(PhonePermissionResult phonePermissionResult){
        applyCert(phonePermissionResult.getType());
    }

    /**
     * 进入手机号输入界面
     */
    private void applyCert(int type) {
        // Skips the launch when the top activity's name already contains PhoneInputActivity, so
        // repeated events do not open the screen twice.
        if (getTopActivity(this).contains("PhoneInputActivity")) {
            ModuleLog.d("界面已存在，放弃");
            return;
        }
        ModuleLog.d("7可以启动新界面：" + CertViewActivity.this.toString());
        // The device type and card number are saved to preferences before PhoneInputActivity
        // starts.
        SharePreferencesUtil.saveCurrentDevType(CertViewActivity.this, type);
        SharePreferencesUtil.saveDevCardID(CertViewActivity.this, cardID);
        if (recyclerViewAdapter != null) {
            // Makes the next getCertAndShow skip its reload once.
            recyclerViewAdapter.setIsRefresh(false);
        }
        routePhoneInput(type);
    }

    private void routePhoneInput(int type) {
        Intent intent = new Intent(CertViewActivity.this, PhoneInputActivity.class);
        // The integer device type is converted by CryptoDevTypeUtil before it is passed as the
        // cardType extra.
        intent.putExtra("cardType", CryptoDevTypeUtil.formatType(type));
        intent.putExtra("cardNum", cardID);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( recyclerViewAdapter != null )
            recyclerViewAdapter.destroy();
    }


    /**
     * 获取存在的PK类型
     */
    private List<String> getCurrentCardTypeList() {
        // Adds the card-type string of each detected device; two devices of the same type add that
        // string twice, and a null device map gives an empty list.
        List<String> cardTypeList = new ArrayList<>();
        Map<Integer, CryptoDevInfo> devInfoMap = DeviceWrapper.getInstance().getDevInfo();
        if (devInfoMap == null) return cardTypeList;
        for (Map.Entry<Integer, CryptoDevInfo> cryptoDevInfoEntry : devInfoMap.entrySet()) {
            if (cryptoDevInfoEntry !=null ) cardTypeList.add(CardType.toString(cryptoDevInfoEntry.getValue().getType()));
        }
        return cardTypeList;
    }

    /**
     * Builds the list beans from the database rows and the detected devices. For example, with
     * rows for type A and a VHSM type and detected devices A and B, the result is A with its row,
     * VHSM with a software device, and B with a default config: three beans, sorted by
     * CertItemBean's ordering.
     */
    private List<CertItemBean> initList(List<String> currentCardTypeList) {
        Map<Integer, CryptoDevInfo> currentCardMaps = DeviceWrapper.getInstance().getDevInfo();
        List<CertItemBean> all = new ArrayList<>();
        List<TableCertConfig> tableValue;
        try{
            // Any exception while reading the table is treated as an empty table, so only the
            // detected devices are listed.
            tableValue = SQLite.select()
                    .from(TableCertConfig.class)
                    .queryList();
        }catch (Exception e){
            tableValue = new ArrayList<>();
        }
        HashSet<String> tableCardSet = new HashSet<>();
        for (TableCertConfig config : tableValue) {
            String cardType = config.getCardType();
            tableCardSet.add(cardType);
            // VHSM rows are listed even when no device of that type is detected, because they get
            // a software device built here. Its card id comes from NetVHSMHandle, with null
            // replaced by an empty string.
            if (cardType.equals(CardType.OFFLINE_VHSM) || cardType.equals(CardType.ONLINE_VHSM)) {
                CryptoDevInfo netVhsm = new CryptoDevInfo();
                String cardId = NetVHSMHandle.getNetVhsmCardId(this);
                netVhsm.setCardId(cardId == null ? "" : cardId);
                netVhsm.setDriver("ChipManagerDriver");
                netVhsm.setType(CryptoDevType.DEV_TYPE_Soft);
                XdjaDevExtraInfo extraInfo = new XdjaDevExtraInfo();
                netVhsm.setPrivateData(extraInfo.setType(32));
                CertItemBean bean = new CertItemBean();
                bean.setCertConfig(config);
                bean.setCryptoDevInfo(netVhsm);
                all.add(bean);
            } else {
                // A non-VHSM row is listed only when a device of its type is present; that device
                // is looked up under the numeric type that CardType.toType gives.
                if (currentCardTypeList.contains(cardType)) {
                    CertItemBean bean = new CertItemBean();
                    bean.setCertConfig(config);
                    bean.setCryptoDevInfo(currentCardMaps.get(CardType.toType(cardType).getType()));
                    all.add(bean);
                }
            }
        }

        for (String currentCardType : currentCardTypeList) {
            // Detected devices without a row of their own get a default config carrying their card
            // type.
            if (!tableCardSet.contains(currentCardType)) {
                TableCertConfig tableCertConfig = TableCertConfig.initDefaultOne();
                tableCertConfig.cardType = currentCardType;
                CertItemBean bean = new CertItemBean();
                bean.setCryptoDevInfo(currentCardMaps.get(CardType.toType(currentCardType).getType()));
                bean.setCertConfig(tableCertConfig);
                all.add(bean);
            }
        }
        ModuleLog.d(all);
        Collections.sort(all);
        return all;
    }

    private void initView() {
        swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        // Pull-to-refresh is disabled when making new certificates is switched off;
        // handleSwipeEnable can change this later.
        swipe.setEnabled(!FeatureConfig.getInstance().isDisableMakeNewCert());
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ModuleLog.e("");
        // The adapter receives this activity's toString() as well as the activity itself.
        recyclerViewAdapter = new RecyclerViewAdapter(this, toString());
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Hides the settings button that onCreate set up, so onClick is not reached through it
        // while it stays hidden.
        rightBtn.setVisibility(View.GONE);
    }

    @Subscribe
    public void handleSwipeEnable(SwipeEnableEvent event) {
        swipe.setEnabled(event.isSwipeToPull());
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        String ip = AppConfig.getInstance().getServerSettingConfig().getIp();
        // Without a configured server address there is nothing to query, so the spinner stops at
        // once.
        if (ip == null) {
            swipe.setRefreshing(false);
            return;
        }
        // A "|" in the ip means several servers are configured. ChooseTask tries them with a 2000
        // ms budget each and keeps the first that answers, and a progress dialog replaces the
        // swipe spinner meanwhile. Without a network connection nothing is attempted.
        if (ip.contains("|")) {
            swipe.setRefreshing(false);
            if (!CommonUtil.isNetworkConnected(this)) {
                return;
            }
            showLoading(R.string.cert_creation_choose_address);
            final ArrayList<ServerAddress> serverAddressArrayList = AppConfig.getInstance().getServerSettingConfig().getServerAddressList();
            final int singleTimeout = 2000;
            ChooseTask task = new ChooseTask(serverAddressArrayList, singleTimeout, new ChooseTask.ChooseResult() {
                @Override
                public void success(ServerAddress address) {
                    dismissLoading();
                    // The chosen address and port are written to the server settings before the
                    // adapter refresh, so the refresh queries that server.
                    AppConfig.getInstance().getServerSettingConfig().setIp(address.getIp());
                    AppConfig.getInstance().getServerSettingConfig().setPort(address.getPort());
                    recyclerViewAdapter.refresh();
                }

                @Override
                public void fail(long time) {
                    // Keeps the loading dialog up for the whole budget. With 3 addresses the total
                    // is 6000 ms, so a failure reported after 2500 ms dismisses it after 3500 ms
                    // more; a failure after 7000 ms dismisses it at once.
                    int totalTime = serverAddressArrayList.size() * singleTimeout;
                    long rest = totalTime - time;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, rest>0?rest:0);
                }
            });
            task.execute();
            return;
        }
        // With a single address the adapter refreshes directly, and the spinner keeps turning
        // until a QueryFinishEvent arrives.
        recyclerViewAdapter.refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_btn) {
            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 权限申请
     */
    private void checkoutPermission() {
        // The result comes back to onRequestPermissionsResult with request code 23.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleLog.d("权限回调");
        // Becomes true only when every result is granted; an empty result array, as given for an
        // interrupted request, leaves it false.
        boolean isGrant = false;
        for (int grantResult : grantResults){
            if (grantResult != PackageManager.PERMISSION_GRANTED){
                isGrant = false;
                break;
            }else{
                isGrant = true;
            }
        }
        onRequestPermissionsResult(isGrant);
    }

    /**
     * 暂停onResume中的刷新，稍后刷新证书列表
     */
    private void onRequestPermissionsResult(boolean isGrant) {
        // The onResume that follows the system permission dialog returns early; 10 ms later the
        // flag is restored and the list is reloaded.
        isResumeExe = false;
        //延迟刷新证书列表
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                isResumeExe = true;
                getCertAndShow();
            }
        }, 10);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void handleQueryFinished(QueryFinishEvent queryFinishEvent) {
        swipe.setRefreshing(false);
    }

    @Subscribe
    public void handleRevokeSuccess(RevokeSuccessEvent event) {
        //设备列表必须刷新，从而能显示注销结果
        recyclerViewAdapter.notifyDataSetChanged();
        Intent intent = new Intent("com.ralvalor.aircert.revoke.success");
        sendBroadcast(intent);
    }

    @Subscribe
    public void handleChooseAddressEvent(ChooseAddressEvent event) {
        // The event either shows or hides the same loading dialog that pullToRefresh uses while
        // choosing an address.
        if (event.isShow()) {
            showLoading(R.string.cert_creation_choose_address);
        } else {
            dismissLoading();
        }
    }

    @Subscribe
    public void handleRefreshListEvent(RefreshListEvent event){
        recyclerViewAdapter.refresh();
    }

}
