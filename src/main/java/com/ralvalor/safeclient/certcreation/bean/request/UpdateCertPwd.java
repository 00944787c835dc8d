package com.ralvalor.safeclient.certcreation.bean.request;

// 密钥更新信息（序列号、原因、时间，同Info），toString()为签名原文
public class UpdateCertPwd extends Info {
}
