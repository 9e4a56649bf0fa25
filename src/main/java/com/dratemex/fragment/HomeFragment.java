/*
 * Builds the home page: a list whose header holds an auto-scrolling banner pager, followed by
 * column rows. Loading runs through the BaseNetFragment callbacks. Cached text passes through
 * onCacheLoaded and network text through onDataLoaded, and both hand it to parseData, which
 * refills the banners and columns lists that the adapters are built around. After each parse the
 * adapters are notified so the pager and the list redraw. The version field records the last
 * parsed "vn" value and decides whether network data counts as newer.
 */
package com.dratemex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratemex.R;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.model.AppInfo;
import com.dratemex.model.Category;
import com.dratemex.model.IconItem;
import com.dratemex.view.AutoScroller;
import com.dratemex.view.ChildViewPager;
import com.dratemex.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选页
 */
public class HomeFragment extends BaseNetFragment {

    /*包含的ListView*/
    private ListView listView;
    /*ListView的适配器*/
    private ColumnAdapter listAdapter;

    /*轮播广告位的适配器*/
    private BannerAdapter bannerAdapter;

    /**
     * Filled by parseData, which clears and refills these same list objects; banners holds at most
     * three entries.
     */
    List<AppInfo> banners = new ArrayList<AppInfo>();
    List<Category> columns = new ArrayList<Category>();

    /*父ViewPager*/
    ParentViewPager parentPager;
    /*自动轮播*/
    AutoScroller autoScroller;
    /*广告位轮播ViewPager*/
    ChildViewPager bannerPager;
    /*广告位轮播小圆点容器*/
    LinearLayout bannerDots;
    /*广告位ListView的HeaderView*/
    private View header;

    /*设置父ViewPager*/
    public final void setParentPager(ParentViewPager parent) {
        // Must be called before onCreateView builds the views, because the banner pager receives
        // this reference only there.
        parentPager = parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built once and kept in rootView; later calls reuse them, so the banner, the
        // list and the scroller are set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);

            bindViews(rootView);

            header = inflater.inflate(R.layout.header_home_list, null);
            bannerPager = (ChildViewPager) header.findViewById(R.id.banner_pager);
            bannerDots = (LinearLayout) header.findViewById(R.id.banner_dot_ll);

            /*为自动轮播设置好父ViewPager,使其正常滑动*/
            bannerPager.setParentPager(parentPager);
            /*设置大小*/
            int width = getResources().getDisplayMetrics().widthPixels;
            // The banner height keeps a 3:2 ratio to the screen width; a screen 1080 pixels wide
            // gives 1080 * 400 / 600 = 720 pixels.
            int height = width * 400 / 600;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
            rl.setMargins(0, 0, 0, 0);
            bannerPager.setLayoutParams(rl);
            bannerPager.setOffscreenPageLimit(1);

            listView = (ListView) rootView.findViewById(R.id.home_lv);
            bannerAdapter = new BannerAdapter(this);
            bannerPager.setAdapter(bannerAdapter);

            listAdapter = new ColumnAdapter(this);
            // The banner header is added before setAdapter, the order that older ListView versions
            // require for header views.
            listView.addHeaderView(header);
            listView.setAdapter(listAdapter);

            bannerPager.setOnPageChangeListener(bannerAdapter);
            bannerAdapter.notifyDataSetChanged();

            // Any scroller still running is stopped before start is called again; a new one is
            // made only the first time.
            if (autoScroller != null)
                autoScroller.stop();

            if (autoScroller == null)
                autoScroller = new AutoScroller(bannerPager);

            // Three pages matches the cap of three banners that parseData keeps.
            autoScroller.setPageCount(3);
            autoScroller.start();
        }

        // A kept rootView may still be attached to the container from an earlier call, and a view
        // can have only one parent, so it is detached before it is returned.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto scrolling stops while the fragment is paused and resumes in onResume; both check
        // for null because the scroller exists only after onCreateView has run.
        if (autoScroller != null)
            autoScroller.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoScroller != null)
            autoScroller.start();
    }

    /*请求地址*/
    @Override
    protected final String getUrl() {
        return "http://catalog.example/home.json";
    }

    /*当前版本号*/
    @Override
    protected final int getVersion() {
        // Returns the "vn" value that parseData stored last.
        return version;
    }

    /*获取到数据后*/
    @Override
    protected final void onDataLoaded(String data) {
        // Network data is used only if its "vn" is greater than the current version, so an
        // unchanged response is neither cached nor parsed again. Text that is not valid JSON is a
        // failed load, and the cache keeps what it held.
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

            // The adapters are null until onCreateView runs, so data that arrives earlier only
            // fills the lists, which the adapters read once they are created.
            if (bannerAdapter != null) {
                bannerAdapter.refreshBanners();
                bannerAdapter.notifyDataSetChanged();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onLoadError() {
        // The no-network view is shown only when nothing has been parsed yet; with cached or
        // earlier content on screen, a failed request leaves that content in place.
        if (banners.size() <= 0 && columns.size() <= 0)
            showNoNet();
    }

    @Override
    protected final void onLoadStart() {
        // Likewise, the loading view appears only while both lists are empty, so a refresh over
        // existing content shows no loading state.
        if (banners.size() <= 0 && columns.size() <= 0)
            showLoading();
    }

    @Override
    protected final void onCacheLoaded(String data) {
        // Cached text skips the version check and is parsed as it is; parseData then sets version
        // from it, so network data must carry a higher "vn" to replace it.
        parseData(data);
        showContent();
        if (bannerAdapter != null) {
            bannerAdapter.refreshBanners();
            bannerAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /*解析json数据*/
    private void parseData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                List<AppInfo> tempBanners = new ArrayList<AppInfo>();
                List<Category> tempColumns = new ArrayList<Category>();

                // A response without a "data" object makes dataObj null, so the next line throws
                // and the catch below absorbs the exception.
                JSONObject dataObj = obj.optJSONObject("data");

                // Each "bn" entry gives sn as the package name and bu as the class name; entries
                // after the third are ignored.
                JSONArray bannerArray = dataObj.optJSONArray("bn");
                if (bannerArray != null && bannerArray.length() > 0) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject item = bannerArray.getJSONObject(i);

                        AppInfo banner = new AppInfo();
                        banner.setPackageName(item.optString("sn"));
                        banner.setClassName(item.optString("bu"));

                        tempBanners.add(banner);

                        // For example, five "bn" entries yield banners from indexes 0, 1 and 2.
                        if (tempBanners.size() >= 3)
                            break;
                    }
                }

                // The "rq" and "nw" arrays each become one built-in column, titled from a string
                // resource and given a fixed sn, and they come before the "cg" columns; an empty
                // or missing array adds no column.
                JSONArray rankArray = dataObj.optJSONArray("rq");
                if (rankArray != null && rankArray.length() > 0) {
                    Category rank = new Category();
                    rank.setSn("-26214");
                    rank.setTitle(DrateMexApplication.getAppContext().getResources()
                            .getString(R.string.column_rank));

                    List<IconItem> rankIcons = new ArrayList<IconItem>();
                    for (int i = 0; i < rankArray.length(); i++) {
                        IconItem item = new IconItem();
                        // Each entry maps sn to key, iu to icon and nm to label, the same mapping
                        // used for "nw" and "cg" icons.
                        JSONObject app = rankArray.getJSONObject(i);
                        item.setKey(app.optString("sn"));
                        item.setIcon(app.optString("iu"));
                        item.setLabel(app.optString("nm"));
                        rankIcons.add(item);
                    }

                    rank.setIcons(rankIcons);
                    tempColumns.add(rank);
                }

                JSONArray newArray = dataObj.optJSONArray("nw");
                if (newArray != null && newArray.length() > 0) {
                    Category rank = new Category();
                    rank.setSn("-30583");
                    rank.setTitle(DrateMexApplication.getAppContext().getResources()
                            .getString(R.string.column_pick));

                    List<IconItem> rankIcons = new ArrayList<IconItem>();
                    for (int i = 0; i < newArray.length(); i++) {
                        IconItem item = new IconItem();
                        JSONObject app = newArray.getJSONObject(i);
                        item.setKey(app.optString("sn"));
                        item.setIcon(app.optString("iu"));
                        item.setLabel(app.optString("nm"));
                        rankIcons.add(item);
                    }

                    rank.setIcons(rankIcons);
                    tempColumns.add(rank);
                }

                // Every "cg" entry becomes a column with its own sn and nm; a missing or empty
                // "ic" array leaves the column's icons unset, but the column is still added.
                JSONArray colArray = dataObj.optJSONArray("cg");
                if (colArray != null && colArray.length() > 0) {
                    for (int i = 0; i < colArray.length(); i++) {
                        Category column = new Category();
                        column.setSn(colArray.getJSONObject(i).optString("sn"));
                        column.setTitle(colArray.getJSONObject(i).optString("nm"));
                        JSONArray icArr = colArray.getJSONObject(i).optJSONArray("ic");
                        if (icArr != null && icArr.length() > 0) {
                            List<IconItem> icons = new ArrayList<IconItem>();
                            for (int j = 0; j < icArr.length(); j++) {
                                IconItem ic = new IconItem();
                                JSONObject app = icArr.getJSONObject(j);
                                ic.setKey(app.optString("sn"));
                                ic.setIcon(app.optString("iu"));
                                ic.setLabel(app.optString("nm"));
                                icons.add(ic);
                            }
                            column.setIcons(icons);
                        }

                        tempColumns.add(column);
                    }
                }

                banners.clear();
                columns.clear();

                banners.addAll(tempBanners);
                columns.addAll(tempColumns);
                // Set with the lists, so a response that fails part way changes neither.
                version = obj.optInt("vn");

            } catch (Exception e) {
                // The exception is printed and otherwise ignored, so callers such as onDataLoaded
                // still call showContent and notify the adapters.
                e.printStackTrace();
            }
        }
    }

}
