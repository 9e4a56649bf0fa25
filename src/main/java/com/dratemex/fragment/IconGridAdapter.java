/*
 * Lays out a BannerFragment's icon items as list rows of four cells, each showing an image loaded
 * from the item's icon value together with its label. Slots past the end of the items are filled
 * with the last item and then made invisible in the final row. Every image carries its IconItem as
 * a tag, so onClick can open the icon info dialog for it.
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
import com.dratemex.model.IconItem;
import com.dratemex.view.ShortcutDialogs;

final class IconGridAdapter extends BaseAdapter implements View.OnClickListener {
    final BannerFragment fragment;

    IconGridAdapter(BannerFragment fragment) {
        this.fragment = fragment;
    }

    /*每行四个图标,最后一行可不满*/
    @Override
    public final int getCount() {

        // For example, 10 items give (10 + 3) / 4 = 3 rows and 8 items give 2; an empty list gives
        // 0, so getView is never asked for a row.
        return (this.fragment.items.size() + 3) / 4;
    }

    @Override
    public final Object getItem(int position) {

        // Returns a single IconItem, the one at the given index clamped to the last item, not a
        // whole row.
        return getIcon(position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(DrateMexApplication.getAppContext())
                    .inflate(R.layout.item_category_detail, null);
        }

        // The holder is cached in the view's tag, so findViewById runs only when a view is first
        // inflated.
        IconGridViewHolder holder = (IconGridViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new IconGridViewHolder(this);
            holder.rowOne = convertView.findViewById(R.id.category_item_rl_1);
            holder.rowTwo = convertView.findViewById(R.id.category_item_rl_2);
            holder.rowThree = convertView.findViewById(R.id.category_item_rl_3);
            holder.rowFour = convertView.findViewById(R.id.category_item_rl_4);

            holder.textOne = (TextView) convertView.findViewById(R.id.icon_tv_1);
            holder.textTwo = (TextView) convertView.findViewById(R.id.icon_tv_2);
            holder.textThree = (TextView) convertView.findViewById(R.id.icon_tv_3);
            holder.textFour = (TextView) convertView.findViewById(R.id.icon_tv_4);

            holder.imageOne = (ImageView) convertView.findViewById(R.id.icon_iv_1);
            holder.imageTwo = (ImageView) convertView.findViewById(R.id.icon_iv_2);
            holder.imageThree = (ImageView) convertView.findViewById(R.id.icon_iv_3);
            holder.imageFour = (ImageView) convertView.findViewById(R.id.icon_iv_4);
        }

        convertView.setTag(holder);

        // Cell n of row p shows item p * 4 + n; in row 2 of a 10-item list the cells ask for 8, 9,
        // 10 and 11, and getIcon turns the last two into item 9.
        ImageLoader.getInstance().display(holder.imageOne, getIcon(position * 4 + 0).getIcon(),
                R.drawable.ic_loading);

        holder.textOne.setText(getIcon(position * 4 + 0).getLabel());


        ImageLoader.getInstance().display(holder.imageTwo, getIcon(position * 4 + 1).getIcon(),
                R.drawable.ic_loading);

        holder.textTwo.setText(getIcon(position * 4 + 1).getLabel());

        ImageLoader.getInstance().display(holder.imageThree, getIcon(position * 4 + 2).getIcon(),
                R.drawable.ic_loading);

        holder.textThree.setText(getIcon(position * 4 + 2).getLabel());


        ImageLoader.getInstance().display(holder.imageFour, getIcon(position * 4 + 3).getIcon(),
                R.drawable.ic_loading);

        holder.textFour.setText(getIcon(position * 4 + 3).getLabel());


        // The listener is the adapter itself. The tag under banner_icon_id is what onClick reads,
        // and it is reset on every bind because a recycled view still holds the items of its
        // previous row.
        holder.imageOne.setOnClickListener(this);
        holder.imageOne.setTag(R.id.banner_icon_id, getIcon(position * 4 + 0));
        holder.imageTwo.setOnClickListener(this);
        holder.imageTwo.setTag(R.id.banner_icon_id, getIcon(position * 4 + 1));
        holder.imageThree.setOnClickListener(this);
        holder.imageThree.setTag(R.id.banner_icon_id, getIcon(position * 4 + 2));
        holder.imageFour.setOnClickListener(this);
        holder.imageFour.setTag(R.id.banner_icon_id, getIcon(position * 4 + 3));

        // Only the final row can be partial: items.size() % 4 cells stay visible and the rest
        // become INVISIBLE, which keeps their space so the visible cells stay aligned; 10 items
        // leave 2 visible. A remainder of 0 means a full row.
        if (position == getCount() - 1) {
            switch (this.fragment.items.size() % 4) {
                case 1:
                    holder.rowOne.setVisibility(View.VISIBLE);
                    holder.rowTwo.setVisibility(View.INVISIBLE);
                    holder.rowThree.setVisibility(View.INVISIBLE);
                    holder.rowFour.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.rowOne.setVisibility(View.VISIBLE);
                    holder.rowTwo.setVisibility(View.VISIBLE);
                    holder.rowThree.setVisibility(View.INVISIBLE);
                    holder.rowFour.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.rowOne.setVisibility(View.VISIBLE);
                    holder.rowTwo.setVisibility(View.VISIBLE);
                    holder.rowThree.setVisibility(View.VISIBLE);
                    holder.rowFour.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.rowOne.setVisibility(View.VISIBLE);
                    holder.rowTwo.setVisibility(View.VISIBLE);
                    holder.rowThree.setVisibility(View.VISIBLE);
                    holder.rowFour.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Every other row shows all four cells, which undoes any hiding left on a recycled
            // view that was last used as the final row.
            holder.rowOne.setVisibility(View.VISIBLE);
            holder.rowTwo.setVisibility(View.VISIBLE);
            holder.rowThree.setVisibility(View.VISIBLE);
            holder.rowFour.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private IconItem getIcon(int position) {
        // Indexes past the end fall back to the last item, which fills the padding slots of the
        // final row.
        if (position >= this.fragment.items.size())
            position = this.fragment.items.size() - 1;

        return this.fragment.items.get(position);
    }

    @Override
    public final void onClick(View v) {
        IconItem icon = (IconItem) v.getTag(R.id.banner_icon_id);

        // Only views tagged in getView carry an IconItem; other views give null and are ignored.
        if (icon != null)
            ShortcutDialogs.showIconInfoDialog(this.fragment.getActivity(), icon);
    }
}
