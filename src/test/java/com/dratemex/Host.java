package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;
import com.dratemex.main.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import catalog.CatalogServer;

/** Runs the app in Robolectric as its users start it, against the catalog stand-in. */
public final class Host {
    private Host() {
    }

    public static void startCatalog() {
        try {
            CatalogServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts SplashActivity, taps through the guide when it shows, and starts the screen it opens. */
    public static MainTabActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.findViewById(R.id.guide_btn).getVisibility() == android.view.View.VISIBLE) {
            splash.findViewById(R.id.guide_btn).performClick();
        }
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        shadowOf(child(main)).setParent(main);
        return main;
    }

    public static MainActivity child(MainTabActivity main) {
        return (MainActivity) main.getLocalActivityManager().getActivity(".main.MainActivity");
    }
}
