// Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk), which the registry does not serve.
// Registering sends nothing: no registration id comes back, and the aliases set are only kept here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> ALIASES = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
        ALIASES.clear();
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void setAlias(Context context, String alias, String category) {
        if (alias != null) {
            ALIASES.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        ALIASES.remove(alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(ALIASES);
    }
}
