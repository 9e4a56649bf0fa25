/*
 * Confirm action of the shortcut setting dialog. It reads the app chosen in the grid from the
 * clicked button's tag and checks that an app is chosen and a name is typed. It then creates the
 * shortcut, closes the dialog and shows the shortcut created dialog.
 */
package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratemex.R;
import com.dratemex.model.IconItem;
import com.dratemex.main.DrateMexApplication;

final class ShortcutConfirmListener implements View.OnClickListener
{
	private final EditText nameEdit;
	private final IconItem iconInfo;
	private final Dialog dialog;
	private final Activity activity;
	
	ShortcutConfirmListener(EditText nameEdit, IconItem iconInfo, Dialog dialog, Activity activity)
	{
		this.nameEdit = nameEdit;
		this.iconInfo = iconInfo;
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ActivityInfo checkedItem = (ActivityInfo) v.getTag();
		// The tag stays null until a grid cell is tapped, because each dialog inflates a new
		// button, so this toast asks the user to pick an app.
		if (checkedItem == null)
		{
			Toast.makeText(DrateMexApplication.getAppContext(),
					DrateMexApplication.getAppContext().getString(
							R.string.shortcut_select_notify),
					Toast.LENGTH_LONG).show();
		} else if (nameEdit.getText().length() <= 0)
		{
			// An empty name only shows this toast, and the dialog stays open so the user can type
			// one.
			Toast.makeText(DrateMexApplication.getAppContext(),
					DrateMexApplication.getAppContext().getString(
							R.string.shortcut_name_null),
					Toast.LENGTH_LONG).show();
		} else
		{
			ShortcutDialogs.createShortcut(DrateMexApplication.getAppContext(), checkedItem,
					iconInfo.getIcon(), nameEdit.getText().toString());
			
			// The dismiss comes after createShortcut has sent its broadcasts, so the created
			// dialog takes the setting dialog's place.
			dialog.dismiss();
			ShortcutDialogs.showShortcutCreatedDialog(activity, iconInfo, checkedItem);
		}
	}
}
