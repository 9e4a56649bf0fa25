/*
 * Robolectric tests that walk the app's browsing paths against the catalog server: a banner's
 * detail list, a category list that loads more pages on scroll, picture reuse in ImageLoader, the
 * rank and new columns, and the App and Style tabs. Each test starts from a fresh home screen made
 * in startApp. Robolectric only records started activities, so started takes the recorded intent
 * and builds the activity from it; a test must call it right after the tap that starts an
 * activity.
 */
package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratemex.activity.BannerActivity;
import com.dratemex.activity.CategoryActivity;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.MainActivity;
import com.dratemex.view.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity child;

    @Before
    public void startApp() {
        // The catalog must be running before the app starts, because the home screen asks it for
        // data at once.
        Host.startCatalog();
        child = Host.child(Host.start());
    }

    /** The activity that the last tap started, built as Android would start it. */
    static <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views and first
        // requests exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View homeRow(int column) {
        ListView home = HomeTest.loadedHome(child);
        // The home adapter counts header views first, so column 0 sits at position
        // headerViewsCount.
        return home.getAdapter().getView(column + home.getHeaderViewsCount(), null, home);
    }

    @Test
    public void bannerTapOpensItsDetailInRowsOfFour() {
        HomeTest.loadedHome(child);
        ViewPager banners = (ViewPager) child.findViewById(R.id.banner_pager);
        Host.waitFor(() -> banners.getChildCount() == 3);
        View page = null;
        // Pager children are not kept in page order, so the page is found by the AppInfo tagged on
        // its image.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View image = ((ViewGroup) banners.getChildAt(i)).getChildAt(0);
            if ("b 3".equals(((com.dratemex.model.AppInfo) image.getTag(R.id.banner_sn_tag)).getPackageName())) {
                page = image;
            }
        }
        page.performClick();
        BannerActivity banner = started(BannerActivity.class);
        assertEquals("b 3", banner.getIntent().getStringExtra("sn"));
        ListView list = (ListView) banner.findViewById(R.id.banner_lv);
        Host.waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("Garden", text(banner.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("7 icons: a header and two rows", 3, list.getAdapter().getCount());
        View lastRow = list.getAdapter().getView(2, null, list);
        assertEquals("Sickle", text(lastRow, R.id.icon_tv_1));
        // The last row is not full, so its fourth slot is made invisible rather than gone, which
        // keeps the other slots in place.
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.category_item_rl_4).getVisibility());
        // Tapping an icon opens a dialog that shows the icon's name.
        lastRow.findViewById(R.id.icon_iv_1).performClick();
        assertEquals("Sickle", ShortcutTest.text(ShadowDialog.getLatestDialog(), R.id.dialog_icon_name_tv));
        ImageView header = (ImageView) banner.findViewById(R.id.banner_iv);
        // The header picture arrives through the image loader on another thread, so the test polls
        // until a bitmap is set.
        Host.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);

        banner.findViewById(R.id.back_ll).performClick();
        assertTrue(banner.isFinishing());
    }

    @Test
    public void categoryListPagesOnScrollUntilTheLastPage() {
        homeRow(2).findViewById(R.id.more_tv).performClick();
        CategoryActivity category = started(CategoryActivity.class);
        assertEquals("c1", category.getIntent().getStringExtra("sn"));
        LoadMoreListView list = (LoadMoreListView) category.findViewById(R.id.category_lv);
        // Footers are counted before the data arrives, so later counts can subtract them and leave
        // data rows only.
        int footers = list.getFooterViewsCount();
        Host.waitFor(() -> list.getAdapter().getCount() > footers);
        assertEquals("Tools", text(category.getWindow().getDecorView(), R.id.title_tv));
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Hammer", text(header, R.id.icon_tv_1));
        assertEquals("Saw", text(header, R.id.icon_tv_3));
        header.findViewById(R.id.icon_iv_3).performClick();
        assertEquals("Saw", ShortcutTest.text(ShadowDialog.getLatestDialog(), R.id.dialog_icon_name_tv));
        assertEquals("Drill", text(list.getAdapter().getView(1, null, list), R.id.icon_tv_1));
        assertEquals("10 icons: the header and two rows", 3, list.getAdapter().getCount() - footers);

        // With the server stopped, reaching the end must start a page load that fails and hides
        // the footer again, so the list can try again once the server is back.
        CatalogServer.stop();
        int loaded = list.getAdapter().getCount();
        // Calling onScroll with the last item visible and then setting the idle scroll state tells
        // the list the end was reached, without real scrolling.
        list.onScroll(list, 0, loaded, loaded);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer is the last adapter item, so its visibility is read from there.
        Host.waitFor(() -> list.getAdapter().getView(loaded - 1, null, list).getVisibility() == View.GONE);
        Host.startCatalog();

        // Expected row counts after each end-of-list scroll: the next two pages bring six and then
        // seven rows, and the third scroll finds no page left, so the count stays at seven.
        int[] rows = {6, 7, 7};
        for (int row : rows) {
            int total = list.getAdapter().getCount();
            View footer = list.getAdapter().getView(total - 1, null, list);
            list.onScroll(list, 0, total, total);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The footer should show while a page loads and be hidden only on the third pass, when
            // seven rows are already there and no request is made.
            assertEquals("the footer shows while a page loads", row == 7 && total - footers == 7,
                    footer.getVisibility() == View.GONE);
            // A pass ends when the row count is reached and the footer has been hidden again.
            Host.waitFor(() -> list.getAdapter().getCount() - footers == row && footer.getVisibility() == View.GONE);
        }
        // Advancing the looper by a second lets any stray load finish before the count is checked.
        Host.idleFor(1000);
        assertEquals("past the last page nothing more loads", 7, list.getAdapter().getCount() - footers);
        assertEquals("25 icons: the last row holds the 25th", "Sickle",
                text(list.getAdapter().getView(6, null, list), R.id.icon_tv_2));

        category.findViewById(R.id.back_ll).performClick();
        assertTrue(category.isFinishing());
    }

    private static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * A view that is given a new URL and then its earlier URL again must end with the earlier
     * picture, even when the load started in between finishes last.
     */
    @Test
    public void aReusedIconViewKeepsItsNewPictureWhenAnOlderLoadEnds() {
        ImageLoader loader = ImageLoader.getInstance();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageView witness = new ImageView(RuntimeEnvironment.getApplication());
        // The first URL is loaded and cached, so showing it again later can be answered at once
        // while the load of the second URL is still running.
        loader.display(view, CatalogServer.BASE + "/img/abcdef.png", 0);
        Host.waitFor(() -> color(view) == 0xffabcdef);
        loader.display(view, CatalogServer.BASE + "/img/123456.png", 0);
        // The witness view shows the second URL too, so its picture marks the moment that load has
        // ended.
        loader.display(witness, CatalogServer.BASE + "/img/123456.png", 0);
        loader.display(view, CatalogServer.BASE + "/img/abcdef.png", 0);
        Host.waitFor(() -> color(witness) == 0xff123456);
        Host.settle(500);
        assertEquals(0xffabcdef, color(view));
    }

    @Test
    public void rankAndNewColumnsOpenTheirListsFromTheTrailingTile() {
        String[] titles = {"Top ranked", "Newest"};
        String[] first = {"Star", "Hoe"};
        for (int column = 0; column < 2; column++) {
            ViewGroup strip = (ViewGroup) homeRow(column).findViewById(R.id.gallery_ll);
            // The last tile of a column's strip opens the full list for that column.
            strip.getChildAt(strip.getChildCount() - 1).performClick();
            CategoryActivity category = started(CategoryActivity.class);
            ListView list = (ListView) category.findViewById(R.id.category_lv);
            Host.waitFor(() -> list.getAdapter().getCount() > 1);
            assertEquals(titles[column], text(category.getWindow().getDecorView(), R.id.title_tv));
            assertEquals(first[column], text(list.getAdapter().getView(0, null, list), R.id.icon_tv_1));
        }
    }

    @Test
    public void appAndStyleTabsListCategoriesThatOpenTheirLists() {
        ViewPager pager = (ViewPager) child.findViewById(R.id.icon_pager);
        int[] grids = {R.id.app_gv, R.id.style_gv};
        String[][] names = {{"Tools", "Games"}, {"Cartoon", "Flat"}};
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            // Tab pages are created as the pager moves, so the test waits for the grid of the
            // current tab before looking it up.
            Host.waitFor(() -> child.findViewById(grids[pager.getCurrentItem() - 1]) != null);
            GridView grid = (GridView) child.findViewById(grids[tab - 1]);
            Host.waitFor(() -> grid.getAdapter().getCount() == 2);
            View cell = grid.getAdapter().getView(1, null, grid);
            assertEquals(names[tab - 1][1], text(cell, R.id.category_tv));
            assertNotNull(((ImageView) cell.findViewById(R.id.category_iv)).getDrawable());
            // Position 1 is the second category, the one whose name is checked.
            grid.performItemClick(cell, 1, 1);
            CategoryActivity category = started(CategoryActivity.class);
            ListView list = (ListView) category.findViewById(R.id.category_lv);
            Host.waitFor(() -> list.getAdapter().getCount() > 1);
            assertEquals(names[tab - 1][1], text(category.getWindow().getDecorView(), R.id.title_tv));
        }
    }
}
