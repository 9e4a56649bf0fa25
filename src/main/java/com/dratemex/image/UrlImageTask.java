/*
 * Runs one image load on the loader's executor. It fetches the bitmap through
 * ImageLoader.loadBitmap, stores it as a soft reference in the loader's cache keyed by URL, and
 * hands the task itself to the loader's handler, which applies the result. A failed load queues
 * this same object on the executor again, so imageUrl and attempts carry over between runs.
 */
package com.dratemex.image;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 图片加载的任务定义类.
 */
final class UrlImageTask implements Runnable {

    /* 成员变量 */
    Bitmap bitmap;
    BitmapCallback callback;
    String imageUrl;
    /* 已尝试次数 */
    int attempts;
    
    final ImageLoader loader;
    
    /**
     * 构造方法.
     * @param imageLoader 任务所属于的ImageLoader
     */
    UrlImageTask(final ImageLoader imageLoader){
        this.loader = imageLoader;
    }
    
    @Override
    public final boolean equals(final Object o) {
        final UrlImageTask task = (UrlImageTask)o;
        // Equality depends on the URL key alone.
        return task.imageUrl.equals(this.imageUrl);
    }

    @Override
    public final void run() {
        /* 读取缓存或下载 */
    	this.bitmap = ImageLoader.loadBitmap(this.imageUrl);
        // On failure the same task is queued again, up to three attempts in all, so a picture that
        // can't be had doesn't keep a pool thread busy.
        if(this.bitmap != null){
            /* 记入缓存并回调处理 */
            this.loader.cache.put(this.imageUrl, new SoftReference<Bitmap>(this.bitmap));
            if(this.loader.handler != null){
                final Message msg = this.loader.handler.obtainMessage();
                // The task itself is the message payload; the handler reads imageUrl and bitmap
                // from it.
                msg.obj = this;
                this.loader.handler.sendMessage(msg);
            }
        }else if(++this.attempts < 3){
            /* 重试 */
            this.loader.executor.execute(this);
        }
    }
}
