/*
 * Maps a container index from 0 to 6 to the two-byte file identifiers for that container.
 * getCertFid returns fixed signing and exchange certificate identifiers. getKeyPairFid returns
 * public and private key identifiers, and picks one of two pairs per container from the cert rule
 * and cert type that AppConfig holds for that chip type and container. Both methods build a new 2
 * by 2 result on every call, laid out as their own comments describe, and return null for any
 * index outside 0 to 6.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.text.TextUtils;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;

/**
 * 获取证书文件标识符
 */

public class FidUtil {


    /**
     * 获取证书的FID列表
     * @param containerNum 容器索引
     * @return 返回0为签名证书，1为加密证书
     */
    public static byte[][] getCertFid(int containerNum){
        // The inner arrays allocated here are replaced by the literal arrays in each branch, so
        // only the outer array is kept.
        byte[][] rtn = new byte[2][2];
        // Each branch makes new arrays, so a caller can change the result without affecting later
        // calls. Example: containerNum 1 gives {0x00,0x33} in row 0 and {0x00,0x30} in row 1.
        if(containerNum == 0){
            byte[] sign = {0x0,0x2c};
            byte[] exchange = {0x0,0x29};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 1){
            byte[] sign = {0x0,0x33};
            byte[] exchange = {0x0,0x30};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 2){
            byte[] sign = {0x0,0x3a};
            byte[] exchange = {0x0,0x37};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 3){
            byte[] sign = {0x0,0x41};
            byte[] exchange = {0x0,0x3e};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 4){
            byte[] sign = {0x0,0x48};
            byte[] exchange = {0x0,0x45};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 5){
            byte[] sign = {0x0,0x4f};
            byte[] exchange = {0x0,0x4c};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }else if(containerNum == 6){
            byte[] sign = {0x0,0x56};
            byte[] exchange = {0x0,0x53};
            rtn[0] = sign;
            rtn[1] = exchange;
            return rtn;
        }
        // Negative indexes and indexes of 7 or more reach this line; callers must check for null
        // before indexing.
        return null;
    }


    /**
     * 获取密钥对的FID列表
     * @param type 卡类型
     * @param containerNum 容器索引
     * @return 返回0为公钥，1为私钥
     */
    public static byte[][] getKeyPairFid(CryptoDevType type, int containerNum){
        byte[][] rtn = new byte[2][2];
        // Both config lookups run before the index is checked, so AppConfig is queried even when
        // the method goes on to return null.
        String authCond = AppConfig.getInstance().getCertConfig().getCertRule(type,containerNum);
        String certType = AppConfig.getInstance().getCertConfig().getCertType(type, containerNum);
        // Each container follows the same shape. A single-cert rule with a signing or empty cert
        // type, or any rule that is not single, picks the first pair. A single-cert rule with any
        // other cert type picks the second pair.
        if(containerNum == 0){
            byte[] pub = null;
            byte[] privat = null;
            //认证规则不为单证的话为双证，直接使用双证的fid
            if(authCond.equals(CertRule.SINGLE)){
                // An empty cert type is treated as signing, so a container with no type configured
                // gets the signing identifiers.
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)){
                    pub = new byte[]{0x0,0x2d};
                    privat = new byte[]{0x0,0x2e};
                }else{
                    // Example: containerNum 0 with the single rule and a cert type other than
                    // signing gives {0x00,0x2a} and {0x00,0x2b}.
                    pub = new byte[]{0x0,0x2a};
                    privat = new byte[]{0x0,0x2b};
                }
            }else{
                // A rule that is not single ignores certType and reuses the signing pair. Example:
                // containerNum 0 gives {0x00,0x2d} and {0x00,0x2e}.
                pub = new byte[]{0x0,0x2d};
                privat = new byte[]{0x0,0x2e};
            }
            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 1){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x34};
                    privat = new byte[]{0x0, 0x35};
                }else{
                    pub = new byte[]{0x0,0x31};
                    privat = new byte[]{0x0,0x32};
                }
            }else{
                pub = new byte[]{0x0,0x34};
                privat = new byte[]{0x0,0x35};
            }
            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 2){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x3b};
                    privat = new byte[]{0x0, 0x3c};
                }else{
                    // Example: containerNum 2 with the single rule and a type other than signing
                    // gives row 0 {0x00,0x38} and row 1 {0x00,0x39}.
                    pub = new byte[]{0x0,0x38};
                    privat = new byte[]{0x0,0x39};
                }
            }else{
                pub = new byte[]{0x0,0x3b};
                privat = new byte[]{0x0,0x3c};
            }

            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 3){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x42};
                    privat = new byte[]{0x0, 0x43};
                }else{
                    pub = new byte[]{0x0,0x3f};
                    privat = new byte[]{0x0,0x40};
                }

            }else{
                pub = new byte[]{0x0,0x42};
                privat = new byte[]{0x0,0x43};
            }

            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 4){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x49};
                    privat = new byte[]{0x0, 0x4a};
                }else{
                    pub = new byte[]{0x0,0x46};
                    privat = new byte[]{0x0,0x47};
                }

            }else{
                pub = new byte[]{0x0,0x49};
                privat = new byte[]{0x0,0x4a};
            }

            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 5){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x50};
                    privat = new byte[]{0x0, 0x51};
                }else{
                    pub = new byte[]{0x0,0x4d};
                    privat = new byte[]{0x0,0x4e};
                }

            }else{
                pub = new byte[]{0x0,0x50};
                privat = new byte[]{0x0,0x51};
            }

            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }else if(containerNum == 6){
            byte[] pub = null;
            byte[] privat = null;
            if(authCond.equals(CertRule.SINGLE)){
                if(certType.equals(CertType.SIGNING) || TextUtils.isEmpty(certType)) {
                    pub = new byte[]{0x0, 0x57};
                    privat = new byte[]{0x0, 0x58};
                }else{
                    pub = new byte[]{0x0,0x54};
                    privat = new byte[]{0x0,0x55};
                }

            }else{
                pub = new byte[]{0x0,0x57};
                privat = new byte[]{0x0,0x58};
            }

            rtn[0] = pub;
            rtn[1] = privat;
            return rtn;
        }
        // Reached for any index outside 0 to 6, after the config lookups have already run; callers
        // must handle null.
        return null;
    }


}
