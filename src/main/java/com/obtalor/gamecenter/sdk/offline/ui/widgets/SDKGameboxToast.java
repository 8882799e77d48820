/*
 * Shows short toasts for a given context. getInstance builds a new object on each call instead of
 * caching one, so calls share nothing.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.widget.Toast;

public class SDKGameboxToast {

    private final Context context;

    private SDKGameboxToast(Context context) {
        this.context = context;
    }

    public static SDKGameboxToast getInstance(Context context) {
        return new SDKGameboxToast(context);
    }

    public void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
