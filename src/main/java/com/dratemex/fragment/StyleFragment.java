/*
 * Shows a grid of style categories loaded as JSON and opens CategoryActivity with an entry's label
 * when the entry is tapped. Like the home page, it relies on the BaseNetFragment callbacks: cached
 * text goes to onCacheLoaded and network text to onDataLoaded. Both feed parseData, which refills
 * the categories list, and the grid adapter, built with this fragment, is then notified.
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

public class StyleFragment extends BaseNetFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private StyleAdapter gridAdapter;


    /**
     * Refilled in place by parseData; onItemClick indexes it by grid position, which works because
     * the grid has no header cells.
     */
    List<IconData> categories = new ArrayList<IconData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built once and reused, and the kept rootView is detached from any earlier
        // parent before it is returned, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_style, null);

            bindViews(rootView);

            gridView = (GridView) rootView.findViewById(R.id.style_gv);
            gridAdapter = new StyleAdapter(this);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(this);
        }

        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);

        return rootView;
    }

    /*请求地址*/
    @Override
    protected final String getUrl() {
        return "http://catalog.example/stylecategory.json";
    }

    /*当前版本号*/
    @Override
    protected final int getVersion() {
        return version;
    }

    /*获取到数据后*/
    @Override
    protected final void onDataLoaded(String data) {
        // Data whose "vn" is not greater than version is dropped, as on the home page. Text that
        // is not valid JSON is a failed load.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                int versionTemp = obj.optInt("vn");
                if (versionTemp <= version)
                    return;
            } catch (Exception e) {
                onLoadError();
                return;
            }

            saveToCache(data);
            parseData(data);

            showContent();

            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onLoadError() {
        // The no-network and loading views appear only while the list is empty, so existing
        // content stays visible during a refresh or after a failed one.
        if (categories.size() <= 0)
            showNoNet();
    }

    @Override
    protected final void onLoadStart() {
        if (categories.size() <= 0)
            showLoading();
    }

    @Override
    protected final void onCacheLoaded(String data) {
        // Cached text is parsed without the version check, and parseData sets version from it.
        parseData(data);
        showContent();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /*解析json数据*/
    private void parseData(String data) {
        // The list is replaced only when the whole text parses; invalid JSON or a malformed entry
        // leaves it as it was.
        if (!TextUtils.isEmpty(data)) {
            List<IconData> tempCategories = new ArrayList<IconData>();

            try {
                JSONObject obj = new JSONObject(data);

                // version is stored as soon as the text parses as JSON, before the entries are
                // read.
                version = obj.optInt("vn");

                JSONArray dataArr = obj.optJSONArray("data");

                if (dataArr != null && dataArr.length() > 0) {
                    int size = dataArr.length();
                    for (int i = 0; i < size; i++) {
                        IconData item = new IconData();
                        // Each entry maps iu to name, nm to path and sn to label; an element that
                        // is not an object makes optJSONObject return null and aborts the whole
                        // parse.
                        item.setName(dataArr.optJSONObject(i).optString("iu"));
                        item.setPath(dataArr.optJSONObject(i).optString("nm"));
                        item.setLabel(dataArr.optJSONObject(i).optString("sn"));
                        tempCategories.add(item);
                    }
                }

            } catch (Exception e) {
                return;
            }

            categories.clear();
            categories.addAll(tempCategories);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getActivity is null while the fragment is detached, and in that case the tap is ignored.
        if (getActivity() != null)
            CategoryActivity.launch(getActivity(), categories.get(position).getLabel());
    }
}
