/*
 * List adapter with one row per device container, keeping two parallel lists: the source items
 * with their container settings, and chip records holding the certificate read from the device and
 * its current state. addAll fills rows by reading each certificate from the device. refresh then
 * asks the server for every certificate's state and posts a finish event once all answers are in.
 * Event bus handlers update single rows after revocation, certificate writes and key pair updates,
 * finding them by device type and container number. The adapter registers on the bus when built,
 * so destroy must be called to unregister it.
 */
package com.ralvalor.safeclient.certcreation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.HttpResponseCallBack;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.activity.CertDetailInfoActivity;
import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;
import com.ralvalor.safeclient.certcreation.bean.CertItemBean;
import com.ralvalor.safeclient.certcreation.bean.CertState;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.OkNetError;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.bean.request.CertStateRequest;
import com.ralvalor.safeclient.certcreation.bean.response.BaseErrorResponse;
import com.ralvalor.safeclient.certcreation.bean.response.CommonResponse;
import com.ralvalor.safeclient.certcreation.config.CertPermission;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.event.CertOperateEvent;
import com.ralvalor.safeclient.certcreation.event.UpdateKeyPairEvent;
import com.ralvalor.safeclient.certcreation.event.WriteUpdateCertEvent;
import com.ralvalor.safeclient.certcreation.service.CertService;
import com.ralvalor.safeclient.certcreation.util.CryptoDevTypeUtil;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.OttoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 证书列表：每个设备容器一项
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * items and chipBeans are kept index-aligned: both are appended and cleared together, and one
     * row position indexes both.
     */
    private final List<CertItemBean> items = new ArrayList<>();
    private final List<ChipBean> chipBeans = new ArrayList<>();
    private final CertService certService = new CertService();
    /**
     * Only stored and returned here; callers decide when a refresh should run.
     */
    private boolean isRefresh = true;
    /**
     * Counts outstanding replies, plus one guard count held while refresh is still issuing
     * requests.
     */
    private int waiting;

    public RecyclerViewAdapter(Activity activity, String tag) {
        this.activity = activity;
        OttoUtil.register(this);
    }

    public void addAll(List<CertItemBean> list) {
        for (CertItemBean item : list) {
            ChipBean bean = new ChipBean();
            bean.setType(item.getCryptoDevInfo().getType().getType());
            bean.setCardId(item.getCryptoDevInfo().getCardId());
            bean.setContainerNum(item.getCertConfig().getContainerNum());
            // readCert runs once per item before the row is shown, so each added item triggers a
            // device read.
            readCert(bean, item.getCertConfig().getCertType());
            items.add(item);
            chipBeans.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 从设备容器读取证书
     */
    private void readCert(ChipBean bean, String certType) {
        CryptoDevType type = CryptoDevTypeUtil.formatType(bean.getType());
        CertDetailInfo info = DeviceWrapper.getInstance().readCertFromContainer(type, bean.getContainerNum(), certType);
        bean.setCertDetailInfo(info);
        // With no certificate the state is NO_CERT and the record is unverified. Otherwise the
        // state resets to SUCCESS and the root verification result is stored.
        bean.setState(info == null ? CertState.NO_CERT : CertState.SUCCESS);
        bean.setIsVerify(info != null && DeviceWrapper.getInstance().verifyCertByRoot(activity, type, bean.getContainerNum()));
    }

    public void clear() {
        items.clear();
        chipBeans.clear();
        notifyDataSetChanged();
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void destroy() {
        OttoUtil.unregister(this);
    }

    /**
     * 向服务器查询每张证书的状态，全部返回后发送QueryFinishEvent
     */
    public void refresh() {
        // Starting at 1 keeps the count above zero while requests are still being sent, so a fast
        // reply cannot post the finish event early. For two chips with certificates the count
        // reaches 3, the final answered() below drops it to 2, and each reply's dismissDialog
        // lowers it until the last one reaches 0.
        waiting = 1;
        for (final ChipBean bean : chipBeans) {
            // Chips without a certificate are not queried and keep their current state.
            if (bean.getCertBean() == null) {
                continue;
            }
            waiting++;
            CertStateRequest request = new CertStateRequest();
            request.setSn(bean.getCertBean().getSn());
            request.setCardType(CryptoDevTypeUtil.convertCardType(bean.getType()) + "");
            certService.certStateQuery(request, bean.getCardId(), new HttpResponseCallBack<CommonResponse>() {
                @Override
                public void onOtherException(Exception e) {
                    // Any non-network failure marks the row as a failed lookup.
                    bean.setState(CertState.GET_FAIL);
                }

                @Override
                public void onIoExceptionFailure(Call call, IOException e) {
                    bean.setState(CertState.NET_ERROR);
                }

                @Override
                public void onSuccessfulResponse(Call call, CommonResponse response) {
                    // The server message is stored as the reason alongside the mapped state.
                    bean.setState(toState(response.getResult()));
                    bean.setReason(response.getMessage());
                }

                @Override
                public void onFailResponse(Call call, BaseErrorResponse errorResponse) {
                    //服务器上不存在证书时证书状态为吊销成功
                    bean.setState(OkNetError.NOT_EXIST_INFO_CODE.equals(errorResponse.getErrCode()) ? CertState.AGREE_REVOKE : CertState.GET_FAIL);
                }

                @Override
                public void dismissDialog() {
                    // dismissDialog follows each outcome, so every reply redraws the list and is
                    // counted here.
                    notifyDataSetChanged();
                    answered();
                }
            });
        }
        // Releases the guard count; when there is no chip to query, this posts the finish event at
        // once.
        answered();
    }

    private void answered() {
        // Callbacks run on the main thread under HttpResponseCallBack's contract, so the counter
        // is changed from one thread.
        if (--waiting == 0) {
            OttoUtil.postQueryFinish();
        }
    }

    /**
     * Maps server result codes to states; any code not listed here is treated as SUCCESS.
     */
    private static CertState toState(String result) {
        switch (result) {
            case "0":
                return CertState.WAITING_AGREE_REVOKE;
            case "1":
                return CertState.AGREE_REVOKE;
            case "2":
                return CertState.REJECT_REVOKE;
            case "4":
                return CertState.SERVER_NOCERT;
            case "13":
                return CertState.UPDATE_REJECT_BY_SERVER;
            case "47":
                return CertState.RA_WAIT_FOR_MAKE_47;
            case "54":
                return CertState.RA_REVOKE_WAIT_54;
            case "55":
                return CertState.RA_REVOKE_REJECT_55;
            case "56":
                return CertState.RA_UPDATE_WAIT_56;
            case "57":
                return CertState.RA_UPDATE_REJECT_57;
            default:
                return CertState.SUCCESS;
        }
    }

    /**
     * Compares the numeric device type code and the container number, and returns -1 when no row
     * matches.
     */
    private int indexOf(CryptoDevType type, int containerNum) {
        for (int i = 0; i < chipBeans.size(); i++) {
            if (chipBeans.get(i).getType() == type.getType() && chipBeans.get(i).getContainerNum() == containerNum) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe
    public void handleCertOperate(CertOperateEvent event) {
        // Events for rows that are not in this list are ignored.
        int index = indexOf(CryptoDevTypeUtil.formatType(event.getChipBean().getType()), event.getContainerNum());
        if (index < 0) {
            return;
        }
        ChipBean bean = event.getChipBean();
        // After a delete, the certificate is read again from the device, so the stored state
        // becomes NO_CERT or SUCCESS instead of DELETE_SUCCESS.
        if (bean.getState() == CertState.DELETE_SUCCESS) {
            readCert(bean, items.get(index).getCertConfig().getCertType());
        }
        // The event's chip record replaces the row's record.
        chipBeans.set(index, bean);
        notifyDataSetChanged();
    }

    /**
     * 将更新得到的证书写入设备
     */
    @Subscribe
    public void handleWriteUpdateCert(WriteUpdateCertEvent event) {
        int index = indexOf(event.getType(), event.getContainerNum());
        DeviceWrapper wrapper = DeviceWrapper.getInstance();
        // A new key pair goes through importCert and anything else through writeUpdateCert; the
        // check below treats any nonzero result as a failure.
        int ret = event.isNewKeyPair()
                ? wrapper.importCert(event.getType(), event.getContainerNum(), event.getCertStr())
                : wrapper.writeUpdateCert(event.getType(), event.getContainerNum(), event.getCertStr());
        if (ret != 0) {
            // The failure code is shown to the user, and the row is still reread below so it
            // reflects what the device now holds.
            ModuleToast.show(activity, activity.getString(R.string.cc_write_cert_fail, ret));
        }
        // The device write still happens when no row matches; only the list update is skipped.
        if (index >= 0) {
            readCert(chipBeans.get(index), items.get(index).getCertConfig().getCertType());
            notifyDataSetChanged();
        }
    }

    /**
     * 密钥对更新待审核
     */
    @Subscribe
    public void handleUpdateKeyPair(UpdateKeyPairEvent event) {
        int index = indexOf(event.getType(), event.getContainerNum());
        if (index >= 0) {
            readCert(chipBeans.get(index), items.get(index).getCertConfig().getCertType());
            // Set after readCert, because readCert overwrites the state with NO_CERT or SUCCESS.
            chipBeans.get(index).setState(CertState.WAITING_VERIFY);
            notifyDataSetChanged();
        }
        // The toast is shown even when no row matches.
        ModuleToast.show(activity, event.getMessageRes());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_cert, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TableCertConfig config = items.get(position).getCertConfig();
        final ChipBean bean = chipBeans.get(position);
        holder.device.setText(CardType.toString(items.get(position).getCryptoDevInfo().getType()));
        holder.container.setText(activity.getString(R.string.cc_item_container, config.getContainerNum()));
        CertDetailInfo info = bean.getCertBean();
        holder.subject.setText(info == null ? activity.getString(R.string.cc_item_no_cert) : info.getSubjectCn());
        // The state text is picked by enum ordinal, so the cc_cert_states array must list one
        // entry per CertState, in the same order.
        holder.state.setText(activity.getResources().getStringArray(R.array.cc_cert_states)[bean.getState().ordinal()]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose container setting grants APPLY permission may request a certificate.
                boolean allowApplyCert = CertPermission.APPLY.equals(config.getCertPermission());
                if (bean.getCertBean() != null) {
                    Intent intent = new Intent(activity, CertDetailInfoActivity.class);
                    intent.putExtra("chipBean", bean);
                    intent.putExtra("containerNum", bean.getContainerNum());
                    intent.putExtra("certType", config.getCertType());
                    // inUse is true only when this chip's card id equals the device currently in
                    // use.
                    intent.putExtra("inUse", bean.getCardId() != null && bean.getCardId().equals(DeviceWrapper.getInstance().getInUse()));
                    intent.putExtra("allowApplyCert", allowApplyCert);
                    activity.startActivity(intent);
                } else if (allowApplyCert) {
                    // A row without a certificate posts a phone permission request with the device
                    // type and card id instead of opening a screen; without apply permission the
                    // click does nothing.
                    OttoUtil.postRequestPhonePermission(bean.getType(), bean.getCardId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView device;
        TextView container;
        TextView subject;
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            device = itemView.findViewById(R.id.item_device);
            container = itemView.findViewById(R.id.item_container);
            subject = itemView.findViewById(R.id.item_subject);
            state = itemView.findViewById(R.id.item_state);
        }
    }
}
