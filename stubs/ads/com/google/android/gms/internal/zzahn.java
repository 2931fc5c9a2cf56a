// Stand-in for a helper of Google's ads SDK, which is not served here: runs a task on the main
// thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
