package com.dratemex.view;

/**
 * Passed to LoadMoreListView.setScrollStateListener. Declares no methods.
 */
public interface ScrollStateListener {
	
}
