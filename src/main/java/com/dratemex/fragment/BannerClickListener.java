/*
 * Opens BannerActivity when a banner image is tapped, passing the banner's package name as the
 * string extra "sn". It reads the AppInfo that BannerAdapter.refreshBanners stored in the view's
 * tag.
 */
package com.dratemex.fragment;

import android.content.Intent;
import android.view.View;

import com.dratemex.R;
import com.dratemex.model.AppInfo;
import com.dratemex.activity.BannerActivity;

final class BannerClickListener implements View.OnClickListener {
    final BannerAdapter adapter;

    BannerClickListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AppInfo app = (AppInfo) v.getTag(R.id.banner_sn_tag);
        // Nothing happens if the tag is missing or the fragment has no activity.
        if (app != null && adapter.fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(adapter.fragment.getActivity(),
                    BannerActivity.class);
            intent.putExtra("sn", app.getPackageName() + "");
            adapter.fragment.startActivity(intent);
        }
    }
}
