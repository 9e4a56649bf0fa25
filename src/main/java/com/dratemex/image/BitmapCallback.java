package com.dratemex.image;

import android.graphics.Bitmap;

/**
 * Callback的基类, 实现后于Bitmap返回时回调.
 */
public interface BitmapCallback {

    /**
     * bitmap回调.
     * @param key 任务对应的key: 图片地址, 或组件的packageName
     * @param bitmap 加载成功后的图片
     */
    void onBitmapLoaded(String key, Bitmap bitmap);
}
