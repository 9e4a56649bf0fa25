/*
 * Loads one activity's icon on a pool thread, caches it under "package#class", and posts itself to
 * the loader's handler, which hands the result to the callback. packageName, className and
 * callback must be set before the task runs, and run fills in bitmap.
 */
package com.dratemex.image;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Message;

import com.dratemex.main.DrateMexApplication;

import java.lang.ref.SoftReference;

/**
 * 图片加载的任务定义类, 组件级别.
 */
final class ComponentIconTask implements Runnable {
    
    /* 成员变量 */
    Bitmap bitmap;
    BitmapCallback callback;
    String packageName;
    String className;
    
    final ImageLoader loader;
    
    /**
     * 构造方法.
     * @param imageLoader 任务所属于的ImageLoader
     */
    ComponentIconTask(final ImageLoader imageLoader){
        this.loader = imageLoader;
    }
    
    @Override
    public final boolean equals(final Object o) {
        final ComponentIconTask task = (ComponentIconTask)o;
        return (task.packageName + task.className).equals(this.packageName + this.className);
    }

    @Override
    public final void run() {
        try{
            final ComponentName componentName = new ComponentName(this.packageName, this.className);
            // The activity icon is used only when it is a BitmapDrawable; any other drawable type
            // throws ClassCastException and sends control to the application-icon fallback.
            this.bitmap = ((BitmapDrawable)DrateMexApplication.getAppContext().getPackageManager().getActivityIcon(componentName)).getBitmap();
        } catch(final Exception e){
            try {
                // The fallback takes layer 0 of the application icon, which works only when that
                // icon is a LayerDrawable whose first layer is a BitmapDrawable; otherwise bitmap
                // stays null.
                this.bitmap = ((BitmapDrawable) ((LayerDrawable) DrateMexApplication.getAppContext().getPackageManager().getApplicationIcon(this.packageName)).getDrawable(0)).getBitmap();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        // A null bitmap means no cache entry and no message, so the view keeps its placeholder.
        if(this.bitmap != null){
            /* 记入缓存并回调处理 */
            this.loader.cache.put(this.packageName + "#" + this.className, new SoftReference<Bitmap>(this.bitmap));
            if(this.loader.handler != null){
                final Message msg = this.loader.handler.obtainMessage();
                msg.obj = this;
                this.loader.handler.sendMessage(msg);
            }
        }
    }
}
