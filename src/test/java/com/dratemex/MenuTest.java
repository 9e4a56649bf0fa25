/*
 * Drives the tab host and its embedded Home screen through Robolectric to check the side menu, the
 * menu items, the back-key exit flow, and the analytics and alarm reporting. Every test starts
 * from a fresh catalog and a newly started MainTabActivity. Its child MainActivity receives the
 * key events. The shadow application records the activities that clicks start. Each gesture and
 * key press is followed by Host.idleFor(100) before an assertion reads state. The analytics checks
 * read the call log kept by ShadowMobclickAgent.
 */
package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratemex.activity.AboutusActivity;
import com.dratemex.activity.BannerActivity;
import com.dratemex.activity.CategoryActivity;
import com.dratemex.activity.FaqActivity;
import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;
import com.dratemex.view.slidingmenu.SlidingMenu;

import java.util.Arrays;

import cn.waps.AppConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Tab host; the side menu and the finishing state are read from it.
     */
    private MainTabActivity main;
    /**
     * Embedded Home screen that receives every key event; the back-key test swaps it for the
     * second host's child.
     */
    private MainActivity child;
    /**
     * Records activities started from the application context; getNextStartedActivity drains them
     * one at a time.
     */
    private ShadowApplication host;

    /**
     * Runs before each test; the analytics and alarm tests assert on the calls and the alarm this
     * start-up produces.
     */
    @Before
    public void startApp() {
        Host.startCatalog();
        main = Host.start();
        child = Host.child(main);
        host = shadowOf(RuntimeEnvironment.getApplication());
        Host.idleFor(100);
    }

    /**
     * Sends one horizontal swipe at y = 20 with a shared down time, so the menu sees a single
     * gesture. It is one DOWN, five evenly spaced MOVEs 10 ms apart, and an UP 60 ms after the
     * DOWN. For drag(menu, 40, 300) the moves land at x = 92, 144, 196, 248 and 300, so the last
     * MOVE sits exactly on toX.
     */
    private void drag(SlidingMenu menu, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = 20;
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 5; step++) {
            float x = fromX + (toX - fromX) * step / 5;
            menu.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, y, 0));
        Host.idleFor(100);
    }

    /**
     * Dispatches a full press to the embedded screen and returns only whether the DOWN was
     * consumed; the result of the UP is ignored. A true result for BACK shows that the screen
     * handled the key itself.
     */
    private boolean key(int code) {
        boolean down = child.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        child.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.idleFor(100);
        return down;
    }

    @Test
    public void sideMenuOpensByButtonKeyAndDragOnTheHomeTabOnly() {
        SlidingMenu menu = main.getSlidingMenu();
        // The side panel is found as the parent of one of its items, so the alpha and bounds below
        // belong to the whole panel.
        ViewGroup side = (ViewGroup) main.findViewById(R.id.about_us_tv).getParent();
        main.findViewById(R.id.open_menu_ll).performClick();
        Host.idleFor(100);
        assertTrue(menu.isMenuShowing());
        assertEquals(1f, side.getAlpha(), 0.01f);
        // When the menu is open, the panel's right edge meets the left edge of the content view,
        // which is child 1 of the menu.
        assertTrue(side.getRight() > 0 && side.getRight() == menu.getChildAt(1).getLeft());
        // BACK with the menu open only closes it. The closed panel dims to 0.65 alpha, and the
        // activity keeps running.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse("back closes the menu", menu.isMenuShowing());
        assertEquals(0.65f, side.getAlpha(), 0.01f);
        assertFalse(main.isFinishing());
        // The menu key toggles: one press opens the menu and the next closes it.
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(menu.isMenuShowing());
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(menu.isMenuShowing());

        // A left-to-right swipe from x = 40 to 300 opens the menu while the icon pager shows page
        // 0; the swipe back to 20 closes it.
        drag(menu, 40, 300);
        assertTrue("a drag on the Home tab opens it", menu.isMenuShowing());
        drag(menu, 300, 20);
        assertFalse(menu.isMenuShowing());
        ((ViewPager) child.findViewById(R.id.icon_pager)).setCurrentItem(1);
        // After the pager is switched to page 1, the same swipe leaves the menu closed.
        drag(menu, 40, 300);
        assertFalse("no drag on the App tab", menu.isMenuShowing());
    }

    @Test
    public void menuItemsOpenQqGroupAboutAndFaq() {
        // With the group app not yet installed, the item shows a dialog instead of starting
        // anything; its ok button dismisses the dialog.
        main.findViewById(R.id.join_qq_group_tv).performClick();
        Dialog group = ShadowDialog.getLatestDialog();
        group.findViewById(R.id.ok_btn).performClick();
        assertFalse(group.isShowing());
        // Once that package is installed, the same click starts a VIEW intent limited to that
        // package.
        Host.install("com.tencent.mobileqq", "com.tencent.mobileqq.Main", "QQ", true, Host.launcher());
        main.findViewById(R.id.join_qq_group_tv).performClick();
        Intent qq = host.getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(Intent.ACTION_VIEW, qq.getAction());

        // About shows the version string, and its back control finishes the screen.
        main.findViewById(R.id.about_us_tv).performClick();
        AboutusActivity about = BrowseTest.started(AboutusActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        about.findViewById(R.id.back_ll).performClick();
        assertTrue(about.isFinishing());

        main.findViewById(R.id.faq_tv).performClick();
        FaqActivity faq = BrowseTest.started(FaqActivity.class);
        // With no browser installed, the first FAQ link only shows the no-browser toast.
        faq.findViewById(R.id.faq_btn_1).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_have_browser_software),
                ShadowToast.getTextOfLatestToast());
        // After a browser is installed, the second link opens the launcher download as a VIEW
        // intent.
        Host.install("com.example.browser", "com.example.browser.Browser", "Browser", true, Host.browser());
        faq.findViewById(R.id.faq_btn_2).performClick();
        assertEquals("http://cdn.launcher.example/launcher.apk", host.getNextStartedActivity().getDataString());
        faq.findViewById(R.id.back_ll).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogWithAnAdElseAsksForASecondPress() {
        // The first BACK is consumed. While the ad service is open it shows the exit dialog, which
        // holds exactly one ad view.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.ad_container)).getChildCount());
        // shortcut_btn dismisses the dialog and keeps the app running; share_btn in a fresh dialog
        // finishes the host.
        exit.findViewById(R.id.shortcut_btn).performClick();
        assertFalse(exit.isShowing() || main.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        assertTrue(main.isFinishing());

        // A second host has its AppConnect instance closed, so there is no ad. BACK then falls
        // back to the press-again toast, and nothing finishes yet.
        MainTabActivity second = Host.start();
        child = Host.child(second);
        AppConnect.getInstance(second).close();
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.back_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        // Each key call idles only 100 ms, well inside the double-press window, so this press
        // counts as the second one.
        key(KeyEvent.KEYCODE_BACK);
        // The embedded screen finishes; Android hands that on to its parent (finishFromChild),
        // Robolectric's finish() does not.
        assertTrue("a second press within 1.5 s leaves", child.isFinishing());
    }

    @Test
    public void analyticsReportActiveDailyMainPageAndBrowsedPages() {
        // Start-up alone logs "active", "page_main", "active" in that order; only the first three
        // entries are compared.
        assertEquals(Arrays.asList("active", "page_main", "active"), ShadowMobclickAgent.calls.subList(0, 3));
        // After clearing, a fresh start on the same day logs only "active", so page_main is
        // reported at most once a day.
        ShadowMobclickAgent.calls.clear();
        Host.start();
        assertEquals("page_main once a day", Arrays.asList("active"), ShadowMobclickAgent.calls);

        // Each screen built from an sn extra reports its page through onEventValue, which logs the
        // event name plus the map. So "banner" with {name=Workshop} is recorded as
        // "banner{name=Workshop}". The test polls because the entries may arrive later.
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, new Intent().putExtra("sn", "b1")).setup().get();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("sn", "c2")).setup().get();
        Host.waitFor(() -> ShadowMobclickAgent.calls.contains("banner{name=Workshop}")
                && ShadowMobclickAgent.calls.contains("category{name=Games}"));
    }

    @Test
    public void alarmFourHoursAheadRunsOneAnalyticsSessionAtATime() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Start-up leaves an RTC alarm. It must fire about 4 × 60 × 60 × 1000 = 14,400,000 ms from
        // now, within a tolerance of 60,000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(4 * 60 * 60 * 1000L, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        ShadowMobclickAgent.calls.clear();
        // Two back-to-back firings must give two complete resume, active, pause sessions in
        // sequence, never interleaved. The list is polled until all six entries exist.
        alarm.operation.send();
        alarm.operation.send();
        Host.waitFor(() -> ShadowMobclickAgent.calls.size() == 6);
        assertEquals(Arrays.asList("resume", "active", "pause", "resume", "active", "pause"), ShadowMobclickAgent.calls);
    }
}
