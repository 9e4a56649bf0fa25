/*
 * Stand-in for Umeng's update service, which no registry serves. With no update server to ask, a
 * check finds no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
