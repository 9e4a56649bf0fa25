/*
 * Shows fragment.items as a grid of icons spread over list rows. Row 0 is one cached header view
 * holding items 0–2, and every later row holds four items starting at index position*4-1. getCount
 * derives the row count from the item count, and getView fills each slot by index arithmetic
 * through getCategoryItem. The last row hides its unused slots. Tapping an icon opens
 * ShortcutDialogs' info dialog for the IconItem stored in that icon's banner_icon_id tag.
 */
package com.dratemex.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.model.IconItem;
import com.dratemex.image.ImageLoader;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.view.ShortcutDialogs;

final class CategoryAdapter2 extends BaseAdapter implements
        View.OnClickListener {
    final CategoryFragment fragment;
    /**
     * Inflated once and returned for position 0 on every call, with its ViewHolder kept in its
     * tag.
     */
    private View headerView;

    CategoryAdapter2(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    // The header row holds the first three items, every further row holds four.
    @Override
    public final int getCount() {
        int count = 0;
        if (fragment.items.size() == 0) {
            count = 0;
        } else if (fragment.items.size() <= 3) {
            count = 1;
        } else {
            // Worked cases: 10 items leave 7 after the header, and 7 % 4 = 3, so 7 / 4 + 2 = 3
            // rows (3, 4, 3 items); 11 items leave 8, and 8 % 4 = 0, so 8 / 4 + 1 = 3 rows.
            count = ((fragment.items.size() - 3) % 4) == 0 ? (fragment.items.size() - 3)
                    / 4 + 1 : (fragment.items.size() - 3) / 4 + 2;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getCategoryItem(position);
    }

    /**
     * Indices at or past the end are clamped to the last item, so the header and the last row can
     * bind all their slots even when fewer items exist; visibility hides the extra slots.
     */
    private IconItem getCategoryItem(int position) {
        if (position >= fragment.items.size()) {
            position = fragment.items.size() - 1;
        }
        return fragment.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 is always the header, whatever convertView holds.
        if (position == 0) {
            if(headerView == null) {
                headerView = LayoutInflater.from(DrateMexApplication.getAppContext()).inflate(R.layout.item_category_header, null);
            }
            ViewHolder holder = null;
            // Views are looked up only on the first bind; afterwards the holder saved in the
            // header's tag is reused.
            if(headerView.getTag() == null) {
                holder = new ViewHolder(this);
                holder.row1 = headerView.findViewById(R.id.category_item_rl_1);
                holder.row2 = headerView.findViewById(R.id.category_item_rl_2);
                holder.row3 = headerView.findViewById(R.id.category_item_rl_3);
                holder.icon1 = (ImageView) headerView.findViewById(R.id.icon_iv_1);
                holder.icon2 = (ImageView) headerView.findViewById(R.id.icon_iv_2);
                holder.icon3 = (ImageView) headerView.findViewById(R.id.icon_iv_3);
                holder.title1 = (TextView) headerView.findViewById(R.id.icon_tv_1);
                holder.title2 = (TextView) headerView.findViewById(R.id.icon_tv_2);
                holder.title3 = (TextView) headerView.findViewById(R.id.icon_tv_3);
            } else {
                holder = (ViewHolder) headerView.getTag();
            }
            
            // With fewer than three items, the unused slots become INVISIBLE rather than GONE, so
            // the visible slots keep their column places; three or more items show all three.
            switch (fragment.items.size()) {
            case 1:
                holder.row1.setVisibility(View.VISIBLE);
                holder.row2.setVisibility(View.INVISIBLE);
                holder.row3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.row1.setVisibility(View.VISIBLE);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.row1.setVisibility(View.VISIBLE);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.VISIBLE);
            default:
                holder.row1.setVisibility(View.VISIBLE);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.VISIBLE);
                break;
            }
            
            // Unused slots are still bound, to the clamped last item, but stay hidden.
            ImageLoader.getInstance().display(holder.icon1,
                    getCategoryItem(0).getIcon(), R.drawable.ic_loading);
            holder.title1.setText(getCategoryItem(0).getLabel());
            holder.icon1.setOnClickListener(this);
            holder.icon1.setTag(R.id.banner_icon_id, getCategoryItem(0));
            ImageLoader.getInstance().display(holder.icon2,
                    getCategoryItem(1).getIcon(), R.drawable.ic_loading);
            holder.title2.setText(getCategoryItem(1).getLabel());
            holder.icon2.setOnClickListener(this);
            holder.icon2.setTag(R.id.banner_icon_id, getCategoryItem(1));
            ImageLoader.getInstance().display(holder.icon3,
                    getCategoryItem(2).getIcon(), R.drawable.ic_loading);
            holder.title3.setText(getCategoryItem(2).getLabel());
            holder.icon3.setOnClickListener(this);
            holder.icon3.setTag(R.id.banner_icon_id, getCategoryItem(2));
            
            headerView.setTag(holder);
            return headerView;
        } else {
            // The header cannot serve as a detail row because its layout differs, so a fresh
            // detail layout is inflated in its place.
            if (convertView == null || convertView == headerView) {
                convertView = LayoutInflater.from(
                        DrateMexApplication.getAppContext()).inflate(
                        R.layout.item_category_detail, null);
            }
            // A detail view that has been bound before already carries its holder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            
            if(holder == null) {
                holder = new ViewHolder(this);
                holder.row1 = convertView.findViewById(R.id.category_item_rl_1);
                holder.row2 = convertView.findViewById(R.id.category_item_rl_2);
                holder.row3 = convertView.findViewById(R.id.category_item_rl_3);
                holder.row4 = convertView.findViewById(R.id.category_item_rl_4);
                
                holder.title1 = (TextView) convertView.findViewById(R.id.icon_tv_1);
                holder.title2 = (TextView) convertView.findViewById(R.id.icon_tv_2);
                holder.title3 = (TextView) convertView.findViewById(R.id.icon_tv_3);
                holder.title4 = (TextView) convertView.findViewById(R.id.icon_tv_4);
                
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon_iv_1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.icon_iv_2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.icon_iv_3);
                holder.icon4 = (ImageView) convertView.findViewById(R.id.icon_iv_4);
            }
            convertView.setTag(holder);
            // Row p covers items p*4-1 to p*4+2, following the header's 0–2: row 1 gets items 3–6
            // and row 2 gets items 7–10.
            ImageLoader.getInstance().display(holder.icon1,
                    getCategoryItem(position * 4 - 1).getIcon(), R.drawable.ic_loading);
            holder.title1.setText(getCategoryItem(position * 4 - 1).getLabel());
            
            ImageLoader.getInstance().display(holder.icon2,
                    getCategoryItem(position * 4).getIcon(), R.drawable.ic_loading);
            holder.title2.setText(getCategoryItem(position * 4).getLabel());
            
            ImageLoader.getInstance().display(holder.icon3,
                    getCategoryItem(position * 4 + 1).getIcon(), R.drawable.ic_loading);
            holder.title3.setText(getCategoryItem(position * 4 + 1).getLabel());
            
            ImageLoader.getInstance().display(holder.icon4,
                    getCategoryItem(position * 4 + 2).getIcon(), R.drawable.ic_loading);
            holder.title4.setText(getCategoryItem(position * 4 + 2).getLabel());
            
            holder.icon1.setOnClickListener(this);
            holder.icon1.setTag(R.id.banner_icon_id, getCategoryItem(position * 4 - 1));
            holder.icon2.setOnClickListener(this);
            holder.icon2.setTag(R.id.banner_icon_id, getCategoryItem(position * 4));
            holder.icon3.setOnClickListener(this);
            holder.icon3.setTag(R.id.banner_icon_id, getCategoryItem(position * 4 + 1));
            holder.icon4.setOnClickListener(this);
            holder.icon4.setTag(R.id.banner_icon_id, getCategoryItem(position * 4 + 2));
            // Only the last row can be partial; it holds (size - 3) % 4 items. With 10 items, 7 %
            // 4 = 3, so only the fourth slot is hidden. A remainder of 0 means the row is full.
            if (position == getCount() - 1) {
                switch ((fragment.items.size() - 3) % 4) {
                case 1:
                    holder.row1.setVisibility(View.VISIBLE);
                    holder.row2.setVisibility(View.INVISIBLE);
                    holder.row3.setVisibility(View.INVISIBLE);
                    holder.row4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.row1.setVisibility(View.VISIBLE);
                    holder.row2.setVisibility(View.VISIBLE);
                    holder.row3.setVisibility(View.INVISIBLE);
                    holder.row4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.row1.setVisibility(View.VISIBLE);
                    holder.row2.setVisibility(View.VISIBLE);
                    holder.row3.setVisibility(View.VISIBLE);
                    holder.row4.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.row1.setVisibility(View.VISIBLE);
                    holder.row2.setVisibility(View.VISIBLE);
                    holder.row3.setVisibility(View.VISIBLE);
                    holder.row4.setVisibility(View.VISIBLE);
                    break;
                }
            } else {
                // Every slot is reset to visible because a recycled view may come from a partial
                // last row.
                holder.row1.setVisibility(View.VISIBLE);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.VISIBLE);
                holder.row4.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // The tag is set to the slot's IconItem in getView.
        IconItem item = (IconItem) v.getTag(R.id.banner_icon_id);
        if (item != null) {
            ShortcutDialogs.showIconInfoDialog(fragment.getActivity(), item);
        }
    }
}
