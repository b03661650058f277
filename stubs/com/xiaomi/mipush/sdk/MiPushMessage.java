// Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk), which the registry does not serve.
// A push message; nothing delivers one here.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String description;
    private String content;
    private Map<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
