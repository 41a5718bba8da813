/*
 * A process-wide singleton with one check, isNetworkConnected, which asks the context's
 * ConnectivityManager whether an active network exists and is connected.
 */
package com.cyvidor.xycvoicecounter.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ADSDK {

    private static final ADSDK mADSDK = new ADSDK();

    public static ADSDK getInstance() {
        return mADSDK;
    }

    //判断网络是否连接
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, and so does an active network that
        // is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
