package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunTapsGuideAndShowsThreeTabs() {
        Host.startCatalog();
        MainTabActivity main = Host.start();
        MainActivity child = Host.child(main);
        LinearLayout tabs = (LinearLayout) child.tabStrip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(child.getWindow().getDecorView().isShown());
    }
}
