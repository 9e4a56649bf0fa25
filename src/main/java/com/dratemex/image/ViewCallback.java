package com.dratemex.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 针对View回调的Callback.
 */
final class ViewCallback implements BitmapCallback {
    
    /* 成员变量 */
    final ImageLoader loader;
    
    private final ImageView view;
    private final int placeholderRes;
    
    /**
     * 构造方法.
     * @param imageLoader 属于哪个loader
     * @param view 更新图片的目标ImageView
     * @param placeHolderRes tag不匹配时显示的图片
     */
    ViewCallback(final ImageLoader imageLoader, final ImageView view, 
            final int placeHolderRes){
        this.loader= imageLoader;
        this.view = view;
        this.placeholderRes = placeHolderRes;
    }

    @Override
    public final void onBitmapLoaded(final String key,
            final Bitmap bitmap) {
        // A tag that differs from the task key means the view now wants another image. It keeps
        // what it shows, and gets the placeholder, or loadingRes when it is 0, only if it shows
        // nothing.
        if(key.equals(this.view.getTag().toString())){
            this.view.setImageBitmap(bitmap);
        }else if(this.view.getDrawable() == null){
            if(this.placeholderRes != 0){
                this.view.setImageResource(this.placeholderRes);
            }else{
                this.view.setImageResource(this.loader.loadingRes);
            }
        }
    }
}
