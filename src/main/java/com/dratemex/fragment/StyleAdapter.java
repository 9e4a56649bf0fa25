/*
 * Binds each entry of fragment.categories to an item_category row: the icon image is loaded from
 * the entry's getName value, and getPath becomes the title. A row view that the list passes back
 * is reused instead of inflated again.
 */
package com.dratemex.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.model.IconData;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;

final class StyleAdapter extends BaseAdapter {
    final StyleFragment fragment;

    StyleAdapter(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem clamps an index past the end to the last entry; getView indexes the list
        // directly.
        if (position >= fragment.categories.size()) {
            position = fragment.categories.size() - 1;
        }
        return fragment.categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The child views are looked up again on every bind, since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    DrateMexApplication.getAppContext()).inflate(
                    R.layout.item_category, null);
        }
        ImageView icon = (ImageView) convertView
                .findViewById(R.id.category_iv);
        TextView title = (TextView) convertView
                .findViewById(R.id.category_tv);
        ImageLoader.getInstance().display(icon,
                fragment.categories.get(position).getName(),
                R.drawable.classification_ic_loading);
        title.setText(fragment.categories.get(position).getPath());
        return convertView;
    }
}
