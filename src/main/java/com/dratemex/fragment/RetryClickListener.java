/*
 * Handles a click by calling requestData on the BaseNetFragment it holds; the clicked view itself
 * is not used.
 */
package com.dratemex.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
            final BaseNetFragment fragment;

            RetryClickListener(BaseNetFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final void onClick(View view) {
                this.fragment.requestData();
            }
        }
