/*
 * Delivers finished image tasks to their callbacks on the looper the handler was built with.
 * ImageLoader sets that to the main looper, so callbacks can update views.
 */
package com.dratemex.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 用于消息循环的ImageHandler.
 */
final class ImageHandler extends Handler {
    
    /* 成员变量 */
    final ImageLoader loader;
    
    /**
     * 构造方法.
     * @param imageLoader 属于哪个loader
     * @param looper Looper
     */
    ImageHandler(final ImageLoader imageLoader, final Looper looper){
        super(looper);
        this.loader = imageLoader;
    }
    
    @Override
    public final void handleMessage(final Message msg){
        super.handleMessage(msg);
        // The key passed is what display set as the view tag: the URL for URL tasks, and the
        // package name for component tasks. Messages holding any other object are ignored.
        if(msg.obj instanceof UrlImageTask){
            final UrlImageTask task = (UrlImageTask) msg.obj;
            task.callback.onBitmapLoaded(task.imageUrl, task.bitmap);
        }else if(msg.obj instanceof ComponentIconTask){
            /* 组件级图标 */
            final ComponentIconTask task = (ComponentIconTask) msg.obj;
            task.callback.onBitmapLoaded(task.packageName, task.bitmap);
        }
    }
}
