/*
 * Application object that keeps itself as a static context and, when the process starts, logs an
 * "active" analytics event and schedules one "com.dratemex" broadcast four hours ahead.
 */
package com.dratemex.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

public class DrateMexApplication extends Application{
	
	private AlarmManager alarmManager = null;
	private Intent alarmIntent = null;
	private PendingIntent alarmPendingIntent = null;

	
	private static Context appContext;
	public DrateMexApplication(){
        // Assigned in the constructor, so getAppContext already works before onCreate runs.
        appContext = this;
    }
	public static Context getAppContext() {
	    return appContext;
	}
	@Override
	public void onCreate() {
	  super.onCreate();
	  MobclickAgent.onEvent(this, "active");
	  alarmIntent = new Intent();
	  alarmIntent.setAction("com.dratemex");
	  alarmPendingIntent = PendingIntent.getBroadcast(appContext, 0,alarmIntent, 0);
	  alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
	  long repeatTimeMillis = 4*60*60*1000;
	  long currentMillis = System.currentTimeMillis();
	  // 4×60×60×1000 = 14,400,000 ms. set() fires once on RTC wall-clock time, and setting the
	  // same PendingIntent again replaces any alarm still pending.
	  alarmManager.set(AlarmManager.RTC, currentMillis+repeatTimeMillis,alarmPendingIntent);
	}
}
