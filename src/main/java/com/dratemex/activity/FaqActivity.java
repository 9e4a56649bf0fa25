/*
 * Shows the FAQ layout and routes clicks from the back row and two FAQ buttons through this
 * activity's single onClick. The back row closes the screen, and both buttons open the update page
 * through UpdateChecker.
 */
package com.dratemex.activity;

import android.os.Bundle;
import android.view.View;

import com.dratemex.R;
import com.dratemex.appcache.UpdateChecker;
import com.dratemex.main.BaseFragmentActivity;

/**
 * FAQ的Activity.
 */
public class FaqActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_faq);
        
        this.findViewById(R.id.back_ll)
        .setOnClickListener(this);
        
        this.findViewById(R.id.faq_btn_1)
        .setOnClickListener(this);
        
        this.findViewById(R.id.faq_btn_2)
        .setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Both FAQ button ids fall through to one branch, so they behave identically; clicks from
        // any other view are ignored.
        switch (v.getId()) {
        case R.id.back_ll:
            this.finish();
            break;
        case R.id.faq_btn_1:
        case R.id.faq_btn_2:
            UpdateChecker.openUpdatePage();
            break;
        default:
            /* do nothing */
            break;
        }
    }
}
