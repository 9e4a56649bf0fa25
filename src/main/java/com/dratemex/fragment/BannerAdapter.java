/*
 * Runs an endlessly looping banner carousel for a home fragment. refreshBanners builds one layout
 * per entry of fragment.banners and a matching row of indicator dots, and instantiateItem hands
 * those layouts out by pager position modulo the banner count. As the page listener, it moves the
 * selected dot and loads the shown page's image on each selection, and it turns off image clicks
 * while the pager is moving. refreshBanners must run after fragment.banners is filled, and it uses
 * fragment.bannerDots, autoScroller, bannerPager and parentPager.
 */
package com.dratemex.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratemex.R;
import com.dratemex.model.AppInfo;
import com.dratemex.image.ImageLoader;
import com.dratemex.appcache.DensityUtil;
import com.dratemex.main.DrateMexApplication;
import com.dratemex.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

final class BannerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    BannerAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One inflated banner layout per entry of fragment.banners, in the same order; every virtual
     * pager position reuses one of these.
     */
    private List<LinearLayout> layouts = new ArrayList<LinearLayout>();
    /**
     * Indicator dots, index-aligned with layouts.
     */
    private List<ImageView> dots = new ArrayList<ImageView>();

    @Override
    public final Object instantiateItem(View container, int position) {
        View view = null;
        // With no banners yet, a blank ImageView is added so the pager still gets a view for the
        // position.
        if (layouts.size() <= 0) {
            view = new ImageView(DrateMexApplication.getAppContext());
            ((ViewPager) container).addView(view, 0);
        } else {
            // Many positions share one layout; with 3 banners, positions 3000 and 3003 both get
            // layouts[0].
            LinearLayout layout = layouts
                    .get(position % layouts.size());
            view = layout;
            // A shared layout may still be attached from an earlier position, since destroyItem
            // removes nothing; it is detached first because addView refuses a child that already
            // has a parent.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(view);
            }
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public final int getCount() {
        // The huge count makes the carousel seem endless, while the content repeats through the
        // modulo in instantiateItem and onPageSelected.
        return Integer.MAX_VALUE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key.
        return view == object;
    }

    public final void refreshBanners() {
        layouts.clear();
        dots.clear();
        LayoutInflater inflater = LayoutInflater.from(DrateMexApplication
                .getAppContext());

        int size = fragment.banners.size();

        for (int i = 0; i < size; i++) {
            AppInfo app = fragment.banners.get(i);

            View view = inflater.inflate(R.layout.layout_banner, null);
            TouchImageView imageView = (TouchImageView) view
                    .findViewById(R.id.banner_iv);
            imageView.setImageDrawable(null);
            imageView.setParentPager(fragment.parentPager);
            imageView.setTag(R.id.banner_sn_tag, app);
            // The listener reads back the AppInfo stored under banner_sn_tag just above.
            imageView.setOnClickListener(new BannerClickListener(this));

            // Only the first banner's image is loaded here; the others load in onPageSelected when
            // their page is shown.
            if (i == 0) {
                ImageLoader.getInstance().display(imageView,
                        app.getClassName(), R.drawable.banner_loading);
            }
            layouts.add((LinearLayout) view);
        }

        dots.clear();
        fragment.bannerDots.removeAllViews();

        int dotSize = DensityUtil.dp2px(DrateMexApplication.getAppContext(),
                8.0F);

        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(
                    DrateMexApplication.getAppContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            int leftMargin = DensityUtil.dp2px(
                    DrateMexApplication.getAppContext(), 3.0F);
            params.setMargins(leftMargin, 0, leftMargin, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dot.setLayoutParams(params);

            dot.setImageResource(R.drawable.dot);
            dots.add(dot);
            fragment.bannerDots.addView(dot);
        }

        if (dots.size() > 0) {
            dots.get(0).setImageResource(R.drawable.dot_selected);
        }
        // The scroller gets the real banner count. The start item, size * 1000, is a multiple of
        // size and so maps to banner 0: with 3 banners it starts at item 3000, and 3000 % 3 = 0.
        fragment.autoScroller.setPageCount(fragment.banners.size());
        // Start far from zero so the pager can be swiped in both directions.
        fragment.bannerPager.setCurrentItem(size * 1000);
    }

    /**
     * Nothing is removed; the layouts stay in layouts and are detached in instantiateItem when
     * reused.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {

    }

    @Override
    public final void onPageSelected(int position) {
        // All dots are reset first, so only the dot for the new position ends up selected.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(R.drawable.dot);
        }
        // Without banners there is no layout to show, and returning here keeps the modulo below
        // from dividing by zero.
        if (layouts.size() == 0) {
            return;
        }
        dots.get(position % layouts.size()).setImageResource(
                R.drawable.dot_selected);

        LinearLayout bannerLayout = layouts.get(position
                % layouts.size());

        // The same modulo index works for banners, dots and layouts because refreshBanners builds
        // layouts and dots from fragment.banners in the same order.
        String url = fragment.banners.get(position
                % layouts.size()).getClassName();
        if (bannerLayout != null && !TextUtils.isEmpty(url)) {
            // This relies on the banner image being the layout's first child.
            TouchImageView imageView = (TouchImageView) bannerLayout
                    .getChildAt(0);
            if (imageView != null) {
                ImageLoader.getInstance().display(imageView, url,
                        R.drawable.banner_loading);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Image clicks are off while dragging or settling, so a swipe does not also count as a
        // banner click; they come back only when the pager is idle.
        switch (state) {
        case ViewPager.SCROLL_STATE_DRAGGING:
            for (LinearLayout l : layouts) {
                l.getChildAt(0).setClickable(false);
            }
            break;
        case ViewPager.SCROLL_STATE_IDLE:
            for (LinearLayout l : layouts) {
                l.getChildAt(0).setClickable(true);
            }
            break;
        case ViewPager.SCROLL_STATE_SETTLING:
            for (LinearLayout l : layouts) {
                l.getChildAt(0).setClickable(false);
            }
            break;
        }

    }
}
