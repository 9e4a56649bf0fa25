/*
 * Stand-in for the Waps ad SDK's AppConnect, an ad service that is not rebuilt here. It holds only
 * the members the app calls: the offer wall has nothing to show, and the pop ad is a plain view
 * standing for the ad.
 */
package cn.waps;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AppConnect {
    private static AppConnect instance;
    private boolean popAdReady;

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    /** The offer wall; with no ad server there is nothing to show. */
    public void showAppOffers(Context context) {
    }

    public void initPopAd(Context context) {
        popAdReady = true;
    }

    public boolean hasPopAd(Context context) {
        return popAdReady;
    }

    public View getPopAdView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("AD");
        return view;
    }

    public void close() {
        popAdReady = false;
    }
}
