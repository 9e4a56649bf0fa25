/*
 * Robolectric tests of the home screen and how it copes with bad conditions: banners with their
 * dots and the home columns, the cached home answer and when a newer one replaces it, malformed
 * answers that must change nothing, the three-try limit for a missing picture, and the no-network
 * view with its two ways back. Tests may stop the catalog or put another server on its port, so
 * the catalog is started both before and after each test.
 */
package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratemex.activity.BannerActivity;
import com.dratemex.appcache.Md5Util;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.MainActivity;
import com.dratemex.model.Category;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void catalog() {
        Host.startCatalog();
    }

    @After
    public void catalogBack() {
        Host.startCatalog();
    }

    static ListView loadedHome(MainActivity child) {
        ListView home = (ListView) child.findViewById(R.id.home_lv);
        // More than one item means data rows have arrived beyond the header.
        Host.waitFor(() -> home.getAdapter().getCount() > 1);
        return home;
    }

    static String title(ListView home, int column) {
        View row = home.getAdapter().getView(column + home.getHeaderViewsCount(), null, home);
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }

    private static boolean selected(View dot) {
        // The shadow remembers the resource a drawable came from, which tells the selected dot
        // from the others.
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId() == R.drawable.dot_selected;
    }

    @Test
    public void showsBannersWithDotsAndColumnsEndingInMore() {
        MainActivity child = Host.child(Host.start());
        ListView home = loadedHome(child);
        ViewGroup dots = (ViewGroup) child.findViewById(R.id.banner_dot_ll);
        ViewPager banners = (ViewPager) child.findViewById(R.id.banner_pager);
        assertEquals("four banners, three shown", 3, dots.getChildCount());
        // The pager starts at a large page number so it can move both ways, and the selected dot
        // follows the page number: page 3000 selects dot 0 and page 3002 selects dot 2.
        assertEquals(3000, banners.getCurrentItem());
        assertTrue(selected(dots.getChildAt(0)));

        banners.setCurrentItem(3002);
        assertTrue(selected(dots.getChildAt(2)) && !selected(dots.getChildAt(0)));

        assertEquals(4, home.getAdapter().getCount() - home.getHeaderViewsCount());
        assertEquals("Top ranked", title(home, 0));
        assertEquals("Newest", title(home, 1));
        assertEquals("Tools", title(home, 2));
        View row = home.getAdapter().getView(3 + home.getHeaderViewsCount(), null, home);
        ViewGroup strip = (ViewGroup) row.findViewById(R.id.gallery_ll);
        assertEquals(6, strip.getChildCount());
        assertEquals("Games", ((Category) strip.getChildAt(5).getTag(R.id.icon_id)).getTitle());

        // Nothing moves the pager here, so reaching page 3003 shows that it advances by itself,
        // and the selected dot wraps back to dot 0.
        Host.waitFor(() -> banners.getCurrentItem() == 3003);
        assertTrue(selected(dots.getChildAt(0)));
    }

    @Test
    public void cachedResponseShowsFirstAndOnlyNewerVersionsReplaceIt() throws Exception {
        loadedHome(Host.child(Host.start()));
        // The cache file is named by the Md5Util hash of the request key, so the test can find the
        // saved answer and edit it.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                Md5Util.md5("http://catalog.example/home.json0"));
        String saved = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        Files.write(cache.toPath(), saved.replace("\"Games\"", "\"Cached games\"").getBytes(StandardCharsets.UTF_8));

        // With the server down, the edited cached copy is what the screen shows.
        CatalogServer.stop();
        ListView home = loadedHome(Host.child(Host.start()));
        assertEquals("Cached games", title(home, 3));

        Host.startCatalog();
        home = loadedHome(Host.child(Host.start()));
        // The looper runs a second longer so that a late reply would have had time to replace the
        // title.
        Host.idleFor(1000);
        assertEquals("same version: the cached copy stays", "Cached games", title(home, 3));

        // The cached copy now claims version 0 while the server's answer carries version 1, so the
        // fresh answer must replace it.
        Files.write(cache.toPath(), saved.replace("\"vn\":1", "\"vn\":0").replace("\"Games\"", "\"Cached games\"")
                .getBytes(StandardCharsets.UTF_8));
        ListView newer = loadedHome(Host.child(Host.start()));
        Host.waitFor(() -> title(newer, 3).equals("Games"));
    }

    /** Opens the App and Style tabs and returns their grids once each lists two categories. */
    private static GridView[] categoryGrids(MainActivity child) {
        ((ViewPager) child.findViewById(R.id.icon_pager)).setCurrentItem(2);
        // Moving to page 2 also keeps page 1 alive, so both grids appear.
        Host.waitFor(() -> child.findViewById(R.id.app_gv) != null && child.findViewById(R.id.style_gv) != null);
        GridView[] grids = {(GridView) child.findViewById(R.id.app_gv), (GridView) child.findViewById(R.id.style_gv)};
        Host.waitFor(() -> grids[0].getAdapter().getCount() == 2 && grids[1].getAdapter().getCount() == 2);
        return grids;
    }

    private static ListView bannerList() {
        return (ListView) Robolectric.buildActivity(BannerActivity.class, new Intent().putExtra("sn", "b1")).setup().get()
                .findViewById(R.id.banner_lv);
    }

    @Test
    public void aBadAnswerKeepsWhatWasShownAndCached() throws Exception {
        categoryGrids(Host.child(Host.start()));
        ListView banner = bannerList();
        Host.waitFor(() -> banner.getAdapter().getCount() > 1);
        // The row count from a good answer, to compare with what remains after the bad answers.
        int bannerRows = banner.getAdapter().getCount();
        // The bad answers are a sign-in style HTML page and JSON whose data array holds a number
        // after a well-formed entry.
        String[] answers = {"<html><body>Sign in to use this network</body></html>",
            "{\"vn\": 2, \"data\": [{\"sn\": \"c9\", \"nm\": \"Pixel\", \"iu\": \"\"}, 7]}"};
        for (String answer : answers) {
            // From here every request gets the same 200 answer, so the screens can only show what
            // was cached before.
            HttpServer portal = Host.serveInstead(200, answer);
            try {
                MainActivity child = Host.child(Host.start());
                assertEquals("Games", title(loadedHome(child), 3));
                GridView[] grids = categoryGrids(child);
                ListView again = bannerList();
                // Waiting until all four paths have been asked proves the bad answers arrived; the
                // settle that follows gives them time to be parsed and applied.
                Host.waitFor(() -> Host.asked.containsAll(Arrays.asList("/home.json", "/appcategory.json",
                        "/stylecategory.json", "/bannerdetail.json")));
                Host.settle(1000);
                assertEquals(2, grids[0].getAdapter().getCount());
                assertEquals(2, grids[1].getAdapter().getCount());
                assertEquals(bannerRows, again.getAdapter().getCount());
            } finally {
                // The fixed-answer server must be stopped so the next loop, and catalogBack, can
                // take the port.
                portal.stop(0);
            }
        }
    }

    @Test
    public void aMissingPictureIsAskedForThreeTimesOnly() throws Exception {
        HttpServer server = Host.serveInstead(404, "Not found");
        try {
            ImageLoader.getInstance().display(new ImageView(RuntimeEnvironment.getApplication()),
                    CatalogServer.BASE + "/img/gone.png", 0);
            Host.settle(1000);
            // UrlImageTask retries a failed load until three tries have been made, so a picture
            // that returns 404 is asked for exactly three times.
            assertEquals(3, Collections.frequency(Host.asked, "/img/gone.png"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutServerShowsNoNetUntilRetryOrNetworkComesBack() {
        CatalogServer.stop();
        MainActivity child = Host.child(Host.start());
        View noNet = child.findViewById(R.id.no_net_layout);
        Host.waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        Host.startCatalog();
        // The retry button asks again without any connectivity broadcast.
        child.findViewById(R.id.net_retry_btn).performClick();
        Host.waitFor(() -> child.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        CatalogServer.stop();
        // Emptying the cache makes the second start depend on the network, so the no-net view is
        // shown.
        for (File file : RuntimeEnvironment.getApplication().getCacheDir().listFiles()) {
            file.delete();
        }
        MainActivity second = Host.child(Host.start());
        View secondNoNet = second.findViewById(R.id.no_net_layout);
        Host.waitFor(() -> secondNoNet.getVisibility() == View.VISIBLE);
        Host.startCatalog();
        ConnectivityManager cm = (ConnectivityManager) second.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Robolectric's ConnectivityManager is told there is no network, so the broadcast that
        // follows must request nothing, even though the server is up again.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        second.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleFor(1000);
        assertEquals("no network: nothing is asked", View.VISIBLE, secondNoNet.getVisibility());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Reporting a connected network and broadcasting again makes the screen load by itself.
        second.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> ((ListView) second.findViewById(R.id.home_lv)).getAdapter().getCount() > 1);
    }
}
