/*
 * Static checks on the chip type and on personal fields, each returning true when the value
 * passes. Text fields are rejected when null or empty before any length rule is applied.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.text.TextUtils;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 数据校验类
 */

public class ValidUtil {

    /**
     * 验证芯片类型
     * @param cardType
     * @return
     */
    public static boolean cardType(CryptoDevType cardType){
        // Only null fails; any chip type value passes.
        if(cardType == null){
            return false;
        }
        return true;
    }


    /**
     * 验证卡号
     * @param cardNum
     * @return
     */
    public static boolean cardNum(String cardNum){
        if(TextUtils.isEmpty(cardNum)){
            return false;
        }
        return true;
    }

    /**
     * 验证姓名
     * @param name
     * @return True：有效
     */
    public static boolean name(String name){

        if(TextUtils.isEmpty(name)){
            return false;
        }
        // Accepts 2 to 14 UTF-16 chars inclusive. A two-character Chinese name passes, while a
        // one-character or fifteen-character name fails.
        if(name.length() < 2 || name.length() > 14){
            return false;
        }
        return true;
    }

    /**
     * 验证性别
     * @return True：有效
     */
    public static boolean sex(){
        // Takes no input and always accepts.
        return true;
    }


    /**
     * 验证手机号长度
     * @param phone
     * @return True：有效
     */
    public static boolean phone(String phone){
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        // Only a minimum length of 6 is enforced, with no check on content or maximum length.
        // Example: "12345" fails and "123456" passes.
        if(phone.length() < 6){
            return false;
        }
        return true;
    }

    /**
     * 身份证号校验，只校验长度
     * @param idNum
     * @return True：有效
     */
    public static boolean idNum(String idNum){
        if(TextUtils.isEmpty(idNum)){
            return false;
        }
        // Any 18 characters pass; the digits and the final check character are not verified.
        if(idNum.length() != 18){
            return false;
        }
        return true;
    }
}
