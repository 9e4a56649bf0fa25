/*
 * Base for fragments that show JSON fetched over HTTP, with a cached copy and with loading,
 * no-network and content views. On the first onResume it reads the cached response and passes it
 * to onCacheLoaded. It then starts an HttpFetchTask with the URL, the version and the request
 * parameters. Cache files sit in the app cache directory, named by the MD5 of the URL joined with
 * the series id. The show methods change nothing until bindViews has found the views, and a
 * connectivity receiver stays registered from onCreate until onDestroy.
 */
package com.dratemex.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dratemex.R;
import com.dratemex.appcache.Md5Util;
import com.dratemex.appcache.StorageUtils;
import com.dratemex.main.DrateMexApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseNetFragment extends BaseFragment {
	
	/**
	 * Starts at 0; AppFragment and BannerFragment set it from a response's "vn".
	 */
	protected int version;
	protected View noNetLayout;
	protected View loadingLayout;
	protected View contentLayout;
	private Button retryButton;
	/**
	 * Set on the first onResume, so returning to the fragment does not load again.
	 */
	private boolean loaded = false;
	private NetworkReceiver networkReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.networkReceiver == null) {
			networkReceiver = new NetworkReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		DrateMexApplication.getAppContext().registerReceiver(networkReceiver, filter);
	}
	
	protected abstract String getUrl();
	
	protected abstract int getVersion();
	
	@Override
	public void onResume() {
		super.onResume();
		// The cache is read synchronously before the request starts, so cached content can be on
		// screen while the fetch runs.
		if(!this.loaded) {
			this.loaded = true;
			loadCache();
			requestData();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DrateMexApplication.getAppContext().unregisterReceiver(networkReceiver);
	}
	
	protected String getSeriesId() {
		return "0";
	}
	
	/**
	 * Views missing from the layout stay null, and the show methods skip them.
	 */
	protected final void bindViews(View rootView) {
		this.retryButton = (Button) rootView.findViewById(R.id.net_retry_btn);
		if(this.retryButton != null) {
			this.retryButton.setOnClickListener(new RetryClickListener(this));
		}
		this.noNetLayout = rootView.findViewById(R.id.no_net_layout);
		this.loadingLayout = rootView.findViewById(R.id.loading_layout);
		this.contentLayout = rootView.findViewById(R.id.content_layout);
	}
	
	protected final void showLoading() {
		if(this.noNetLayout != null) {
			this.noNetLayout.setVisibility(View.GONE);
		}
		if(this.loadingLayout != null) {
			this.loadingLayout.setVisibility(View.VISIBLE);
		}
		if(this.contentLayout != null) {
			this.contentLayout.setVisibility(View.GONE);
		}
	}
	
	protected final void showNoNet() {
		if(this.noNetLayout != null) {
			this.noNetLayout.setVisibility(View.VISIBLE);
		}
		if(this.loadingLayout != null) {
			this.loadingLayout.setVisibility(View.GONE);
		}
		if(this.contentLayout != null) {
			this.contentLayout.setVisibility(View.GONE);
		}
	}
	
	protected final void showContent() {
		if(this.noNetLayout != null) {
			this.noNetLayout.setVisibility(View.GONE);
		}
		if(this.loadingLayout != null) {
			this.loadingLayout.setVisibility(View.GONE);
		}
		if(this.contentLayout != null) {
			this.contentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// Reads the cached response for this URL and series id, if one exists.
	private synchronized void loadCache() {
		// For a URL with the default series id, the key is the MD5 of the URL followed by "0". It
		// must match the name that saveToCache builds.
		String md5 = Md5Util.md5(getUrl() + getSeriesId());
		String path = StorageUtils.appendSeparator(DrateMexApplication.getAppContext().getCacheDir().getAbsolutePath()) + md5;
		File file = new File(path);
		if(file.exists()) {
			StringBuffer buffer = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line = "";
				// readLine drops line breaks, so a file of several lines is handed over as one
				// joined line. After a read error, the part read so far is still passed on.
				while((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			onCacheLoaded(buffer.toString());
		}
	}
	
	protected abstract void onCacheLoaded(String data);
	
	protected final synchronized void saveToCache(String data) {
		String cachePath = DrateMexApplication.getAppContext().getCacheDir().getAbsolutePath();
		File file = new File(cachePath);
		if(!file.exists()) {
			file.mkdirs();
		}
		String filePath = StorageUtils.appendSeparator(cachePath);
		String md5 = Md5Util.md5(getUrl() + getSeriesId());
		filePath = filePath + md5;
		File f = new File(filePath);
		// The old file is removed first, so opening in append mode writes onto an empty file and
		// not after the previous response.
		if(f.exists()) {
			f.delete();
		}
		FileOutputStream fos = null;
		try {
			f.createNewFile();
			fos = new FileOutputStream(f, true);
			// getBytes uses the platform default charset, and the FileReader in loadCache reads
			// back with that same default.
			fos.write(data.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected final void requestData() {
		// getParams() is evaluated at call time, so it carries the current version or page. The
		// task casts its argument array to String[], so one is passed whole.
		new HttpFetchTask(this, getParams()).execute((Object[]) new String[] {getUrl(), getVersion() + ""});
	}
	
	protected abstract void onDataLoaded(String data);
	
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("vn", getVersion() + "");
		return params;
	}
	
	protected abstract void onLoadError();
	
	protected abstract void onLoadStart();
}
