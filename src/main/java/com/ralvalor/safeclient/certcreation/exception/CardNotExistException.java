package com.ralvalor.safeclient.certcreation.exception;

/**
 * 卡号为空：证书设备不存在
 */
public class CardNotExistException extends Exception {
}
