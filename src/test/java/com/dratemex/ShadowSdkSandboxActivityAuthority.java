/*
 * Shadowed by class name because the class lies outside the SDK the tests compile against. The
 * static check returns false for any context and intent it receives.
 */
package com.dratemex;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager asks whether an intent is for the SDK sandbox; Robolectric has no sandbox
 * service to answer, so no intent is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
