/*
 * Shows a paged list of icons for the series named by the activity's "sn" extra. It registers
 * itself as the list's load-more listener, and its refresh asks for the next page. Two series ids
 * select their own URLs and titles; any other id uses the general URL and also sends the id. Each
 * accepted page is appended to items, and page, totalPages and loadedPage decide what refresh
 * requests next. The loading flag stops a second request while one is pending, and responses are
 * never saved to the cache.
 */
package com.dratemex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.model.IconItem;
import com.dratemex.view.LoadMoreListView;
import com.dratemex.view.Refreshable;
import com.dratemex.view.ScrollStateListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends BaseNetFragment implements 
View.OnClickListener, Refreshable, ScrollStateListener {
	
	private LoadMoreListView listView;
	private CategoryAdapter2 adapter;
	List<IconItem> items = new ArrayList<IconItem>();
	private String title;
	private TextView titleView;
	/**
	 * The page sent as "cp". Each response's "cp" overwrites it, and refresh sets it to loadedPage
	 * + 1.
	 */
	private int page = 1;
	private int totalPages = 0;
	private boolean loading = false;
	/**
	 * The highest page appended so far. It is 0 until the first page is accepted, so a response
	 * for page 1 passes the duplicate check.
	 */
	private int loadedPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_category, null);
			bindViews(rootView);
			
			listView = (LoadMoreListView) rootView.findViewById(R.id.category_lv);
			adapter = new CategoryAdapter2(this);
			titleView = (TextView) rootView.findViewById(R.id.title_tv);
			listView.setAdapter(adapter);
			listView.setLoadMoreListener(this);
			listView.setScrollStateListener(this);
			rootView.findViewById(R.id.back_ll).setOnClickListener(this);
		}
		if (rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();  
		    parent.removeView(rootView);  	
		}
		return rootView;
	}

	@Override
	protected final String getUrl() {
		// Without an activity the URL is null. Keep this choice in step with getParams and
		// onDataLoaded, which compare the same extra.
		return getActivity() != null ? 
				(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-26214") ? 
						"http://catalog.example/popularity.json" : 
							(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-30583") ? 
									"http://catalog.example/newest.json" : "http://catalog.example/categorydetail.json")) : null;
	}

	@Override
	protected final int getVersion() {
		// Always 0, so the version handed to the fetch task is always "0".
		return 0;
	}

	@Override
	protected final Map<String, String> getParams() {
		if(getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			// Every branch sends the page, and only the general series also sends its id.
			if(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-26214")) {
				params.put("cp", String.valueOf(page));
			}else if(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-30583")) {
				params.put("cp", String.valueOf(page));
			}else {
				params.put("cp", String.valueOf(page));
				params.put("sn", getActivity().getIntent().getStringExtra("sn"));
			}
			return params;
		}else {
			return super.getParams();
		}
	}

	@Override
	protected final void onDataLoaded(String data) {
		// Cleared first, even for empty data, so the list can ask for more again.
		listView.finishLoading();
		loading = false;
		if (!TextUtils.isEmpty(data) && getActivity() != null) {
			if(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-26214")) {
				title = DrateMexApplication.getAppContext().getResources().getString(R.string.column_rank);
			}else if(getActivity().getIntent().getStringExtra("sn").equalsIgnoreCase("-30583")) {
				title = DrateMexApplication.getAppContext().getResources().getString(R.string.column_pick);
			}else {
				try {
					JSONObject json = new JSONObject(data);
					// A body that is not JSON leaves the previous title; parseData then fails on
					// it too and appends nothing.
					title = json.optString("nm");
				}catch (Exception e) {
				}
			}
			if(title != null) {
				titleView.setText(title);
			}
			parseData(data);
			showContent();
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", title == null ? "null" : title);
			MobclickAgent.onEventValue(DrateMexApplication.getAppContext(), "category", map, 1000);
		}
	}

	private void parseData(String data) {
		List<IconItem> list = new ArrayList<IconItem>();
		try {
			JSONObject json = new JSONObject(data);
			JSONObject icObj = json.optJSONObject("ic");
			if(icObj != null) {
				json = icObj;
			}
			// "tp" and "cp" are read from the "ic" object when it is present, and otherwise from
			// the top level.
			totalPages = json.optInt("tp");
			page = json.optInt("cp");
			// A page at or below the last appended one is dropped: with loadedPage 2, a repeat
			// answer for cp 2 adds nothing. A missing "cp" reads as 0 and is always dropped.
			if(loadedPage >= page) {
				return;
			}
			JSONArray dataArr = json.optJSONArray("da");
			if (dataArr != null) {
				int length = dataArr.length();
				for (int i = 0; i < length; i++) {
					IconItem iconItem = new IconItem();
					iconItem.setIcon(dataArr.optJSONObject(i).optString("iu"));
					iconItem.setLabel(dataArr.optJSONObject(i).optString("nm"));
					iconItem.setKey(dataArr.optJSONObject(i).optString("sn"));
					list.add(iconItem);
				}
			}
		} catch (Exception e) {
			// A page that does not parse whole is not appended, and refresh() asks for it again.
			return;
		}
		// Appends rather than replaces, so each new page extends the list.
		items.addAll(list);
		loadedPage = page;
	}

	@Override
	protected final void onLoadError() {
		listView.finishLoading();
		loading = false;
		if(items.size() <= 0) {
			showNoNet();
		}
	}

	@Override
	protected final void onLoadStart() {
		loading = true;
		if(items.size() <= 0) {
			showLoading();
		}
	}

	@Override
	protected final void onCacheLoaded(String data) {
		// Paged results are not restored from the cache.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ll:
			if(getActivity() != null) {
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public final void refresh() {
		if(!loading) {
			// Before the first page loads, both counters are 0, so no request is made. With tp 3
			// and loadedPage 1, this asks for page 2.
			if(loadedPage >= totalPages) {
				loading = false;
				listView.finishLoading();
			}else {
				// Set before the request so that getParams sends the page after the last one
				// loaded; after a failed request that is the same page again.
				page = loadedPage + 1;
				requestData();
			}
		}
	}
}
