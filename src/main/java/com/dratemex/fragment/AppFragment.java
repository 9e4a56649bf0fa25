/*
 * Shows a grid of entries fetched as JSON, and opens a category screen for the entry that is
 * tapped. The base class first hands over any cached response and then requests fresh data. Both
 * onCacheLoaded and onDataLoaded run parseData and then tell the grid's adapter to redraw. The
 * version read from "vn" decides whether a later response replaces the cache. The loading and
 * no-network views appear only while apps is empty, so an error after a good load leaves the old
 * grid in place.
 */
package com.dratemex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dratemex.R;
import com.dratemex.activity.CategoryActivity;
import com.dratemex.model.IconData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFragment extends BaseNetFragment implements AdapterView.OnItemClickListener {
	
	private GridView gridView;
	private CategoryAdapter adapter;
	List<IconData> apps = new ArrayList<IconData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once; later calls reuse it, along with its grid and
		// adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_app, null);
			bindViews(rootView);
			
			gridView = (GridView) rootView.findViewById(R.id.app_gv);
			adapter = new CategoryAdapter(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
		// A reused view may still be attached to the previous container, and a view can have only
		// one parent, so it is detached before being returned.
		if (rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();  
		    parent.removeView(rootView);  	
		}
		return rootView;
	}

	@Override
	protected final String getUrl() {
		return "http://catalog.example/appcategory.json";
	}

	@Override
	protected final int getVersion() {
		return version;
	}

	@Override
	protected final void onDataLoaded(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int vn = json.optInt("vn");
				// A response whose "vn" is not newer than the parsed version is dropped, so it is
				// neither cached nor shown. Text that is not valid JSON is a failed load.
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
		}
	}

	@Override
	protected final void onLoadError() {
		if(apps.size() <= 0) {
			showNoNet();
		}
	}

	@Override
	protected final void onLoadStart() {
		if(apps.size() <= 0) {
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
	}

	/**
	 * Sets version from "vn". The list is replaced only when the whole text parses; otherwise it
	 * keeps what it held.
	 */
	private void parseData(String data) {
		if (!TextUtils.isEmpty(data)) {
			List<IconData> list = new ArrayList<IconData>();
			try {
				JSONObject json = new JSONObject(data);
				// version is set before the entries are read, so it advances even when a malformed
				// entry makes the list keep its old contents.
				version = json.optInt("vn");
				JSONArray dataArr = json.optJSONArray("data");
				if (dataArr != null && dataArr.length() > 0) {
					int length = dataArr.length();
					for (int i = 0; i < length; i++) {
						IconData iconItem = new IconData();
						iconItem.setName(dataArr.optJSONObject(i).optString("iu"));
						iconItem.setPath(dataArr.optJSONObject(i).optString("nm"));
						iconItem.setLabel(dataArr.optJSONObject(i).optString("sn"));
						list.add(iconItem);
					}
				}
			} catch (Exception e) {
				return;
			}
			apps.clear();
			apps.addAll(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(getActivity() != null) {
			// position indexes apps directly, and the label passed on holds the entry's "sn"
			// value.
			CategoryActivity.launch(getActivity(), apps.get(position).getLabel());
		}
	}
}
