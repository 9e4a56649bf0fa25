/*
 * Shows one series: a title, a banner image in the list header, and a list of icons below it. The
 * series id comes from the hosting activity's "sn" extra; it names the cache file and is sent with
 * the request. A cached response is applied first. A fetched one replaces it only when its "vn" is
 * newer than the parsed version. Either path parses into bannerUrl, title and items, then sets the
 * title, loads the banner and records an analytics event. The back control finishes the activity.
 */
package com.dratemex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.model.IconItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerFragment extends BaseNetFragment implements View.OnClickListener {
	
	private ListView listView;
	private IconGridAdapter adapter;
	private View headerView;
	private String bannerUrl;
	private ImageView bannerView;
	List<IconItem> items = new ArrayList<IconItem>();
	private String title;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once and reused. The banner sits in a list header, so it scrolls with the icons.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_banner, null);
			bindViews(rootView);
			listView = (ListView) rootView.findViewById(R.id.banner_lv);
			headerView = inflater.inflate(R.layout.header_banner_gv, null);
			adapter = new IconGridAdapter(this);
			titleView = (TextView) rootView.findViewById(R.id.title_tv);
			bannerView = (ImageView) headerView.findViewById(R.id.banner_iv);
			// Keeps the image at a 600 by 400 ratio across the screen width: a 1080-pixel screen
			// gives 1080 * 400 / 600 = 720 pixels high. Multiplying first stops integer division
			// from truncating the ratio to 1.
			int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			int imgHeight = screenWidth * 400 / 600;
			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams(screenWidth, imgHeight);
			params.setMargins(0, 0, 0, 0);
			bannerView.setLayoutParams(params);
			listView.addHeaderView(headerView);
			listView.setAdapter(adapter);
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
		return "http://catalog.example/bannerdetail.json";
	}

	@Override
	protected final int getVersion() {
		return version;
	}

	@Override
	protected final String getSeriesId() {
		// With an activity, the series id is its "sn" extra, so each series gets its own cache
		// file; without one, the base value "0" is used.
		return getActivity() != null ? getActivity().getIntent().getStringExtra("sn") : super.getSeriesId();
	}

	@Override
	protected final Map<String, String> getParams() {
		if(getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			// Sends the version parsed so far, which is 0 before any response, together with the
			// series id.
			params.put("vn", version + "");
			params.put("sn", getActivity().getIntent().getStringExtra("sn"));
			return params;
		}else {
			return super.getParams();
		}
	}

	@Override
	protected final void onDataLoaded(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int vn = json.optInt("vn");
				// A response that is not newer than the parsed version is ignored. Text that is
				// not valid JSON is a failed load, and the cache keeps what it held.
				if(vn <= version) {
					return;
				}
			}catch (Exception e) {
				onLoadError();
				return;
			}
			saveToCache(data);
			parseData(data);
			showContent();
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// optString gives an empty string for a missing "nm", so title stays null only until a
			// parse reaches a "data" object.
			if(title != null) {
				titleView.setText(title);
			}
			if(bannerUrl != null) {
				ImageLoader.getInstance().display(bannerView, 
						bannerUrl, R.drawable.banner_loading);
			}
			// The event is sent with value 1000 and the title, or with the text "null" when no
			// title has been parsed.
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", title == null ? "null" : title);
			MobclickAgent.onEventValue(DrateMexApplication.getAppContext(), "banner", map, 1000);
		}
	}

	@Override
	protected final void onLoadError() {
		if(items.size() <= 0) {
			showNoNet();
		}
	}

	@Override
	protected final void onLoadStart() {
		if(items.size() <= 0) {
			showLoading();
		}
	}

	@Override
	protected final void onCacheLoaded(String data) {
		parseData(data);
		showContent();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(title != null) {
			titleView.setText(title);
		}
		if(bannerUrl != null) {
			ImageLoader.getInstance().display(bannerView, 
					bannerUrl, R.drawable.banner_loading);
		}
		// Sent here as well, so a cache hit followed by a newer response records the event twice.
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", title == null ? "null" : title);
		MobclickAgent.onEventValue(DrateMexApplication.getAppContext(), "banner", map, 1000);
	}

	private void parseData(String data) {
		if (!TextUtils.isEmpty(data)) {
			List<IconItem> list = new ArrayList<IconItem>();
			try {
				JSONObject json = new JSONObject(data);
				// version is taken before "data" is read, so a response that fails later in
				// parsing still raises it, and later responses with that same version are dropped.
				version = json.optInt("vn");
				JSONObject dataJson = json.optJSONObject("data");
				// If the "data" object is missing, the exception is caught, and bannerUrl, title and
				// the icon list keep their earlier values. A malformed entry leaves the list as it was.
				bannerUrl = dataJson.optString("bu");
				title = dataJson.optString("nm");
				JSONArray dataArr = dataJson.optJSONArray("ic");
				if (dataArr != null && dataArr.length() > 0) {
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
				return;
			}
			items.clear();
			items.addAll(list);
		}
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
}
