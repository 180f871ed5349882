// Stand-in for the Crashlytics crash-reporting library, which no registry here serves: it writes
// each logged line to android.util.Log instead of sending it to a reporting service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String msg) {
        Log.d("Crashlytics", String.valueOf(msg));
    }
}
