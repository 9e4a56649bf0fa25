/*
 * Appends every analytics call the app makes to one shared list, in call order, and then runs the
 * real static method. Tests can then assert on the exact sequence of events and session calls.
 */
package com.dratemex;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Notes each analytics call, then hands it on to the real MobclickAgent. */
@Implements(value = MobclickAgent.class, isInAndroidSdk = false)
public class ShadowMobclickAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void onEvent(Context context, String event) {
        calls.add(event);
        // The reflector calls the original method directly, skipping this shadow. Calling
        // MobclickAgent.onEvent here would re-enter the shadow and recurse.
        reflector(Agent.class).onEvent(context, event);
    }

    @Implementation
    protected static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        // The entry is the event name joined to the map's toString: "banner" plus {name=Workshop}
        // gives "banner{name=Workshop}". The int value is not recorded.
        calls.add(event + map);
        reflector(Agent.class).onEventValue(context, event, map, value);
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("resume");
        reflector(Agent.class).onResume(context);
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("pause");
        reflector(Agent.class).onPause(context);
    }

    @Resetter
    public static void reset() {
        calls.clear();
    }

    @ForType(MobclickAgent.class)
    interface Agent {
        @Static @Direct void onEvent(Context context, String event);

        @Static @Direct void onEventValue(Context context, String event, Map<String, String> map, int value);

        @Static @Direct void onResume(Context context);

        @Static @Direct void onPause(Context context);
    }
}
