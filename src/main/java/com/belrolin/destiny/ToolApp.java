/*
 * Static helpers. shareTxt puts the text in a plain-text send intent and starts it through the
 * system chooser from the given context. logHistory writes a debug log line under the given tag.
 */
package com.belrolin.destiny;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ToolApp {
    // Sends the text as plain text through the system chooser
    public static void shareTxt(Context cx, String txt) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, txt);
        cx.startActivity(Intent.createChooser(share, null));
    }

    public static void logHistory(String tag, String msg) {
        Log.d(tag, msg);
    }
}
