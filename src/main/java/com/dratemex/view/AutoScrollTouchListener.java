package com.dratemex.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses auto-scroll during a drag and restarts the full four-second delay on release or cancel.
 */
final class AutoScrollTouchListener implements View.OnTouchListener {
    final AutoScroller scroller;
    
    AutoScrollTouchListener(AutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            scroller.stop();
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            scroller.start();
        }
        // Returns false so the pager still receives the touch and can be swiped.
        return false;
    }

}
