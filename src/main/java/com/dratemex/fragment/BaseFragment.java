/*
 * Base fragment whose root view subclasses inflate once and reuse.
 */
package com.dratemex.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
	
	protected View rootView;
}
