/*
 * Holds app-wide state in static fields that are filled when the Application starts: the "MyPref"
 * preferences store and its editor, the database helper and the current typeface. Other code reads
 * settings through getters built on getDataSh and writes them with saveDataSh, which also keeps
 * myTypeface in step with the stored font file. appStyle and makeToast choose colours from the
 * stored style. IsConnected asks the system connectivity service through the instance saved in
 * onCreate. The static getters and IsConnected therefore depend on onCreate having run first.
 */
package com.belrolin.destiny;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Controller extends Application {
    /**
     * These three strings are preference keys, not values; each getter below falls back to a
     * default when its key is unset.
     */
    public  static String FONT_APP="FONT_APP";
    public  static String STYLE_APP="STYLE_APP";
    public  static String FONT_SIZE="FONT_SIZE";
    private static Controller mInstance;
    static Toast toast;
    public Context cx;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static ConnectivityManager connectivityManager;
    public static DatabaseHelper db;
    public static Typeface myTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so that the static IsConnected can reach this instance's getSystemService.
        mInstance = this;
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.commit();
        cx = getApplicationContext();
        db = new DatabaseHelper(getApplicationContext());
        // On first run no font is stored, so the default file name is saved; saveDataSh then
        // builds myTypeface from it, so both branches leave the typeface set.
        if(getAppFont().equals("")){ saveDataSh(cx,FONT_APP,"qassam.ttf"); }
        else myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), getAppFont());

    }
    // Applies the day/night colours: text colour and font for text views, background for layouts
    public static void appStyle(View view){
        int backclr = Color.WHITE;
        int fntclr = Color.BLACK;
        // Any other stored style, including the default "morning", keeps the white background with
        // black text.
        if(getStyleApp().equals("night")){
            fntclr= Color.WHITE;
            backclr = Color.BLACK;
        }
        // Checked first so that Button and EditText, which extend TextView, also get the text
        // colour and font; a view matching none of the branches is left unchanged, while any
        // FrameLayout subclass gets the background.
        if(view instanceof TextView){
            TextView v = (TextView) view;
            v.setTextColor(fntclr);
            v.setTypeface(myTypeface);
        }
        else if(view instanceof LinearLayout){ view.setBackgroundColor(backclr); }
        else if(view instanceof RelativeLayout){ view.setBackgroundColor(backclr); }
        else if(view instanceof CoordinatorLayout){ view .setBackgroundColor(backclr); }
        else if(view instanceof FrameLayout){ view.setBackgroundColor(backclr); }

    }
    public static String getStyleApp(){
         if(getDataSh(STYLE_APP).equals(""))return "morning";
         else  return  getDataSh(STYLE_APP);
    }
    public static int  getSizeFont(){
        // An unset size gives 20; a stored value that is not a whole number makes parseInt throw
        // NumberFormatException.
        if(getDataSh(FONT_SIZE).equals("")) return  20;
        return  Integer.parseInt(getDataSh(FONT_SIZE));
    }
    public static String  getAppFont(){
        // Returns an asset path, e.g. a stored "qassam.ttf" gives "fonts/qassam.ttf"; when unset
        // it returns "" with no prefix, which onCreate tests for.
        if(getDataSh(FONT_APP).equals("")) return  "";
        else return  "fonts/"+getDataSh(FONT_APP);

    }
    public static void makeToast(Context cx, String text){
        // Cancelling the previous toast keeps only the newest message on screen.
        if (toast != null) toast.cancel();
        LayoutInflater factory = LayoutInflater.from(cx);
        final View view = factory.inflate(R.layout.custom_toast, null);
        TextView txt= view.findViewById(R.id.toastTxt);
        CardView back =view.findViewById(R.id.backToast);
        // The colours are the reverse of appStyle's page colours, so at night the toast is a white
        // card with black text.
        if(getStyleApp().equals("night")) {
            back.setCardBackgroundColor(Color.WHITE);
            txt.setTextColor(Color.BLACK);
        }
        else {
            back.setCardBackgroundColor(Color.BLACK);
            txt.setTextColor(Color.WHITE);
        }
        txt.setTypeface(myTypeface);
        txt.setText(text);
        txt.setTextSize(15);
        toast = new Toast(cx);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
    public static String getDataSh(String key) {
        String result = "";
        // Uses the pref set by onCreate or saveDataSh; a missing key yields "" rather than null,
        // which is why callers test with equals("").
        if (pref.contains(key)) {
            result += pref.getString(key, "");
        }
        return result;
    }
    public static void saveDataSh(Context contx, String key, String value) {
        // Reassigns the shared static pref and editor from the given context before writing.
        pref = contx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The key is removed and committed, then written and committed again; commit writes
        // synchronously, so the new value is stored when this returns.
        editor.remove(key);
        editor.commit();
        editor.putString(key, value);
        editor.commit();
        // Only a FONT_APP change rebuilds the typeface, using the path getAppFont derives from the
        // value just written.
        if(key.equals(FONT_APP))
            myTypeface = Typeface.createFromAsset(contx.getAssets(), getAppFont());

    }

    public ConnectivityManager getConnectionManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean IsConnected() {
        // Relies on mInstance, which is set only in onCreate.
        connectivityManager = mInstance.getConnectionManager();
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        return (networkInfo != null && networkInfo.isConnected());
    }



}
