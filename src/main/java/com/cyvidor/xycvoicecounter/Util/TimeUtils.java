/*
 * Makes unique ids from the clock and formats the current local time as text.
 */
package com.cyvidor.xycvoicecounter.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class TimeUtils {

    private static final AtomicLong mLastID = new AtomicLong();

    //毫秒时间做ID，同一毫秒内依次加一，保证不重复
    public static String createID() {
        // For example, with last at 1000 and two calls in millisecond 1000, the results are 1001
        // and then 1002. A clock that moves back still gives last plus one.
        return String.valueOf(mLastID.accumulateAndGet(System.currentTimeMillis(),
                (last, now) -> Math.max(last + 1, now)));
    }

    public static String getCurrentTime() {
        // SimpleDateFormat holds mutable state, so a new one is made on each call. It uses the
        // device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
