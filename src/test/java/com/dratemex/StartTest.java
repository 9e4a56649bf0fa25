package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;
import com.dratemex.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void firstRunTapsTheGuideAndLaterRunsGoStraightToTheThreeTabs() {
        Host.startCatalog();
        MainTabActivity main = Host.start();
        MainActivity child = Host.child(main);
        LinearLayout tabs = (LinearLayout) child.tabStrip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Style", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("4 sp at density 2", 8f, ((TextView) tabs.getChildAt(1)).getTextSize(), 0f);
        assertTrue(child.getWindow().getDecorView().isShown());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotEquals(View.VISIBLE, later.findViewById(R.id.guide_btn).getVisibility());
        Host.idleFor(2000);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
