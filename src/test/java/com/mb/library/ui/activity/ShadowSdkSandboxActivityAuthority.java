package com.mb.library.ui.activity;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow for the pages that BaseSimpleActivity starts in its LocalActivityManager: SDK 35's
 * ActivityThread.performLaunchActivity asks whether the intent is an SDK-sandbox activity through
 * its system context, which Robolectric's ActivityThread does not have. An app's own page never is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
