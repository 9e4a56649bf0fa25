/*
 * Adapter for a grid of apps. Each cell gets an icon from ImageLoader, keyed by the package and
 * activity name, a label from AppLabelLoader, and a check mark when its position equals the static
 * ShortcutDialogs.selectedIndex. Because selection lives in that static field, the grid only shows
 * a new selection after its cells are bound again, for example after notifyDataSetChanged.
 */
package com.dratemex.view;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;

import java.util.List;

/**
 * App grid for the bitmap shortcut setting dialog; each cell shows one ActivityInfo of items.
 */
final class IconGridAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getCount and getView call, so outside changes to the
     * list need a notifyDataSetChanged.
     */
    private final List<ActivityInfo> items;

    IconGridAdapter(List<ActivityInfo> items) {
		this.items = items;
	}

	@Override
    public final View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null)
        {
            // Inflated from the application context with a null parent, so the root's layout
            // parameters from the XML are not applied.
            LayoutInflater inflater = LayoutInflater.from(DrateMexApplication.getAppContext());
            convertView = inflater.inflate(
                    R.layout.item_dialog_gv,null);
        }
		
		final ImageView iv = (ImageView) convertView.findViewById(R.id.icon_iv);
		final TextView tv = (TextView) convertView.findViewById(R.id.icon_tv);
		final ImageView selected = (ImageView) convertView
				.findViewById(R.id.icon_select_iv);
		// A recycled view may still carry another cell's mark, so the mark is set visible or gone
		// on every bind.
		if (ShortcutDialogs.selectedIndex == position) {
			selected.setVisibility(View.VISIBLE);
		} else {
			selected.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().display(iv,	this.items.get(position).packageName, this.items.get(position).name);
		AppLabelLoader.getInstance().loadLabel(tv, this.items.get(position));
		return convertView;
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are the positions themselves, so they stay stable only while the list order does.
		return position;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final int getCount() {
		return items.size();
	}
}
