package com.dratemex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;
import com.dratemex.model.AppInfo;
import com.dratemex.model.Category;
import com.dratemex.model.IconItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the catalog stand-in, launches the app from
 * SplashActivity, taps through the guide, lets the main screen load and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        Host.startCatalog();
        MainTabActivity main = Host.start();
        MainActivity child = Host.child(main);
        ListView home = (ListView) child.findViewById(R.id.home_lv);
        LinearLayout dots = (LinearLayout) child.findViewById(R.id.banner_dot_ll);
        Host.waitFor(() -> home.getAdapter().getCount() > home.getHeaderViewsCount() && dots.getChildCount() > 0);

        StringBuilder out = new StringBuilder("Tabs:");
        ViewGroup tabs = (ViewGroup) child.tabStrip.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        out.append("\nHome, banners:");
        ViewGroup pager = (ViewGroup) child.findViewById(R.id.banner_pager);
        java.util.TreeSet<String> banners = new java.util.TreeSet<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            banners.add(((AppInfo) ((ViewGroup) pager.getChildAt(i)).getChildAt(0).getTag(R.id.banner_sn_tag)).getPackageName());
        }
        out.append(' ').append(String.join(", ", banners));
        out.append(" (").append(dots.getChildCount()).append(" dots)\n");
        Adapter columns = home.getAdapter();
        for (int i = home.getHeaderViewsCount(); i < columns.getCount(); i++) {
            View row = columns.getView(i, null, home);
            out.append("Home, column \"").append(((TextView) row.findViewById(R.id.title_tv)).getText()).append("\":");
            ViewGroup strip = (ViewGroup) row.findViewById(R.id.gallery_ll);
            for (int j = 0; j < strip.getChildCount(); j++) {
                Object tag = strip.getChildAt(j).getTag(R.id.icon_id);
                out.append(' ').append(tag instanceof IconItem ? ((IconItem) tag).getLabel()
                        : "[more: " + ((Category) tag).getTitle() + "]");
            }
            out.append('\n');
        }
        System.out.print(out);
    }
}
