/*
 * Shows each Category in fragment.columns as a list row with a colored title, a "more" link and a
 * horizontal strip of images: one per IconItem plus a trailing "more" image. Because row views are
 * recycled, getView grows or shrinks the strip to the needed size and binds it again. It also
 * restores each row's horizontal offset from scrollPositions, which onScrolled updates by the row
 * position kept in the scroll view's tag. Tapping an icon opens its info dialog; tapping the
 * trailing image or the "more" text launches CategoryActivity with the category's sn.
 */
package com.dratemex.fragment;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.model.Category;
import com.dratemex.model.IconItem;
import com.dratemex.activity.CategoryActivity;
import com.dratemex.image.ImageLoader;
import com.dratemex.appcache.DensityUtil;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.view.MyHorizontalScrollView;
import com.dratemex.view.ShortcutDialogs;
import com.dratemex.view.ScrollListener;

import java.util.HashMap;
import java.util.Map;

final class ColumnAdapter extends BaseAdapter implements
        View.OnClickListener, View.OnTouchListener, ScrollListener {
    final HomeFragment fragment;
    /**
     * Keyed by row position; onScrolled fills it using the scroll view's tag.
     */
    private Map<Integer, Integer> scrollPositions = new HashMap<Integer, Integer>();

    ColumnAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.columns.size();
    }

    @Override
    public final Object getItem(int position) {
        return getColumn(position);
    }

    private Category getColumn(int position) {
        return fragment.columns.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    DrateMexApplication.getAppContext()).inflate(
                    R.layout.item_main_column, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title_tv);
        TextView more = (TextView) convertView.findViewById(R.id.more_tv);
        LinearLayout gallery = (LinearLayout) convertView
                .findViewById(R.id.gallery_ll);
        MyHorizontalScrollView columnScrollView = (MyHorizontalScrollView) convertView
                .findViewById(R.id.column_hsv);
        columnScrollView.setParentPager(fragment.parentPager);
        columnScrollView.setScrollListener(this);
        // Set on every bind because a recycled scroll view may now belong to another row, and
        // onScrolled files offsets under this tag.
        columnScrollView.setTag(position);
        // A row never scrolled starts at 0, so a recycled view does not keep the previous row's
        // offset.
        if (scrollPositions.get(position) != null) {
            columnScrollView.scrollTo(scrollPositions.get(position), 0);
        } else {
            columnScrollView.scrollTo(0, 0);
        }
        // The strip needs newCount + 1 children. Starting at the current count, the loop adds the
        // missing ones: 2 existing children and 4 icons add indexes 2, 3 and 4, for 5 in all.
        int count = gallery.getChildCount();
        int newCount = fragment.columns.get(position).getIcons().size();
        // One image per icon plus a trailing "more" image.
        for (int i = count; i <= newCount; i++) {
            ImageView imageView = new ImageView(
                    DrateMexApplication.getAppContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 50.0F),
                    DensityUtil.dp2px(DrateMexApplication.getAppContext(), 50.0F));
            params.setMargins(DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 8.0F), DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 3.0F), DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 8.0F), DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 3.0F));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            gallery.addView(imageView);
        }
        // Extra children are removed from the end down to newCount + 1: 7 children and 4 icons
        // remove indexes 6 and 5, leaving 5.
        if (count > newCount + 1) {
            for (int i = count; i > newCount + 1; i--) {
                gallery.removeViewAt(i - 1);
            }
        }
        for (int i = 0; i <= newCount; i++) {
            ImageView imageView = (ImageView) gallery.getChildAt(i);
            if (i < newCount) {
                IconItem icon = fragment.columns.get(position).getIcons()
                        .get(i);
                // Icons and the trailing image share the id icon_id, so onClick handles them in
                // one case; the type of the tag object tells them apart.
                imageView.setId(R.id.icon_id);
                imageView.setTag(R.id.icon_id, icon);
                imageView.setOnClickListener(this);
                ImageLoader.getInstance().display(imageView,
                        icon.getIcon(), R.drawable.ic_loading);
            } else if (i == newCount) {
                imageView.setId(R.id.icon_id);
                imageView.setTag(R.id.icon_id,
                        fragment.columns.get(position));
                imageView.setOnClickListener(this);
                imageView.setImageResource(R.drawable.ic_more_selector);
            }
        }
        // Title and "more" text take one of five fixed colors by row position, repeating every
        // five rows.
        switch (position % 5) {
        case 0:
            title.setTextColor(0xFF81B60A);
            more.setTextColor(0xFF81B60A);
            break;
        case 1:
            title.setTextColor(0xFFFB830E);
            more.setTextColor(0xFFFB830E);
            break;
        case 2:
            title.setTextColor(0xFF34BAFF);
            more.setTextColor(0xFF34BAFF);
            break;
        case 3:
            title.setTextColor(0xFFFE596C);
            more.setTextColor(0xFFFE596C);
            break;
        case 4:
            title.setTextColor(0xFFB762FF);
            more.setTextColor(0xFFB762FF);
            break;
        }
        Category column = getColumn(position);
        more.setTag(column);
        more.setOnClickListener(this);
        title.setText(column.getTitle());
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.icon_id:
            // An IconItem tag opens the info dialog; a Category tag launches CategoryActivity, but
            // only while the fragment has an activity.
            if (v.getTag(R.id.icon_id) != null
                    && (v.getTag(R.id.icon_id) instanceof IconItem)) {
                IconItem app = (IconItem) v.getTag(R.id.icon_id);
                ShortcutDialogs.showIconInfoDialog(fragment.getActivity(),
                        app);
            } else if (v.getTag(R.id.icon_id) != null
                    && (v.getTag(R.id.icon_id) instanceof Category)
                    && fragment.getActivity() != null) {
                if (v.getTag(R.id.icon_id) != null) {
                    Category category = (Category) v.getTag(R.id.icon_id);
                    CategoryActivity.launch(fragment.getActivity(),
                            category.getSn());
                }
            }
            break;
        case R.id.more_tv:
            if (fragment.getActivity() != null) {
                // The plain tag is the row's Category, set in getView.
                if (v.getTag() != null) {
                    Category category = (Category) v.getTag();
                    CategoryActivity.launch(fragment.getActivity(),
                            category.getSn());
                }
            }
            break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Forwards the event to the ViewPager held in the touched view's plain tag and returns
        // whether that pager handled it.
        return ((ViewPager) v.getTag()).dispatchTouchEvent(event);
    }

    @Override
    public final void onScrolled(int x, View view) {
        // Stores the offset under the row position that getView put in the tag; getView reads it
        // back on the next bind.
        scrollPositions.put((Integer) view.getTag(), x);
    }
}
