package com.ralvalor.safeclient.certcreation.bean;

/**
 * 证书的状态描述
 */
public enum CertState {

    /**
     * 检查证书中
     */
    CHECKING,

    /**
     * 无证书，无法操作
     */
    NO_CERT,

    /**
     * 等待审核,无法操作
     */
    WAITING_VERIFY,

    /**
     * 注册失败
     */
    REGISTER_FAIL,

    /**
     * 获取失败
     */
    GET_FAIL,

    /**
     * 证书获取成功
     */
    SUCCESS,

    /**
     * 等待同意撤销请求
     */
    WAITING_AGREE_REVOKE,

    /**
     * 撤销证书同意
     */
    AGREE_REVOKE,

    /**
     * 撤销证书拒绝
     */
    REJECT_REVOKE,

    /**
     * 服务器无证书
     */
    SERVER_NOCERT,

    /**
     * 网络连接失败
     */
    NET_ERROR,

    /**
     * 请求网络连接超时
     */
    NET_TIMEOUT,

    /**
     * 更新证书同意
     */
    AGREE_UPDATE,

    /**
     * 更新证书拒绝
     */
    UPDATE_REJECT_BY_SERVER,

    /**
     * 删除证书成功
     */
    DELETE_SUCCESS,

    /**
     * 证书过期
     */
    CERT_OUT_OF_DATE,

    /**
     * 恢复证书成功
     */
    RECOVERY_SUCCESS,

    /**
     * 恢复证书中
     */
    RECOVERY_PROGRESS,

    /**
     * 等待审核
     */
    CERT_STATE_WAIT_VERIFY,

    /**
     *吊销证书号待审核
     */
    RA_REVOKE_WAIT_45,

    /**
     * RA证书号待制证
     */
    RA_WAIT_FOR_MAKE_47,

    /**
     * RA制证失败
     */
    RA_MAKE_CERT_FAIL_48,

    /**
     * RA证书待审批
     */
    RA_APPLY_WAIT_52,

    /**
     * RA证书审核拒绝
     */
    RA_APPLY_REJECT_53,

    /**
     * 吊销待审批
     */
    RA_REVOKE_WAIT_54,

    /**
     * 吊销拒绝
     */
    RA_REVOKE_REJECT_55,

    /**
     * 证书更新待审批
     */
    RA_UPDATE_WAIT_56,

    /**
     * 证书更新拒绝
     */
    RA_UPDATE_REJECT_57
}
