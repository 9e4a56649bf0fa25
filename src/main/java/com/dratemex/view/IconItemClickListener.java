/*
 * Handles a tap on a cell of the shortcut setting dialog's app grid. It previews the chosen app's
 * icon and label, records the position in ShortcutDialogs.selectedIndex, and stores the
 * ActivityInfo as the confirm button's tag, where ShortcutConfirmListener reads it back.
 */
package com.dratemex.view;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.image.ImageLoader;

import java.util.List;

final class IconItemClickListener implements AdapterView.OnItemClickListener
{
	private final ImageView iconView;
	private final List<ActivityInfo> apps;
	private final EditText nameField;
	private final Button confirmButton;
	private final GridView gridView;
	
	IconItemClickListener(ImageView iconView, List<ActivityInfo> apps, EditText nameField, Button confirmButton, GridView gridView)
	{
		this.iconView = iconView;
		this.apps = apps;
		this.nameField = nameField;
		this.confirmButton = confirmButton;
		this.gridView = gridView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		ImageLoader.getInstance().display(iconView, apps.get(position).packageName,
										apps.get(position).name);
		// The label goes into the editable name field and replaces whatever the user typed.
		AppLabelLoader.getInstance().loadLabel(nameField, apps.get(position));
		// This must be set before notifyDataSetChanged, so the redrawn grid marks this cell.
		ShortcutDialogs.selectedIndex = position;
		confirmButton.setTag(apps.get(position));
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

}
