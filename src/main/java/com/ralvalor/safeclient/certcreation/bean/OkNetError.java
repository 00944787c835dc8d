/*
 * Turns error codes from the certificate server into user-facing messages taken from Android
 * string resources. Each error is declared as a pair: a name string and a *_CODE that holds the
 * decimal text of a hexadecimal literal. handleErrorCodeToMsg passes a code to userError, which
 * compares it against groups of *_CODE values and picks a resource string. Several of these
 * messages are formatted with the code turned back into at least four hex digits by toHex and
 * fill. A code that matches no group gets a generic unknown-error message, and a code that is not
 * a decimal integer is returned unchanged.
 */
package com.ralvalor.safeclient.certcreation.bean;

import android.content.Context;

import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.config.Procedure;

public class OkNetError {

    /**
     * Each *_CODE is String.valueOf of a hex literal, so it holds decimal digits: 0x04 becomes "4"
     * and 0x1021 becomes "4129". userError compares with String.equals, so an incoming code must
     * have exactly that decimal text to match, and "04" or "0x04" would not.
     */
    public static final String MISSING_REQUIRED_PARAMETERS = "missing_required_parameters";
    public static final String MISSING_REQUIRED_PARAMETERS_CODE = String.valueOf(0x04);

    public static final String ILLEGAL_REQUEST_PARAMETER = "illegal_request_parameter";
    public static final String ILLEGAL_REQUEST_PARAMETER_CODE = String.valueOf(0x05);

    public static final String SERVER_INTERNAL_EXCEPTION = "server_internal_exception";
    public static final String SERVER_INTERNAL_EXCEPTION_CODE = String.valueOf(0x09);

    public static final String REQUEST_METHOD_NOT_SUPPORTED = "request_method_not_supported";
    public static final String REQUEST_METHOD_NOT_SUPPORTED_CODE = String.valueOf(0x10);

    public static final String PARAMETERS_SIGN_VERIFY_FAILED = "parameters_sign_verify_failed";
    public static final String PARAMETERS_SIGN_VERIFY_FAILED_CODE = String.valueOf(0x11);

    public static final String ID_CARD_RESOLVE_FAILED = "id_card_resolve_failed";
    public static final String ID_CARD_RESOLVE_FAILED_CODE = String.valueOf(0x1001);

    public static final String FACE_AUTH_FAILED = "face_auth_failed";
    public static final String FACE_AUTH_FAILED_CODE = String.valueOf(0x1021);

    public static final String IDENTIFY_NOT_POLICE = "identity_not_police";
    public static final String IDENTIFY_NOT_POLICE_CODE = String.valueOf(0x1023);

    public static final String IDENTITY_CHECK_REPEAT = "identity_check_repeat";
    public static final String IDENTITY_CHECK_REPEAT_CODE = String.valueOf(0x1024);

    public static final String CARD_TYPE_ERROR = "card_type_error";
    public static final String CARD_TYPE_ERROR_CODE = String.valueOf(0x1025);

    public static final String LICENSE_LIMIT = "license_limit";
    public static final String LICENSE_LIMIT_CODE = String.valueOf(0x1026);

    public static final String CAALG_ERROR = "caAlg_error";
    public static final String CAALG_ERROR_CODE = String.valueOf(0x1027);

    public static final String IDENTITY_EXPIRE = "identity_expire";
    public static final String IDENTITY_EXPIRE_CODE = String.valueOf(0x1028);

    public static final String CARD_IDENTITY_NOT_SAME = "card_identity_not_same";//同身份证类型同证书编号
    public static final String CARD_IDENTITY_NOT_SAME_CODE = String.valueOf(0x1029);

    public static final String PHONE_NOT_VALID_PAMS = "phone_not_valid_pams";//短信验证码校验失败
    public static final String PHONE_NOT_VALID_PAMS_CODE = String.valueOf(0x1030);

    public static final String NOT_MATCH_HEADER_IMG = "not_match_header_img";//人脸比对失败
    public static final String NOT_MATCH_HEADER_IMG_CODE = String.valueOf(0x1031);

    public static final String NOT_REALITY_HEADER_IMG = "not_reality_header_img";//素材不清晰
    public static final String NOT_REALITY_HEADER_IMG_CODE = String.valueOf(0x1032);

    public static final String ONE_CARD_TYPE_ONE_CERT = "one_card_type_one_cert";//一人一证类型不可重复申请
    public static final String ONE_CARD_TYPE_ONE_CERT_CODE = String.valueOf(0x1033);

    public static final String ONE_PERSON_ONE_CERT = "one_person_one_cert";//一人一类证书不可重复申请
    public static final String ONE_PERSON_ONE_CERT_CODE = String.valueOf(0x1034);

    public static final String NO_AUTHORITY = "no_authority";//IC卡无此功能权限
    public static final String NO_AUTHORITY_CODE = String.valueOf(0x1035);

    public static final String VHSM_IMPORT_PERSON_DEVICE_ERROR = "vhsm_import_person_device_error";//导入到个人设备失败
    public static final String VHSM_IMPORT_PERSON_DEVICE_ERROR_CODE = String.valueOf(0x1036);

    public static final String DEVICE_NO_ACTIVATION = "no_activation";
    public static final String DEVICE_NO_ACTIVATION_CODE = String.valueOf(0x1037);

    public static final String RA_REMOTE_ERROR = "ra_remote_error";
    public static final String RA_REMOTE_ERROR_CODE = String.valueOf(0x1038);

    public static final String PHOTO_IDENTITY_FAIL = "photo_identity_fail";
    public static final String PHOTO_IDENTITY_FAIL_CODE = String.valueOf(0x1041);

    public static final String NOT_FOUND_CHECK_INFO = "not_found_check_info";
    public static final String NOT_FOUND_CHECK_INFO_CODE = String.valueOf(0x1042);

    public static final String Key_algorithm_not_same = "Key_algorithm_not_same";
    public static final String Key_algorithm_not_same_code = String.valueOf(0x1043);

    public static final String cert_frozen = "cert_frozen";
    public static final String cert_frozen_CODE = String.valueOf(0x1044);

    public static final String cert_has_overdue = "cert_has_overdue";
    public static final String cert_has_overdue_CODE = String.valueOf(0x1045);

    public static final String system_not_support_update = "system_not_support_update";
    public static final String system_not_support_update_CODE = String.valueOf(0x1046);

    public static final String CARD_CERT_EXIST = "card_cert_exist";//申请下载的证书中存在证书文件容器 占用
    public static final String CARD_CERT_EXIST_CODE = String.valueOf(0x1061);

    public static final String P10_FORMAT_ERROR = "P10_fromat_error";
    public static final String P10_FORMAT_ERROR_CODE = String.valueOf(0x1062);

    public static final String IDENTITY_INFO_ERROR = "identity_info_error";
    public static final String IDENTITY_INFO_ERROR_CODE = String.valueOf(0x1063);

    public static final String CERT_ISSUE_FREQUENTLY = "cert_issue_frequently";
    public static final String CERT_ISSUE_FREQUENTLY_CODE = String.valueOf(0x1064);

    public static final String IDENTITY_CHECK_REFUSE = "identity_check_refuse";//身份审核未通过
    public static final String IDENTITY_CHECK_REFUSE_CODE = String.valueOf(0x1065);

    public static final String IDENTITY_CHECK_WAITING = "identity_check_waiting";//身份审核等待中
    public static final String IDENTITY_CHECK_WAITING_CODE = String.valueOf(0x1066);

    public static final String CERT_ISSUE_FAIL = "cert_issue_faile";
    public static final String CERT_ISSUE_FAIL_CODE = String.valueOf(0x1067);

    public static final String CERT_UPDATES_FAIL = "cert_updates_fail";
    public static final String CERT_UPDATES_FAIL_CODE = String.valueOf(0x1071);

    public static final String CERT_UPDATE_FREQUENTLY = "cert_update_frequently";
    public static final String CERT_UPDATE_FREQUENTLY_CODE = String.valueOf(0x1072);

    public static final String CERT_STATUS_NORMAL = "cert_status_normal";
    public static final String CERT_STATUS_NORMAL_CODE = String.valueOf(0x1092);

    public static final String CERT_FREEZE_FREQUENTLY = "cert_freeze_frequently";
    public static final String CERT_FREEZE_FREQUENTLY_CODE = String.valueOf(0x1093);

    public static final String CERT_NOT_EXIST = "cert_not_exist";
    public static final String CERT_NOT_EXIST_CODE = String.valueOf(0x10A1);

    public static final String CERT_IS_REVOKE = "cert_is_revoke";
    public static final String CERT_IS_REVOKE_CODE = String.valueOf(0x10A2);

    public static final String CERT_REVOKE_FAIL = "cert_revoke_fail";
    public static final String CERT_REVOKE_FAIL_CODE = String.valueOf(0x10A3);

    public static final String CERT_STATUS_OTHER = "cert_status_other";
    public static final String CERT_STATUS_OTHER_CODE = String.valueOf(0x10A4);

    public static final String APP_TIME_EXCEPTION = "app_time_exception"; //应用时间小于更新时间
    public static final String APP_TIME_EXCEPTION_CODE = String.valueOf(0x16A5);

    public static final String NOT_EXIST_INFO = "not_exist_info";
    public static final String NOT_EXIST_INFO_CODE = String.valueOf(0x10A5);

    public static final String CLIENT_SERVER_CERT_NOT_SAME = "client_server_cert_not_same";
    public static final String CLIENT_SERVER_CERT_NOT_SAME_CODE = String.valueOf(0x10A6);

    public static final String CERT_UNLOCK_FAILED = "cert_status_other";
    public static final String CERT_UNLOCK_FAILED_CODE = String.valueOf(0x1091);

    public static final String CERT_UPDATES_FREEZE_FAIL = "cert_updates_freeze_fail";
    public static final String CERT_UPDATES_FREEZE_FAIL_CODE = String.valueOf(0x2001);

    public static final String CHIP_NOT_USER_INFO = "chip_not_user_info";
    public static final String CHIP_NOT_USER_INFO_CODE = String.valueOf(0x3001);

    public static final String CERT_HAS_FREEZE = "cert_has_freeze";
    public static final String CERT_HAS_FREEZE_CODE = String.valueOf(0x2002);
    /**
     * Delegates straight to userError with the same arguments.
     */
    public static String handleErrorCodeToMsg(Context context,String codeAllinOne){
        return userError(context,codeAllinOne);
    }

    /**
     * Turns the decimal text of a code back into the hex form shown to users. For example, "4129"
     * parses to 4129, Integer.toHexString gives "1021" and fill leaves it as it is. "16" gives
     * "10", which fill pads to "0010". Hex letters come out lowercase. Integer.parseInt throws
     * NumberFormatException on text that is not a decimal int, and userError catches it.
     */
    public static String toHex(String hexString) {
        String hex = Integer.toHexString(Integer.parseInt(hexString));
        return fill(hex);
    }

    /**
     * Left-pads the text with zeros to four characters, so "4" becomes "0004". When the input
     * already has four or more characters, the pad count is zero or negative, the loop does not
     * run and the text is returned as it is, for example the "ffffffff" that a code of "-1"
     * produces.
     */
    private static String fill(String code){
        int fill_number = 4 - code.length();
        StringBuilder fill_string = new StringBuilder();
        for (int i = 0; i < fill_number; i++) {
            fill_string.append("0");
        }
        fill_string.append(code);
        return fill_string.toString();
    }

    /**
     * Tests the code against each group in turn and returns from the first branch that matches.
     * Branches built with String.format pass the hex form of the code as the only format argument,
     * and the others return the resource text as it is. The code must be non-null, because
     * code.equals runs first and only NumberFormatException is caught.
     */
    public static String userError(Context context,String code){
        try {
            // These codes share one server-error message that shows the code in hex. For example,
            // MISSING_REQUIRED_PARAMETERS_CODE "4" is shown as "0004" and
            // REQUEST_METHOD_NOT_SUPPORTED_CODE "16" as "0010".
            if(code.equals(MISSING_REQUIRED_PARAMETERS_CODE)
                    || code.equals(ILLEGAL_REQUEST_PARAMETER_CODE) || code.equals(SERVER_INTERNAL_EXCEPTION_CODE)
                    || code.equals(REQUEST_METHOD_NOT_SUPPORTED_CODE) || code.equals(PARAMETERS_SIGN_VERIFY_FAILED_CODE)
                    || code.equals(ID_CARD_RESOLVE_FAILED_CODE)
                    || code.equals(PHOTO_IDENTITY_FAIL_CODE) || code.equals(NOT_FOUND_CHECK_INFO_CODE)
                    || code.equals(FACE_AUTH_FAILED_CODE)
                    || code.equals(CERT_STATUS_OTHER_CODE)||code.equals(IDENTITY_INFO_ERROR_CODE)
                    ||code.equals(P10_FORMAT_ERROR_CODE)
                    ||code.equals(CERT_ISSUE_FAIL_CODE)
                    ||code.equals(CERT_REVOKE_FAIL_CODE)
                    ||code.equals(CAALG_ERROR_CODE)
                    ||code.equals(CARD_TYPE_ERROR_CODE)
                    ||code.equals(CERT_UNLOCK_FAILED_CODE)
                    ||code.equals(CERT_UPDATES_FAIL_CODE)
                    ||code.equals(CERT_UPDATES_FREEZE_FAIL_CODE)
                    ||code.equals(RA_REMOTE_ERROR_CODE)){
                String user_msg = context.getString(R.string.cert_creation_server_error);
                return String.format(user_msg, toHex(code));
            }else if(code.equals(CERT_NOT_EXIST_CODE)||code.equals(NOT_EXIST_INFO_CODE)){
                // Both not-found codes use the not-exist message. CERT_NOT_EXIST_CODE "4257" is
                // shown as "10a1", in the lowercase that Integer.toHexString produces.
                return String.format(context.getString(R.string.cert_creation_cert_not_exist_show), toHex(code));
            }else if(code.equals(IDENTIFY_NOT_POLICE_CODE)){
                // The wording depends on the procedure in the server setting config: any value
                // other than Procedure.PHONE selects the police-user message, and PHONE selects
                // the phone-user message. getProcedure must return non-null here, because
                // pro.equals would throw and that exception is not caught.
                String pro = AppConfig.getInstance().getServerSettingConfig().getProcedure();
                if(!pro.equals(Procedure.PHONE)){
                    return context.getString(R.string.cert_creation_identity_not_police_user);
                }else{
                    return context.getString(R.string.cert_creation_identity_not_phone_user);
                }
            }else if(code.equals(NOT_MATCH_HEADER_IMG_CODE)){
                return context.getString(R.string.cert_creation_not_match_header_img_user);
            }else if(code.equals(LICENSE_LIMIT_CODE)){
                return context.getString(R.string.cert_creation_license_limit_user);
            }else if(code.equals(CARD_CERT_EXIST_CODE) || code.equals(CLIENT_SERVER_CERT_NOT_SAME_CODE)
                    || code.equals(CARD_IDENTITY_NOT_SAME_CODE)){
                // These three codes share the device-occupied message, formatted with the hex
                // code.
                return String.format(context.getString(R.string.cert_creation_device_occupied), toHex(code));
            }else if(code.equals(CHIP_NOT_USER_INFO_CODE)){
                return context.getString(R.string.cert_creation_chip_not_user_info);
            }else if(code.equals(IDENTITY_CHECK_REPEAT_CODE) || code.equals(IDENTITY_CHECK_WAITING_CODE)){
                // A repeated identity check and one still waiting get the same apply-only-once
                // message.
                return context.getString(R.string.cert_creation_apply_should_be_only_once);
            }else if(code.equals(ONE_CARD_TYPE_ONE_CERT_CODE)){
                return context.getString(R.string.cert_creation_one_person_one_cardType_one_cert);
            }else if(code.equals(NOT_REALITY_HEADER_IMG_CODE)){
                return context.getString(R.string.cert_creation_not_reality_header_img_user);
            }else if(code.equals(IDENTITY_EXPIRE_CODE)){
                return context.getString(R.string.cert_creation_identity_expire_user);
            }else if(code.equals(CERT_ISSUE_FREQUENTLY_CODE) ||code.equals(CERT_FREEZE_FREQUENTLY_CODE) ){
                // The issue-frequency and freeze-frequency codes share one message that shows the
                // hex code.
                return String.format(context.getString(R.string.cert_creation_operate_frequently), toHex(code));
            }else if(code.equals(CERT_IS_REVOKE_CODE)){
                return context.getString(R.string.cert_creation_cert_is_revoke_user);
            }else if(code.equals(CERT_HAS_FREEZE_CODE)){
                return context.getString(R.string.cert_creation_cert_has_freeze_code);
            }else if(code.equals(APP_TIME_EXCEPTION_CODE)){
                return context.getString(R.string.cert_creation_app_time_exception_user);
            }else if(code.equals(PHONE_NOT_VALID_PAMS_CODE)){
                return context.getString(R.string.cert_creation_phone_not_valid_pams);
            }else if(code.equals(IDENTITY_CHECK_REFUSE_CODE)){
                return context.getString(R.string.cert_creation_identity_check_refuse);
            }else if(code.equals(CERT_STATUS_NORMAL_CODE)){
                return context.getString(R.string.cert_creation_cert_status_normal);
            }else if(code.equals(NO_AUTHORITY_CODE)){
                return context.getString(R.string.cert_creation_no_authority);
            }else if(code.equals(ONE_PERSON_ONE_CERT_CODE)){
                return context.getString(R.string.cert_creation_one_person_one_cert);
            }else if(code.equals(VHSM_IMPORT_PERSON_DEVICE_ERROR_CODE)){
                return context.getString(R.string.cert_creation_vhsm_import_person_fail);
            }else if(code.equals(DEVICE_NO_ACTIVATION_CODE)){
                return context.getString(R.string.cert_creation_device_no_activation);
            }
            // Any code that no branch above matches ends up here and is shown in hex in the
            // generic unknown-error message. That includes declared codes such as cert_frozen_CODE
            // and CERT_UPDATE_FREQUENTLY_CODE. A non-numeric code also reaches this point, because
            // it cannot equal any numeric constant, and toHex then throws.
            String user_msg = context.getString(R.string.cert_creation_unknown_error_2);
            return String.format(user_msg, toHex(code));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

}
