/*
 * Builds the icon dialogs and sends the broadcasts that install home screen shortcuts. The
 * shortcut setting dialog fills a grid from AppLabelLoader's app list. Its listeners pass the
 * chosen app through the static selectedIndex and the confirm button's tag to createShortcut, and
 * the shortcut created dialog is shown after that. Each show method does nothing when the activity
 * is null or finishing. createShortcut sends the standard install-shortcut broadcast with an icon
 * scaled to 48dp, and when the launcher package is installed it first sends that launcher's own
 * install broadcast.
 */
package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.model.IconItem;
import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.appcache.PackageChecker;
import com.dratemex.appcache.StorageUtils;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;

import java.io.File;
import java.util.List;

public final class ShortcutDialogs
{
	// Position of the app selected in the shortcut setting grid, -1 if none
	static int selectedIndex = -1;
	
	/**
	 * Icon info dialog
	 */
	public static void showIconInfoDialog(final Activity activity, final IconItem iconInfo)
	{
		// Nothing is shown for a missing or finishing activity or a null icon, so no dialog is
		// attached to a window that is going away.
		if (activity == null || activity.isFinishing() || iconInfo == null)
		{
			return;
		}
		
		// 刷新系统app label信息
		AppLabelLoader.getInstance().loadApps();
		
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(R.layout.dialog_icon_info,
						null);
		ImageView iconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
		TextView nameTv = (TextView) layout.findViewById(R.id.dialog_icon_name_tv);
		TextView faqView = (TextView)layout.findViewById(R.id.faq_tv);
		// Only the FAQ text's visibility depends on the launcher package; its click listener is
		// attached either way.
		if(PackageChecker.isPackageInstalled("com.dratemex.launcher"))
			faqView.setVisibility(View.GONE);
		faqView.setOnClickListener(new FaqClickListener2(activity));
		
		// The icon is loaded from iconInfo's icon string, with ic_loading shown until it arrives.
		ImageLoader.getInstance().display(iconIv, iconInfo.getIcon(), R.drawable.ic_loading);
		nameTv.setText(iconInfo.getLabel());
		
		builder.setView(layout);
		// The dialog is created before the buttons are wired, because their listeners are given it
		// to close.
		final Dialog dialog = builder.create();
		
		Button createIconBtn = (Button) layout.findViewById(R.id.shortcut_btn);
		Button shareBtn = (Button)layout.findViewById(R.id.share_btn);
		createIconBtn.setOnClickListener(new ConfirmDismissListener(dialog, activity, iconInfo));
		shareBtn.setOnClickListener(new DismissAndApplyListener(dialog, activity, iconInfo));
		dialog.show();
	}
	
	/**
	 * Saves the icon to the system gallery while the dialog is built, so the result text is
	 * already set when the dialog appears.
	 */
	public static void showSaveIconDialog(final Activity activity, final IconItem iconInfo)
	{
		if (activity == null || activity.isFinishing() || iconInfo == null)
		{
			return;
		}
		
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(R.layout.dialog_icon_save,
						null);
		TextView pathTv = (TextView) layout.findViewById(R.id.icon_path_tv);
		String message = null;
		// 创建照片目录
		File createFile = new File(StorageUtils.appendSeparator(Environment
				.getExternalStorageDirectory().getAbsolutePath())
				+ "DCIM/Camera");
		// A plain file at the path is deleted and replaced by a directory, made with any missing
		// parent such as DCIM.
		if (!createFile.exists() || createFile.isFile())
		{
			createFile.delete();
			createFile.mkdirs();
		}
		// Checked again after the attempt because mkdirs can fail; message then stays null and the
		// not-saved text is shown.
		if (createFile.exists() && createFile.isDirectory())
		{
			message = createFile.getAbsolutePath();
		}
		if (message != null)
		{
			pathTv.setText(activity.getString(R.string.icon_save_path));
			// A failed save, where insertImage gives no Uri or throws, shows the not-saved text
			// instead. Title and description are passed as empty strings.
			try
			{
				// 保存图标到系统相册
				if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), 
							ImageLoader.loadBitmap(iconInfo.getIcon()), "", "") == null)
				{
					pathTv.setText(R.string.icon_save_path_not_exists);
				}
			} catch (Exception e)
			{
				pathTv.setText(R.string.icon_save_path_not_exists);
			}
		} else
		{
			pathTv.setText(R.string.icon_save_path_not_exists);
		}
		
		builder.setView(layout);
		final Dialog dialog = builder.create();
		
		Button createIconBtn = (Button) layout.findViewById(R.id.shortcut_btn);
		createIconBtn.setOnClickListener(new DialogDismissListener(dialog));
		
		dialog.show();
	}
	
	/**
	 * Points the four share buttons inside parent at one shared ShareClickListener; parent must
	 * contain all four ids, or setOnClickListener is called on null.
	 */
	private static void setupShareButtons(Activity activity, View parent)
	{
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		Button qqBtn = (Button)parent.findViewById(R.id.share_qq_btn);
		Button wechatBtn = (Button)parent.findViewById(R.id.share_wechat_btn);
		Button weiboBtn = (Button)parent.findViewById(R.id.share_weibo_btn);
		Button moreBtn = (Button)parent.findViewById(R.id.share_more_btn);
		ShareClickListener listener = new ShareClickListener(activity);
		qqBtn.setOnClickListener(listener);
		wechatBtn.setOnClickListener(listener);
		weiboBtn.setOnClickListener(listener);
		moreBtn.setOnClickListener(listener);
	}
	
	/**
	 * Shortcut Created Dialog
	 */
	public static void showShortcutCreatedDialog(final Activity activity, final IconItem iconInfo, final ActivityInfo shortcut)
	{
		// shortcut is not null-checked here; ShortcutConfirmListener calls this only with the
		// non-null selection from the button tag.
		if (activity == null || activity.isFinishing() || iconInfo == null)
		{
			return;
		}
		
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(
						R.layout.dialog_shortcut_created, null);
		ImageView iconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
		// The upper image shows the chosen icon, and appIconIv below shows the app the shortcut
		// opens.
		ImageLoader.getInstance().display(iconIv, iconInfo.getIcon(), R.drawable.ic_loading);
		ImageView appIconIv = (ImageView) layout.findViewById(R.id.dialog_app_icon_iv);
		TextView appNameTv = (TextView) layout.findViewById(R.id.dialog_app_name_tv);
		
		// Hide close button
		View btnClose = layout.findViewById(R.id.dialog_close_btn);
		btnClose.setVisibility(View.GONE);
		
		TextView faqView = (TextView)layout.findViewById(R.id.faq_tv);
		if(PackageChecker.isPackageInstalled("com.dratemex.launcher"))
			faqView.setVisibility(View.GONE);
		faqView.setOnClickListener(new FaqClickListener(activity));
		
		// Icon and label come from the target activity's package and class name.
		ImageLoader.getInstance().display(appIconIv, shortcut.packageName, shortcut.name);
		AppLabelLoader.getInstance().loadLabel(appNameTv, shortcut);
		
		builder.setView(layout);
		final Dialog dialog = builder.create();
		
		Button okBtn = (Button) layout.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new DialogCancelListener(dialog));
		
		ImageView shareIv = (ImageView)layout.findViewById(R.id.share_iv);
		View shareLayout = layout.findViewById(R.id.shortcut_share_ll);
		
		setupShareButtons(activity, shareLayout);
		shareIv.setOnClickListener(new VisibilityToggleListener(shareLayout));
		
		dialog.show();
	}
	
	/**
	 * Shows the launcher install prompt once, only if the launcher is not installed.
	 * Returns true if the dialog was shown.
	 */
	static boolean showLauncherInstallDialog(final Activity activity, final IconItem iconInfo)
	{
		boolean shown = false;
		if (activity != null && !activity.isFinishing() && iconInfo != null)
		{
			// Activity.getPreferences is kept per activity class, so the once-only flag is tracked
			// separately for each activity that calls this.
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
			if (!prefs.getBoolean("launcher_install_notified", false))
			{
				// The flag is written before the install check, so when the launcher is already
				// present the prompt is still used up and is not offered later for this activity.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("launcher_install_notified", true);
				// commit writes synchronously, so the flag is stored before any dialog appears.
				editor.commit();
				if (!PackageChecker.isPackageInstalled("com.dratemex.launcher"))
				{
					AlertDialogBuilder builder = new AlertDialogBuilder(activity);
					View layout = LayoutInflater.from(
							DrateMexApplication.getAppContext()).inflate(
									R.layout.dialog_launcher_install, null);
					TextView notifyTv = (TextView) layout.findViewById(R.id.launcher_install_tv);
					notifyTv.setText(R.string.dialong_launcher_notify);
					
					builder.setView(layout);
					final Dialog dialog = builder.create();
					
					Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
					cancelBtn.setOnClickListener(new DismissAndRunListener(dialog, activity, iconInfo));
					Button okBtn = (Button) layout.findViewById(R.id.ok_btn);
					// OK closes the dialog and then opens the update page.
					okBtn.setOnClickListener(new DialogDismissAndLogListener(dialog));
					
					dialog.show();
					shown = true;
				}
			}
		}
		return shown;
	}
	
	/**
	 * Same as showShortcutCreatedDialog but shows an in-memory bitmap for the new icon; it leaves
	 * the close button and FAQ text as the layout defines them, and neither icon nor shortcut is
	 * null-checked.
	 */
	public static void showShortcutCreatedDialogWithBitmap(final Activity activity, final Bitmap icon,
			final ActivityInfo shortcut)
	{
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(
						R.layout.dialog_shortcut_created, null);
		ImageView iconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
		iconIv.setImageBitmap(icon);
		ImageView appIconIv = (ImageView) layout.findViewById(R.id.dialog_app_icon_iv);
		TextView appNameTv = (TextView) layout.findViewById(R.id.dialog_app_name_tv);
		
		ImageLoader.getInstance().display(appIconIv, shortcut.packageName, shortcut.name);
		AppLabelLoader.getInstance().loadLabel(appNameTv, shortcut);
		
		builder.setView(layout);
		final Dialog dialog = builder.create();
		
		Button okBtn = (Button) layout.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new DialogDismissListener2(dialog));
		
		ImageView shareIv = (ImageView)layout.findViewById(R.id.share_iv);
		View shareLayout = layout.findViewById(R.id.shortcut_share_ll);
		
		setupShareButtons(activity, shareLayout);
		// VisibilityToggleListener2 flips the share row only between VISIBLE and GONE.
		shareIv.setOnClickListener(new VisibilityToggleListener2(shareLayout));
		
		dialog.show();
	}
	
	/**
	 * Shortcut setting dialog
	 */
	public static void showShortcutSettingDialog(final Activity activity, final IconItem iconInfo)
	{
		if (activity == null || activity.isFinishing() || iconInfo == null)
		{
			return;
		}
		// Reset so that a selection from an earlier dialog is not marked in this new grid; the
		// confirm button's tag also starts empty because the layout is newly inflated.
		selectedIndex = -1;
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(R.layout.dialog_shortcut_setting, null);
		ImageView selectIconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
		ImageLoader.getInstance().display(selectIconIv, iconInfo.getIcon(), R.drawable.ic_loading);
		final EditText appNameEv = (EditText) layout.findViewById(R.id.dialog_icon_name_ev);
		// The name starts as the icon's label; tapping an app then replaces it with that app's
		// label.
		appNameEv.setText(iconInfo.getLabel());
		ImageView switchToIconIv = (ImageView) layout.findViewById(R.id.switch_to_icon_iv);
		
		Button clearBtn = (Button)layout.findViewById(R.id.dialog_icon_clear_btn);
		clearBtn.setOnClickListener(new ClearTextListener(appNameEv));
		
		GridView appsGv = (GridView) layout.findViewById(R.id.apps_gv);
		// The adapter and the click listener share one list, so a grid position means the same app
		// in both.
		List<ActivityInfo> appList = AppLabelLoader.getAppList();
		final AppIconAdapter gvAdapter = new AppIconAdapter(appList);
		appsGv.setAdapter(gvAdapter);
		
		Button switchToIconBtn = (Button) layout.findViewById(R.id.shortcut_btn);
		appsGv.setOnItemClickListener(new IconItemClickListener(switchToIconIv, appList, appNameEv,
				switchToIconBtn, appsGv));

		builder.setView(layout);
		final Dialog dialog = builder.create();
		
		// Attached after create because the confirm listener closes the dialog when a shortcut is
		// made.
		switchToIconBtn.setOnClickListener(new ShortcutConfirmListener(appNameEv,
				iconInfo, dialog, activity));
		dialog.show();
	}
	
	/**
	 * Same layout and steps as showShortcutSettingDialog, but the preview shows the given bitmap,
	 * the name starts empty, and the confirm button gets a ShortcutCreateListener that holds the
	 * bitmap.
	 */
	public static void showShortcutSettingDialogWithBitmap(final Activity activity, final Bitmap icon)
	{
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		selectedIndex = -1;
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		View layout = LayoutInflater.from(
				DrateMexApplication.getAppContext()).inflate(R.layout.dialog_shortcut_setting, null);
		ImageView selectIconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
		selectIconIv.setImageBitmap(icon);
		final EditText appNameEv = (EditText) layout.findViewById(R.id.dialog_icon_name_ev);
		appNameEv.setText("");
		ImageView switchToIconIv = (ImageView) layout.findViewById(R.id.switch_to_icon_iv);
		
		Button clearBtn = (Button)layout.findViewById(R.id.dialog_icon_clear_btn);
		clearBtn.setOnClickListener(new ClearTextOnClickListener(appNameEv));
		
		GridView appsGv = (GridView) layout.findViewById(R.id.apps_gv);
		List<ActivityInfo> appList = AppLabelLoader.getAppList();
		final IconGridAdapter gvAdapter = new IconGridAdapter(appList);
		appsGv.setAdapter(gvAdapter);
		
		Button switchToIconBtn = (Button) layout.findViewById(R.id.shortcut_btn);
		appsGv.setOnItemClickListener(new ShortcutItemClickListener(switchToIconIv, appList, appNameEv,
				switchToIconBtn, appsGv));
		
		builder.setView(layout);
		final Dialog dialog = builder.create();
		
		switchToIconBtn.setOnClickListener(new ShortcutCreateListener(appNameEv,
				icon, dialog, activity));
		dialog.show();
	}

	/**
	 * Create Shortcut on Desktop
	 */
	public static void createShortcut(final Context context, final ActivityInfo item,
			final String pic, final String name)
	{
		// Returns without sending anything when the item lacks a package or class name, since the
		// shortcut Uri and the launcher extras are built from both.
		if (context.getPackageManager() == null || item == null
				|| TextUtils.isEmpty(item.packageName)
				|| TextUtils.isEmpty(item.name))
		{
			return;
		}
		
		// 创建快捷图标Intent, 点击后执行
		Intent shortcutIntent = new Intent("com.dratemex.shortcut");
		shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri = Uri.parse("com.dratemex.shortcut://" + System.currentTimeMillis() + "/"
				+ item.packageName + "/" + item.name);
		shortcutIntent.setData(uri);
		// Keeps the activity opened by the shortcut out of the recent tasks list.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		// 更换图标大小, 单位: DP
		float sizeInDp = 48.0f;
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// 160 dpi is Android's baseline density, so density is the dp-to-px factor: at 480 dpi it
		// is 3.0 and the 48dp icon becomes 144px, and at 240 dpi it is 1.5 and the icon is 72px.
		float density = densityDpi / 160.0f;
		float sizeInPx = sizeInDp * density;
		
		Bitmap bitmap = ImageLoader.loadBitmap(pic);
		
		if (PackageChecker.isPackageInstalled("com.dratemex.launcher"))
		{
			// The launcher broadcast receives the bitmap at its loaded size, before any scaling.
			sendLauncherInstallBroadcast(item, bitmap, name);
		}
		
		// The (int) casts truncate, so at 213 dpi 48 × 1.33125 = 63.9 becomes 63px; false turns
		// off bilinear filtering.
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int) sizeInPx,
				(int) sizeInPx, false);
		
		Intent i = new Intent();
		i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		i.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		i.putExtra(Intent.EXTRA_SHORTCUT_ICON, newBitmap);
		i.putExtra("pkg_from", "com.dratemex");
		i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// Sent through the application context, so the broadcast does not depend on the context
		// that was passed in.
		DrateMexApplication.getAppContext().sendBroadcast(i);
	}
	
	/**
	 * Same as createShortcut but takes the bitmap directly; here the launcher broadcast, again
	 * with the unscaled bitmap, is sent before the size is computed.
	 */
	public static void createShortcutWithBitmap(final Context context, final ActivityInfo item,
			final Bitmap pic, final String name)
	{
		if (context.getPackageManager() == null || item == null
				|| TextUtils.isEmpty(item.packageName)
				|| TextUtils.isEmpty(item.name))
		{
			return;
		}
		
		// 创建快捷图标Intent, 点击后执行
		Intent shortcutIntent = new Intent("com.dratemex.shortcut");
		shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri = Uri.parse("com.dratemex.shortcut://" + System.currentTimeMillis() + "/"
				+ item.packageName + "/" + item.name);
		shortcutIntent.setData(uri);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		if (PackageChecker.isPackageInstalled("com.dratemex.launcher"))
		{
			sendLauncherInstallBroadcast(item, pic, name);
		}
		
		// 更换图标大小, 单位: DP
		float sizeInDp = 48.0f;
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		float density = densityDpi / 160.0f;
		float sizeInPx = sizeInDp * density;
		
		Bitmap newBitmap = Bitmap.createScaledBitmap(pic, (int) sizeInPx,
				(int) sizeInPx, false);
		
		Intent i = new Intent();
		i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		i.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		i.putExtra(Intent.EXTRA_SHORTCUT_ICON, newBitmap);
		i.putExtra("pkg_from", "com.dratemex");
		i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		DrateMexApplication.getAppContext().sendBroadcast(i);
	}
	
	/**
	 * Sends the launcher's own install action, carrying the name, the bitmap, and the target's
	 * package and class in extra_pkg and extra_activity.
	 */
	private static void sendLauncherInstallBroadcast(ActivityInfo info, Bitmap bitmap, String name)
	{
		Intent createShortcut = new Intent("com.dratemex.launcher.action.INSTALL_SHORTCUT");
		createShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		createShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		createShortcut.putExtra("extra_pkg", info.packageName);
		createShortcut.putExtra("extra_activity", info.name);
		DrateMexApplication.getAppContext().sendBroadcast(createShortcut);
	}
}
