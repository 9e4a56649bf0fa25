/*
 * Supplies list rows for an AppFragment's apps list: each row shows an image loaded from the
 * item's name, with a loading placeholder, and a title taken from its path. The count and the
 * items read the fragment's list directly, so the fragment must call notifyDataSetChanged after it
 * changes that list.
 */
package com.dratemex.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.model.IconData;

final class CategoryAdapter extends BaseAdapter {
    final AppFragment fragment;

    CategoryAdapter(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {

        return this.fragment.apps.size();
    }

    /**
     * Positions past the end map to the last element; with five apps, position 7 returns index 4.
     */
    @Override
    public final Object getItem(int position) {

        return this.fragment.apps.get((position >= this.fragment.apps.size()) ?
                this.fragment.apps.size() - 1 : position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; only a missing view is inflated, with no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(DrateMexApplication.getAppContext())
                    .inflate(R.layout.item_category, null);
        }

        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.category_iv);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.category_tv);

        ImageLoader.getInstance().display(ivIcon, this.fragment.apps.get(position)
                .getName(), R.drawable.classification_ic_loading);

        tvTitle.setText(this.fragment.apps.get(position).getPath());

        return convertView;
    }
}
