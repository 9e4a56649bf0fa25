package com.dratemex.activity;

/**
 * ShortCutActivity处理完成后的回调接口.
 */
public interface Callback {

    /**
     * ShortCutActivity结束前的回调处理.
     */
    void onDone();
}
