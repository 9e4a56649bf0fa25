/*
 * Caches the four cells, images and labels of one row view built by IconGridAdapter, which stores
 * the holder in the view's tag so later binds skip findViewById.
 */
package com.dratemex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class IconGridViewHolder {
    final IconGridAdapter adapter;
    View rowFour;
    ImageView imageFour;
    TextView textFour;
    TextView textOne;
    ImageView imageOne;
    TextView textThree;
    ImageView imageThree;
    TextView textTwo;
    ImageView imageTwo;
    View rowThree;
    View rowTwo;
    View rowOne;

    IconGridViewHolder(IconGridAdapter adapter) {
        this.adapter = adapter;
    }
}
