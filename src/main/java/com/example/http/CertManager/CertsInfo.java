/*
 * Asset file names of certificates, in base64 and DER encodings, that MyCertManager inherits so
 * callers can pass them to getKeyStore.
 */
package com.example.http.CertManager;

/**
 * 存放证书文件名
 */
public interface CertsInfo {

    String CER_QQ = "qq_base64.cer";
    String CER_QQ_DER = "qq_der.cer";

    String CER_SINA = "sina_base64.cer";
    String CER_SINA_DER = "sina_der.cer";

    String CER_WEIBO = "weibo64.cer";

    String CER_WECHAT = "wechat_base64.cer";
    String CER_WECHAT_DER = "wechat_der.cer";

    String CER_WECHAT_QQ_COM = "mp_weixin_qq_com.cer";
}
