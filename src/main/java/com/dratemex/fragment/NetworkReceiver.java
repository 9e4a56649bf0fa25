/*
 * Makes a BaseNetFragment request its data again whenever a broadcast arrives while NetworkUtils
 * reports a usable network.
 */
package com.dratemex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratemex.appcache.NetworkUtils;

/**
 * Connectivity changes: once the network is there again, the fragment requests its data anew.
 */
final class NetworkReceiver extends BroadcastReceiver {
    final BaseNetFragment fragment;

    NetworkReceiver(BaseNetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every received broadcast is checked, so a notice of a lost connection leads to no
        // request.
        if (NetworkUtils.isNetworkAvailable(context)) {
            this.fragment.requestData();
        }
    }
}
