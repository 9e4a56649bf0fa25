/*
 * Timer task that runs on the timer's own thread and only posts the auto-scroll message, leaving
 * the page change to the handler's thread.
 */
package com.dratemex.view;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask { 
    final AutoScroller scroller;
    
    AutoScrollTask(AutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void run()
    {
        scroller.handler.sendEmptyMessage(520131474);
    }

}
