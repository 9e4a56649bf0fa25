/*
 * Builds a share text from one of eight randomly chosen string resources plus a fixed link, then
 * sends it to the target that matches the clicked button's id. QQ, WeChat and Weibo go through
 * ShareHelper. The "more" button hands a plain-text ACTION_SEND intent to the system, with the app
 * name as subject.
 */
package com.dratemex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratemex.R;
import com.dratemex.appcache.ShareHelper;

import java.util.Random;

final class ShareClickListener implements View.OnClickListener
{
    private final Activity activity;
    
    ShareClickListener(Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        final Random random = new Random();
        // nextInt(8) returns 0 to 7; for example, 3 selects the resource share_text_1 + 3.
        final int n = random.nextInt(8);
        // Picks one of eight consecutive share text resources
        final int idx = R.string.share_text_1 + n;
        final String text = this.activity.getString(idx);
        // The link is appended directly, so each share text resource must supply any separator it
        // needs.
        final String shareText = text + "http://share.example/app";
        final String appName = this.activity.getString(R.string.app_name);
        switch (v.getId()) {
            case R.id.share_qq_btn: {
                ShareHelper.shareToQq(this.activity, appName, shareText);
                break;
            }
            case R.id.share_wechat_btn: {
                ShareHelper.shareToWeixin(this.activity, appName, shareText);
                break;
            }
            case R.id.share_weibo_btn: {
                ShareHelper.shareToWeibo(this.activity, appName, shareText);
                break;
            }
            case R.id.share_more_btn: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // NEW_TASK lets the receiving app start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                break;
            }
            // Unknown ids do nothing, although the text has already been built.
            default:
                break;
        }
    }

}
