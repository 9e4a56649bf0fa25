/*
 * Reports a short analytics session for the context it was given: resume, an "active" event, then
 * pause, with sleeps between them, all off the main thread. Holding the interned string
 * AutoRunReceiver.lockKey makes sessions from overlapping broadcasts run one after another instead
 * of interleaving.
 */
package com.dratemex.receiver;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

final class AutoRunThread extends Thread {

	private final Context context;
	final AutoRunReceiver receiver;



	AutoRunThread(final AutoRunReceiver receiver, final Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (AutoRunReceiver.lockKey) {
			// An interrupted sleep is only logged, and the next analytics call still runs.
			try {
				Thread.sleep(2 * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MobclickAgent.onResume(this.context);
			try {
				Thread.sleep(1 * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MobclickAgent.onEvent(this.context, "active");
			try {
				Thread.sleep(1 * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MobclickAgent.onPause(this.context);
		}
	}
}
