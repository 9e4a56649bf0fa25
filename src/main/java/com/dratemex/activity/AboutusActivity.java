/*
 * Shows the about screen: the app's versionName, read from the package manager, is formatted into
 * the version text, and tapping the back area finishes the activity.
 */
package com.dratemex.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.main.BaseFragmentActivity;

/**
 * 关于我们的Activity.
 */
public class AboutusActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aboutus);
        this.findViewById(R.id.back_ll).setOnClickListener(this);
        // Looking up the app's own package is not expected to fail; if it does, the stack trace is
        // printed and the version text stays as the layout set it.
        try {
            final String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            ((TextView) this.findViewById(R.id.version_tv)).setText(this.getString(R.string.version, version));
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.back_ll) {
            this.finish();
        }
    }
}
