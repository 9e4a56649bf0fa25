/*
 * Displays the activity_banner layout after the base fragment activity's own onCreate setup runs,
 * adding no other behavior.
 */
package com.dratemex.activity;

import android.os.Bundle;

import com.dratemex.R;
import com.dratemex.main.BaseFragmentActivity;

/**
 * 横幅的Activity.
 */
public class BannerActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_banner);
    }
}
