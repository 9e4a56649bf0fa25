/*
 * Each broadcast starts a background thread that reports an analytics session, so onReceive
 * returns at once.
 */
package com.dratemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoRunReceiver extends BroadcastReceiver {
	static String lockKey = "lock";// 对象

	@Override
	public void onReceive(final Context context, Intent intent) {
		new AutoRunThread(this,context).start();
	}

}
