/*
 * Caches the slot, icon and title views that CategoryAdapter2 looks up once per row and keeps in
 * the row's tag. The header row fills the first three of each; detail rows fill all four.
 */
package com.dratemex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final CategoryAdapter2 adapter;

    ViewHolder(CategoryAdapter2 adapter) {
        this.adapter = adapter;
    }

    TextView title1;
    TextView title2;
    TextView title3;
    TextView title4;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    ImageView icon4;

    View row1;
    View row2;
    View row3;
    View row4;
}
