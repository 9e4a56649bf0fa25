/*
 * Receives a loaded label together with the packageName#activityName key it belongs to.
 */
package com.dratemex.appcache;

public interface LabelCallback {
    void onLabelLoaded(String key, String label);
}
