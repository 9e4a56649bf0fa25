/*
 * Moves a ViewPager forward every four seconds between start and stop, with a touch listener
 * pausing it during drags. A Timer fires AutoScrollTask, which messages AutoScrollHandler to
 * change the page.
 */
package com.dratemex.view;

import android.support.v4.view.ViewPager;

import java.util.Timer;

public final class AutoScroller {
    private Timer               timer;
    AutoScrollHandler    handler;
    ViewPager            pager;
    int                  pageCount;
   
    public AutoScroller(ViewPager pager) {
        this.pager = pager;
        handler = new AutoScrollHandler(this);
        pager.setOnTouchListener(new AutoScrollTouchListener(this));
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    public final void start()
    {
        // Cancelling first keeps at most one timer running when start is called repeatedly, for
        // example on each touch release.
        stop();
        timer = new Timer();
        // The first tick comes after 4000 ms, then one every 4000 ms.
        timer.schedule(new AutoScrollTask(this), 4000L, 4000L);
    }
    
    public final void stop()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

}
