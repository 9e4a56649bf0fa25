/*
 * A ListView that asks a Refreshable for more rows when scrolling stops near the end. onScroll
 * records whether the visible rows reach the end. When the scroll state goes idle with that set,
 * onScrollStateChanged sets loading, shows the footer and calls refresh. finishLoading clears the
 * flag and hides the footer. Loads only start after setLoadMoreListener has created and added the
 * footer.
 */
package com.dratemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dratemex.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private Context context;

	private View footerView;

	/**
	 * True from the start of a load until finishLoading; while it is set, no further refresh
	 * starts and onScroll keeps nearBottom false.
	 */
	private boolean loading;

	private Refreshable loadMoreListener;

	/**
	 * Set by the latest onScroll and read when scrolling goes idle.
	 */
	private boolean nearBottom;

	private ScrollStateListener scrollStateListener;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滑动时
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null
				&& nearBottom && !loading) {
			// 当前状态已经停止滑动
			loading = true;
			// The footer shows during the load.
			footerView.setVisibility(View.VISIBLE);
			loadMoreListener.refresh();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 20 rows and 6 visible from index 14, 14 + 6 = 20 >= 19, so the list counts as near
		// the bottom; the last row need not be fully on screen.
		if (loadMoreListener != null && !loading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			// 判断当前界面已经滑到最后一个可见的item
			nearBottom = true;

		} else {
			nearBottom = false;
		}
	}

	public final void finishLoading() {

		loading = false;
		footerView.setVisibility(View.GONE);
	}

	public final void setLoadMoreListener(Refreshable loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		footerView = LayoutInflater.from(context).inflate(R.layout.foot_view,
				null);
		addFooterView(footerView);
		// The footer keeps its space until a load shows it.
		footerView.setVisibility(View.INVISIBLE);
	}

	public final void setScrollStateListener(ScrollStateListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

}
