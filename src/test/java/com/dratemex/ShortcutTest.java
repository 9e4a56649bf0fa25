/*
 * Exercises the icon info dialog and the shortcut flow it leads to. That covers saving the icon to
 * the gallery, the one-time launcher prompt, and the setting dialog where a target app is picked.
 * It also covers the created dialog with its share buttons, custom pictures returned from a
 * gallery pick, and the activity a shortcut opens. Each test starts the catalog, installs two
 * launchable apps labelled Notes and Clock, and then starts the tab host. The helpers
 * openInfoDialog, openSettingDialog and createdDialog build on one another, and the latest shown
 * dialog is always taken as the one just opened.
 */
package com.dratemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratemex.activity.FaqActivity;
import com.dratemex.activity.ShortCutActivity;
import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.main.MainActivity;
import com.dratemex.main.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /**
     * Tab host; the custom-picture test starts its gallery pick here, and the last test checks
     * that it finishes.
     */
    private MainTabActivity main;
    /**
     * Embedded Home screen; it holds the rank list and the preferences that remember the launcher
     * prompt.
     */
    private MainActivity child;

    @Before
    public void startApp() {
        Host.startCatalog();
        // Notes and Clock are installed before the host starts; pick() later finds them by these
        // labels.
        Host.install("com.example.notes", "com.example.notes.Notes", "Notes", true, Host.launcher());
        Host.install("com.example.clock", "com.example.clock.Clock", "Clock", true, Host.launcher());
        main = Host.start();
        child = Host.child(main);
    }

    /** Taps the first icon of the Home tab's rank column and returns the info dialog. */
    private Dialog openInfoDialog() {
        // The row is built through the adapter rather than read from the screen. Positions count
        // header views first, so index getHeaderViewsCount() is the first data row.
        ListView home = HomeTest.loadedHome(child);
        View row = home.getAdapter().getView(home.getHeaderViewsCount(), null, home);
        ((ViewGroup) row.findViewById(R.id.gallery_ll)).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the dialog's decor view, so it works whatever layout the dialog uses.
     */
    static String text(Dialog dialog, int id) {
        return BrowseTest.text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void infoDialogShowsIconLinksFaqAndRefreshesApps() {
        Dialog info = openInfoDialog();
        assertTrue(info.isShowing());
        assertEquals("Star", text(info, R.id.dialog_icon_name_tv));
        // Polls until the icon picture has loaded and the installed-app list holds three entries.
        Host.waitFor(() -> ((ImageView) info.findViewById(R.id.dialog_icon_iv)).getDrawable() instanceof BitmapDrawable
                && AppLabelLoader.getAppList().size() == 3);
        info.findViewById(R.id.faq_tv).performClick();
        assertEquals(FaqActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Once the package com.dratemex.launcher is installed, the info dialog hides its faq link.
        Host.install("com.dratemex.launcher", "com.dratemex.launcher.Home", "Launcher", true, Host.launcher());
        assertEquals(View.GONE, openInfoDialog().findViewById(R.id.faq_tv).getVisibility());
    }

    /**
     * Deletes a file or a directory tree, children first. listFiles returns null for a plain file
     * or a missing path, which ends the recursion; failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    @Test
    public void saveDialogStoresIconInGalleryOrSaysItCouldNot() throws Exception {
        Dialog info = openInfoDialog();
        // Saving needs the icon picture, so the test waits for it before pressing share_btn.
        Host.waitFor(() -> ((ImageView) info.findViewById(R.id.dialog_icon_iv)).getDrawable() instanceof BitmapDrawable);
        info.findViewById(R.id.share_btn).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.icon_save_path), text(save, R.id.icon_path_tv));
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Exactly one row goes into external images, and row id 1 decodes to the icon's 96 px
        // picture.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        Bitmap saved = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        assertEquals("the icon's own 96 px picture", 96, saved.getWidth());
        // In the save dialog, shortcut_btn only closes it.
        save.findViewById(R.id.shortcut_btn).performClick();
        assertFalse(save.isShowing());

        // Replacing DCIM with a plain file of that name leaves no camera folder. The dialog then
        // reports the path as missing, and no second row is inserted.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        delete(dcim);
        assertTrue(dcim.createNewFile());
        openInfoDialog().findViewById(R.id.share_btn).performClick();
        assertEquals("no camera folder", string(R.string.icon_save_path_not_exists),
                text(ShadowDialog.getLatestDialog(), R.id.icon_path_tv));
        assertEquals(1, gallery.getInsertStatements().size());

        // With DCIM gone, the catalog stopped and both pkgs caches deleted, the icon has no
        // picture, and the same missing-path message appears.
        delete(dcim);
        CatalogServer.stop();
        delete(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pkgs"));
        delete(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pkgs"));
        openInfoDialog().findViewById(R.id.share_btn).performClick();
        assertEquals("no picture", string(R.string.icon_save_path_not_exists),
                text(ShadowDialog.getLatestDialog(), R.id.icon_path_tv));
        // Starts the catalog server again after the stop above.
        Host.startCatalog();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void forgetLauncherPrompt() {
        // getPreferences is per activity, so this clears only the Home screen's own flags and the
        // prompt shows again. commit writes synchronously, before the next click reads the flags.
        child.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void launcherPromptShowsOnceThenTheSettingDialogOpensAtOnce() {
        // The first shortcut press shows the prompt. Its ok button, with no browser installed,
        // closes the prompt and shows the no-browser toast.
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.dialong_launcher_notify), text(prompt, R.id.launcher_install_tv));
        prompt.findViewById(R.id.ok_btn).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(string(R.string.no_have_browser_software), ShadowToast.getTextOfLatestToast());

        forgetLauncherPrompt();
        // With a browser installed, ok opens the launcher download as a VIEW intent.
        Host.install("com.example.browser", "com.example.browser.Browser", "Browser", true, Host.browser());
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://cdn.launcher.example/launcher.apk", page.getDataString());

        forgetLauncherPrompt();
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        // cancel does not end the flow: the setting dialog, recognised by its apps_gv grid, opens
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertNotNull("cancel goes on to the setting dialog", ShadowDialog.getLatestDialog().findViewById(R.id.apps_gv));

        // Without clearing the preferences the prompt is remembered, and the setting dialog opens
        // at once.
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        assertNotNull("no second prompt", ShadowDialog.getLatestDialog().findViewById(R.id.apps_gv));

        forgetLauncherPrompt();
        // With the launcher package installed, the prompt is skipped even after the preferences
        // are cleared.
        Host.install("com.dratemex.launcher", "com.dratemex.launcher.Home", "Launcher", true, Host.launcher());
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        assertNotNull("no prompt with the launcher", ShadowDialog.getLatestDialog().findViewById(R.id.apps_gv));
    }

    /** Opens the setting dialog from the info dialog, the launcher prompt already seen. */
    private Dialog openSettingDialog() {
        // Marks the prompt as seen under launcher_install_notified, so the shortcut button goes
        // straight to the setting dialog.
        child.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("launcher_install_notified", true).commit();
        openInfoDialog().findViewById(R.id.shortcut_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the grid cell of the app with the given label, once the labels have loaded. */
    static void pick(Dialog setting, String label) {
        GridView apps = (GridView) setting.findViewById(R.id.apps_gv);
        // A one-element array lets the lambda record the found index; -1 means no match yet.
        int[] cell = {-1};
        // Polls the adapter until the label shows up. Each pass builds fresh views, and if a label
        // repeats, the last matching index wins.
        Host.waitFor(() -> {
            for (int i = 0; i < apps.getAdapter().getCount(); i++) {
                View view = apps.getAdapter().getView(i, null, apps);
                if (((TextView) view.findViewById(R.id.icon_tv)).getText().toString().equals(label)) {
                    cell[0] = i;
                }
            }
            return cell[0] >= 0;
        });
        apps.performItemClick(apps.getAdapter().getView(cell[0], null, apps), cell[0], cell[0]);
        // A freshly built view shows the selection mark, so the selection is held by the adapter,
        // not by the clicked view.
        assertEquals(View.VISIBLE, apps.getAdapter().getView(cell[0], null, apps).findViewById(R.id.icon_select_iv).getVisibility());
    }

    /**
     * Returns the recorded broadcasts with the given action, in the order they were sent.
     */
    private static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void settingDialogMakesTheShortcutForThePickedApp() {
        Dialog setting = openSettingDialog();
        EditText name = (EditText) setting.findViewById(R.id.dialog_icon_name_ev);
        // The setting dialog starts with the info dialog's icon name.
        assertEquals("Star", name.getText().toString());
        View confirm = setting.findViewById(R.id.shortcut_btn);
        // Confirming before any app is picked is refused with the select toast.
        confirm.performClick();
        assertEquals(string(R.string.shortcut_select_notify), ShadowToast.getTextOfLatestToast());

        // Picking Clock replaces both the name and the preview icon with Clock's.
        pick(setting, "Clock");
        Host.waitFor(() -> name.getText().toString().equals("Clock")
                && ((ImageView) setting.findViewById(R.id.switch_to_icon_iv)).getDrawable() instanceof BitmapDrawable);
        // An emptied name is refused with its own toast, and the dialog stays open.
        setting.findViewById(R.id.dialog_icon_clear_btn).performClick();
        confirm.performClick();
        assertEquals(string(R.string.shortcut_name_null), ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isShowing());

        name.setText("My clock");
        // A valid name closes the dialog and sends the standard INSTALL_SHORTCUT broadcast with
        // that name and a 48 px icon.
        confirm.performClick();
        assertFalse(setting.isShowing());
        Intent install = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0);
        assertEquals("My clock", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(48, ((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        // The data is the scheme, a number, then the package and the class as path segments;
        // ShortCutActivity reads the target back from them.
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.dratemex.shortcut", shortcut.getAction());
        assertTrue(shortcut.getDataString().matches("com\\.dratemex\\.shortcut://\\d+/com\\.example\\.clock/com\\.example\\.clock\\.Clock"));
        // Without the launcher package, no launcher-specific broadcast is sent.
        assertTrue(broadcasts("com.dratemex.launcher.action.INSTALL_SHORTCUT").isEmpty());
        // A created dialog follows and shows the target's label once it has loaded.
        Dialog created = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> text(created, R.id.dialog_app_name_tv).equals("Clock"));

        // With the launcher installed, a launcher-specific broadcast is also sent, naming the
        // target activity in extra_activity.
        Host.install("com.dratemex.launcher", "com.dratemex.launcher.Home", "Launcher", true, Host.launcher());
        Dialog second = openSettingDialog();
        pick(second, "Notes");
        second.findViewById(R.id.shortcut_btn).performClick();
        Intent launcher = broadcasts("com.dratemex.launcher.action.INSTALL_SHORTCUT").get(0);
        assertEquals("com.example.notes.Notes", launcher.getStringExtra("extra_activity"));
    }

    /** Makes a shortcut for Clock from the setting dialog and returns the created dialog. */
    private Dialog createdDialog() {
        Dialog setting = openSettingDialog();
        pick(setting, "Clock");
        setting.findViewById(R.id.shortcut_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Accepts an intent only if its text is one of eight string resources, share_text_1 to
     * share_text_1 + 7, followed by the share link. The intent must also be a SEND with subject
     * DrateMex. For n = 2 it compares against the third resource's text plus the link. The
     * arithmetic relies on those eight ids being adjacent in R.
     */
    private static boolean sharesText(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        for (int n = 0; n < 8; n++) {
            if (text.equals(RuntimeEnvironment.getApplication().getString(R.string.share_text_1 + n) + "http://share.example/app")) {
                return Intent.ACTION_SEND.equals(intent.getAction()) && "DrateMex".equals(intent.getStringExtra(Intent.EXTRA_SUBJECT));
            }
        }
        return false;
    }

    @Test
    public void createdDialogSharesThroughTheInstalledApps() {
        // This package is installed with a send-text filter as well as a launcher one.
        Host.install("com.tencent.mobileqq", "com.tencent.mobileqq.Share", "QQ", true, Host.launcher(), Host.sendText());
        Host.install("com.example.browser", "com.example.browser.Browser", "Browser", true, Host.browser());
        Dialog created = createdDialog();
        // Reached through the setting dialog, the created dialog has no close button; the
        // custom-picture path shows one.
        assertEquals(View.GONE, created.findViewById(R.id.dialog_close_btn).getVisibility());
        View panel = created.findViewById(R.id.shortcut_share_ll);
        // share_iv toggles the share panel open and shut.
        created.findViewById(R.id.share_iv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        created.findViewById(R.id.share_iv).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // share_qq_btn targets the installed Share activity explicitly and carries the share text.
        created.findViewById(R.id.share_qq_btn).performClick();
        Intent qq = host.getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.Share", qq.getComponent().getClassName());
        assertTrue(sharesText(qq));

        // share_wechat_btn shows no_weixin while its package is missing and weixin_unsupport once
        // it is installed. It starts nothing in either case.
        created.findViewById(R.id.share_wechat_btn).performClick();
        assertEquals(string(R.string.no_weixin), ShadowToast.getTextOfLatestToast());
        Host.install("com.tencent.mm", "com.tencent.mm.Main", "WeChat", true, Host.launcher());
        created.findViewById(R.id.share_wechat_btn).performClick();
        assertEquals(string(R.string.weixin_unsupport), ShadowToast.getTextOfLatestToast());
        assertNull(host.getNextStartedActivity());

        // share_weibo_btn opens a web share page with the title in the query.
        created.findViewById(R.id.share_weibo_btn).performClick();
        assertTrue(host.getNextStartedActivity().getDataString().startsWith("http://v.t.sina.com.cn/share/share.php?title="));

        // share_more_btn leaves the component unset, so any app that answers SEND can take it.
        created.findViewById(R.id.share_more_btn).performClick();
        Intent more = host.getNextStartedActivity();
        assertNull(more.getComponent());
        assertTrue(sharesText(more));

        created.findViewById(R.id.ok_btn).performClick();
        assertFalse(created.isShowing());
    }

    @Test
    public void customPictureFromTheGalleryMakesAShortcut() throws Exception {
        main.findViewById(R.id.user_coustom_tv).performClick();
        // Every later result in this test is delivered against this one request: code 3021,
        // GET_CONTENT with an outputX of 144.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3021, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(144, request.intent.getIntExtra("outputX", 0));
        Dialog before = ShadowDialog.getLatestDialog();
        // A cancelled result must leave the latest dialog unchanged, which is checked by identity.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue("a cancelled pick shows nothing", before == ShadowDialog.getLatestDialog());

        Bitmap picture = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        // A bitmap in the data extra opens the setting dialog with an empty name and that very
        // bitmap as its icon.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Dialog setting = ShadowDialog.getLatestDialog();
        assertEquals("", ((EditText) setting.findViewById(R.id.dialog_icon_name_ev)).getText().toString());
        assertTrue(((BitmapDrawable) ((ImageView) setting.findViewById(R.id.dialog_icon_iv)).getDrawable()).getBitmap() == picture);
        // Picking Notes fills the empty name with its label. The installed icon is 48 px wide even
        // though the picture is 144.
        pick(setting, "Notes");
        setting.findViewById(R.id.shortcut_btn).performClick();
        Intent install = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0);
        assertEquals("Notes", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(48, ((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        Dialog created = ShadowDialog.getLatestDialog();
        // This path shows a close button, which dismisses the created dialog once the host has
        // idled.
        created.findViewById(R.id.dialog_close_btn).performClick();
        Host.idleFor(100);
        assertFalse(created.isShowing());

        // A file URI to a PNG on external storage is also accepted and opens a new setting dialog.
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull("a picked file opens the setting dialog", ShadowDialog.getLatestDialog().findViewById(R.id.apps_gv));
        assertTrue(ShadowDialog.getLatestDialog() != setting);

        Dialog fromFile = ShadowDialog.getLatestDialog();
        // When no result intent arrives, the picture is read from DrateMex/corp under external
        // storage, so the PNG is copied there first.
        Files.copy(file.toPath(), new File(Environment.getExternalStorageDirectory(), "DrateMex/corp").toPath());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue("no intent: the output file is read", ShadowDialog.getLatestDialog() != fromFile);

        // Registers a downloads document provider with the package manager, then hands back a
        // document URI from it whose id matches no row.
        String downloads = "com.android.providers.downloads.documents";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "com.android.providers.downloads.DownloadStorageProvider";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addOrUpdateProvider(provider);
        pm.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "msf:12")));
        assertTrue("a download that names no row shows nothing", ShadowDialog.getLatestDialog() == shown);
    }

    @Test
    public void shortcutStartsItsAppOnlyWhenExportedAndAlwaysClosesTheApp() {
        // Hidden is installed unexported; it and a never-installed component are both refused
        // below.
        Host.install("com.example.secret", "com.example.secret.Hidden", "Hidden", false, Host.launcher());
        createdDialog();
        Intent shortcut = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0)
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut intent resolves to ShortCutActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shortcut, 0);
        assertEquals(ShortCutActivity.class.getName(), target.activityInfo.name);

        ShortCutActivity launched = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
        // Launching the shortcut starts Clock and finishes both ShortCutActivity and the tab host.
        assertEquals("com.example.clock.Clock", shadowOf(launched).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launched.isFinishing() && main.isFinishing());

        // Each refused target starts nothing, shows app_uninstalled and still finishes. The number
        // after the scheme is arbitrary here.
        String[] refused = {"com.example.secret/com.example.secret.Hidden", "com.example.gone/com.example.gone.Main"};
        for (String component : refused) {
            Intent intent = new Intent("com.dratemex.shortcut", Uri.parse("com.dratemex.shortcut://1/" + component));
            ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(string(R.string.app_uninstalled), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
