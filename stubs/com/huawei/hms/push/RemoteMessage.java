// Stand-in for Huawei's push kit (com.huawei.hms.push), which the registry does not serve.
// A push message; nothing delivers one here.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /** The message's payload, a JSON string. */
    public String getData() {
        return data;
    }
}
