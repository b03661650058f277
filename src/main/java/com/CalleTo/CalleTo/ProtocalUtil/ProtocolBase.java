/*
 * Declares the contract for request builders, which render a request as a string or as bytes, plus
 * the JSON section tags and field labels used to build those requests. Constants in an interface
 * are implicitly public static final, so implementing classes such as RequestDataConstructor use
 * them unqualified.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

public interface ProtocolBase {
    String JSON_PROTOCOL_VERSION = "1.0.1";

    /**
     * May throw while building the JSON; getProtocolByte declares no checked exception.
     */
    String getProtocolStr() throws Exception;

    byte[] getProtocolByte();

    /**
     * Top-level section keys; RequestDataConstructor puts its client, mobile, service and
     * command-info objects under four of these.
     */
    String TAG_COMMAND_INFO = "commandInfo";
    String TAG_CLIENTINFO = "clientInfo";
    String TAG_SERVICEINFO = "serviceInfo";
    String TAG_PROPERTIES = "properties";

    //json label define
    String LABEL_COMMAND = "command";
    String LABEL_PROTOCOL = "protocol";
    String LABEL_PROTOCOLTYPE = "protocolType";
    String LABEL_PROTOCOLTYPE_REQUEST = "request";

    String LABEL_CLIENT_PLATFORMID = "platformId";
    String LABEL_CLIENT_SUBCOOPID = "subCoopId";
    String LABEL_CLIENT_SOFTLANGUAGE = "softLanguage";
    String LABEL_CLIENT_PRODUCTID = "productId";
    String LABEL_CLIENT_VERSIONCODE = "versionCode";
    String LABEL_CLIENT_EDITIONID = "editionId";
    String LABEL_CLIENT_ROMINS = "romIns";

    String LABEL_SERVICE_RESOURCEUPDATETIME = "resourceUpdateTime";
    String LABEL_SERVICE_ACTIVETIME = "activeTime";
    String LABEL_SERVICE_CLIENTID = "clientId";

    String TAG_MOBILEINFO = "mobileInfo";
    String LABEL_MOBILE_ACCESSTOKEN = "accessToken";
    String LABEL_MOBILE_IMEI = "imei";
    String LABEL_MOBILE_IMSI = "imsi";
    String LABEL_MOBILE_MODEL = "model";
    String LABEL_MOBILE_CELLID = "cellId";
    String LABEL_MOBILE_SMSCENTER = "smsCenter";
    String LABEL_MOBILE_COUNTRY = "country";
    String LABEL_MOBILE_LANGUAGE = "language";
    String LABEL_MOBILE_APN = "apn";
    String LABEL_MOBILE_CPU = "cpu";
    String LABEL_MOBILE_WIDTH = "width";
    String LABEL_MOBILE_HEIGHT = "height";

    String LABEL_PROPERTIES_USERNAME = "username";
    String LABEL_PROPERTIES_PASSWORD = "password";
    String LABEL_PROPERTIES_UUID = "uuid";

    String TAG_COMMAND_TOKEN = "token";

    String VALUE_MOBILE_ACCESSTOKEN = "YOUR_ACCESS_TOKEN";
}
