/*
 * Test helpers shared by the app tests: they start or replace the catalog server, pump
 * Robolectric's main looper while real background threads work, launch the app through its splash
 * screen, and register other apps and their intent filters with the shadow package manager.
 * Waiting comes in two kinds: waitFor and settle let real time pass while idling the looper, and
 * idleFor advances the looper's clock without waiting. The asked list belongs to the last server
 * that serveInstead started and is cleared each time one starts.
 */
package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;
import com.dratemex.main.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import catalog.CatalogServer;

/** Runs the app in Robolectric as its users start it, against the catalog stand-in. */
public final class Host {
    private Host() {
    }

    public static void startCatalog() {
        try {
            // Start failures are checked exceptions, so they are rethrown unchecked to fail the
            // calling setup.
            CatalogServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The paths asked of the last server that serveInstead started. */
    public static final List<String> asked = new CopyOnWriteArrayList<String>();

    /**
     * Stops the catalog and answers every request on its port with the given status and body, as a
     * broken proxy or a sign-in page would; the caller stops it.
     */
    public static HttpServer serveInstead(int status, String body) throws IOException {
        // The catalog is stopped first so this server can bind the same port.
        CatalogServer.stop();
        asked.clear();
        // Port 80 is taken locally; a backlog of 0 leaves the queue length to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // Handler threads add to asked while the test thread reads it, which is why asked is a
            // copy-on-write list.
            asked.add(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not of the string's chars.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // A fixed 15 s limit ends a wait that never comes true with an AssertionError, so a stuck
        // test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task posted to the main looper, such as handler messages from
            // loader threads, and the condition is checked after that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping gives background threads real time between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets background work go on for the given time, running the main looper meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on time, so the looper keeps being pumped for the full span.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void idleFor(long millis) {
        // The looper's clock moves ahead and delayed tasks due within that span run, but no real
        // time passes for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts SplashActivity, taps through the guide when it shows, and starts the screen it opens. */
    public static MainTabActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide button is visible only on some starts, and when it is, it has to be tapped to
        // go on.
        if (splash.findViewById(R.id.guide_btn).getVisibility() == android.view.View.VISIBLE) {
            splash.findViewById(R.id.guide_btn).performClick();
        }
        // Two seconds of looper time let the splash screen's delayed start fire.
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // Setting the parent ties the tab's child to the tab activity, as the activity group
        // would.
        shadowOf(child(main)).setParent(main);
        return main;
    }

    public static MainActivity child(MainTabActivity main) {
        // The key must match the id under which MainTabActivity added the child.
        return (MainActivity) main.getLocalActivityManager().getActivity(".main.MainActivity");
    }

    /** Installs an app on the host with one activity, its label, an icon and the given filters. */
    public static ActivityInfo install(String pkg, String cls, String label, boolean exported, IntentFilter... filters) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cls;
        activity.nonLocalizedLabel = label;
        activity.exported = exported;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        ComponentName component = new ComponentName(pkg, cls);
        for (IntentFilter filter : filters) {
            pm.addIntentFilterForActivity(component, filter);
        }
        // A blank 16x16 bitmap gives icon lookups a drawable to return.
        pm.addActivityIcon(component, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    public static IntentFilter filter(String action, String... categories) {
        IntentFilter filter = new IntentFilter(action);
        for (String category : categories) {
            filter.addCategory(category);
        }
        return filter;
    }

    public static IntentFilter launcher() {
        return filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    public static IntentFilter sendText() {
        IntentFilter filter = filter(Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT);
        try {
            // The type text/plain is well formed, so the catch below only rethrows the checked
            // exception unchecked.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        return filter;
    }

    public static IntentFilter browser() {
        IntentFilter filter = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        return filter;
    }
}
