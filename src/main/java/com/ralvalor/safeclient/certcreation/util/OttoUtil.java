/*
 * Wraps one process-wide Otto bus. Screens and services register subscribers, and each post method
 * builds the matching event from its arguments and posts it. Subscribers receive an event when
 * their parameter type matches the event class. Because the bus is static, a registered object
 * keeps receiving events until it unregisters, whichever activity or test registered it.
 */
package com.ralvalor.safeclient.certcreation.util;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.event.CertOperateEvent;
import com.ralvalor.safeclient.certcreation.event.ClearIDEvent;
import com.ralvalor.safeclient.certcreation.event.PhonePermissionResult;
import com.ralvalor.safeclient.certcreation.event.QueryFinishEvent;
import com.ralvalor.safeclient.certcreation.event.RefreshListEvent;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.event.RevokeResultEvent;
import com.ralvalor.safeclient.certcreation.event.RevokeSuccessEvent;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.ralvalor.safeclient.certcreation.event.SwipeEnableEvent;
import com.ralvalor.safeclient.certcreation.event.UpdateCertStateEvent;
import com.ralvalor.safeclient.certcreation.event.UpdateKeyPairEvent;
import com.ralvalor.safeclient.certcreation.event.WriteUpdateCertEvent;
import com.ralvalor.safeclient.certcreation.receiver.BaiduFaceEvent;
import com.squareup.otto.Bus;

/**
 * 事件总线（主线程）
 */

public class OttoUtil {

    /**
     * Built with Otto's default constructor, which enforces the main thread: registering,
     * unregistering or posting from any other thread throws.
     */
    private static final Bus bus = new Bus();

    /**
     * Each register must be paired with an unregister; Otto throws if an object is unregistered
     * without having been registered.
     */
    public static void register(Object object) {
        bus.register(object);
    }

    public static void unregister(Object object) {
        bus.unregister(object);
    }

    public static void postCertOperate(int containerNum, ChipBean chipBean) {
        bus.post(new CertOperateEvent(containerNum, chipBean));
    }

    /**
     * UpdateCertStateEvent takes the device type before the container number, so the arguments are
     * reordered here.
     */
    public static void postCertUpdateResult(int res, int containerNum, CryptoDevType type) {
        bus.post(new UpdateCertStateEvent(res, type, containerNum));
    }

    public static void postUpdateKeyPairEvent(CryptoDevType type, int containerNum, int messageRes) {
        bus.post(new UpdateKeyPairEvent(type, containerNum, messageRes));
    }

    public static void postSwipePullResult(boolean isSwipeToPull) {
        bus.post(new SwipeEnableEvent(isSwipeToPull));
    }

    /**
     * The caller builds this event itself, and it is posted unchanged.
     */
    public static void postRevokeSuccess(RevokeSuccessEvent event) {
        bus.post(event);
    }

    public static void postRevokeResult(int containerNum, ChipBean chipBean, String reason) {
        bus.post(new RevokeResultEvent(containerNum, chipBean, reason));
    }

    /**
     * This event carries no data, so subscribers react to its type alone.
     */
    public static void postClearID() {
        bus.post(new ClearIDEvent());
    }

    public static void postFinishSpecificActivity(String tag) {
        bus.post(new SpecificActivity(tag));
    }

    public static void postPhonePermissionResult(int type) {
        bus.post(new PhonePermissionResult(type));
    }

    public static void postRequestPhonePermission(int type, String cardID) {
        bus.post(new RequestPhonePermission(type, cardID));
    }

    public static void postRefreshListEvent() {
        bus.post(new RefreshListEvent());
    }

    public static void postQueryFinish() {
        bus.post(new QueryFinishEvent());
    }

    public static void postBaiduResult(boolean success, String photo) {
        bus.post(new BaiduFaceEvent(success, photo));
    }

    public static void postWritUpdateCert(CryptoDevType type, int containerNum, String certStr, boolean newKeyPair) {
        bus.post(new WriteUpdateCertEvent(type, containerNum, certStr, newKeyPair));
    }
}
