/*
 * Shows the category layout, and offers a static launch helper that starts this activity with a
 * category sn string attached as an extra.
 */
package com.dratemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratemex.R;
import com.dratemex.main.BaseFragmentActivity;

/**
 * 分类的Activity.
 */
public class CategoryActivity extends BaseFragmentActivity {
	
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_category);
	}

	/**
	 * 启动{@code CategoryActivity}.
	 * @param context 启动该Activity的上下文
	 * @param sn 以"sn"传入Intent的值
	 */
	public static void launch(final Activity context, final String sn){
	    final Intent intent = new Intent();
	    intent.setClass(context, CategoryActivity.class);
	    // The value travels under the key "sn"; code reading it back must use the same string.
	    intent.putExtra("sn", sn);
	    
	    context.startActivity(intent);
	}
}
