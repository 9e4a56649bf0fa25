package com.dratemex.main;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold support-library fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
