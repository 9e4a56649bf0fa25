/*
 * Handles a tap on an app in the shortcut grid by previewing its icon and label and recording it
 * as the selection. The chosen ActivityInfo becomes the save button's tag for
 * ShortcutCreateListener, and its index goes into the static ShortcutDialogs.selectedIndex.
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

final class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    private final ImageView      iconView;
    private final List<ActivityInfo> activities;
    private final EditText         nameEdit;
    private final Button       saveButton;
    private final GridView       gridView;
    
    ShortcutItemClickListener(final ImageView iconView, List<ActivityInfo> activities,
            EditText nameEdit, Button saveButton, GridView gridView) {
        this.iconView = iconView;
        this.activities = activities;
        this.nameEdit = nameEdit;
        this.saveButton = saveButton;
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Position indexes activities directly, so the list must follow the grid adapter's order.
        ImageLoader.getInstance().display(this.iconView, this.activities.get(position).packageName, this.activities.get(position).name);
        // The label is loaded into the name field, so the user starts from the app's own label and
        // can edit it.
        AppLabelLoader.getInstance().loadLabel(this.nameEdit, this.activities.get(position));
        // This is shared static state, so only the latest tap is kept.
        ShortcutDialogs.selectedIndex = position;
        // The save button reads this tag on click. Afterwards the adapter is told its data
        // changed, so the grid rebinds its items against the new selectedIndex.
        this.saveButton.setTag(this.activities.get(position));
        ((BaseAdapter)this.gridView.getAdapter()).notifyDataSetChanged();
    }

}
