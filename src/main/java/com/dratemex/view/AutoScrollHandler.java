/*
 * Handler that advances the pager by one page each time it receives the auto-scroll message from
 * AutoScrollTask. It holds the AutoScroller through a weak reference, so queued messages do not
 * keep the scroller alive.
 */
package com.dratemex.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AutoScrollHandler extends Handler {    
    WeakReference<AutoScroller>   scrollerRef;
    
    public AutoScrollHandler(AutoScroller scroller) {
        scrollerRef = new WeakReference<AutoScroller>(scroller);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Only the code sent by AutoScrollTask is handled; all other messages are ignored.
        if(520131474 == msg.what)
        {
        	AutoScroller scroller = null;
        	if(scrollerRef != null)
        	{
        		scroller = scrollerRef.get();
        	}
            
            if(scroller != null)
            {
                // With fewer than two pages there is nothing to advance to, so the tick is
                // dropped.
                if(scroller.pageCount >= 2)
                {
                    int idx = scroller.pager.getCurrentItem() + 1;
                    scroller.pager.setCurrentItem(idx);
                }
            }
        }
    }

}
