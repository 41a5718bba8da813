package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the permission library: answers whether RECORD_AUDIO is granted, asking for it
 * from an activity when it is not.
 */
public class YYPerUtils {

    public static void audioThree(Context context, String reason, OnPerListener listener) {
        boolean granted = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!granted && context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        listener.result(granted, reason);
    }
}
