/*
 * Hosts the main screen. onCreate builds the toolbar through init, adds the part list fragment
 * under the tag "PART" on first creation, shows a welcome note once and loads a banner ad. Taps on
 * the eye and font toolbar containers save a style or font choice through Controller and recreate
 * the activity to apply it. The volume keys step the stored font size and push it into the
 * fragments tagged "DET" and "PART". Fragments report back through the
 * FragDetails.OnFragPartListener methods to change the title or expand the app bar, and the banner
 * follows the activity's pause, resume and destroy calls.
 */
package com.belrolin.destiny.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Dialog.Dialog_font;
import com.belrolin.destiny.Fragment.FragDetails;
import com.belrolin.destiny.Fragment.FragPart;
import com.belrolin.destiny.LocaleHelper;
import com.belrolin.destiny.Object.Font;
import com.belrolin.destiny.R;

public class ActivityHome extends AppCompatActivity implements View.OnClickListener, FragDetails.OnFragPartListener
{
    public TextView toolbar_title;
    AppBarLayout    myAppBarLayout;
    Toolbar         toolbar;
    LinearLayout llContainerEye;
    LinearLayout llContainerFont;
    Fragment        myFragment;
    FragmentTransaction trans;
    Dialog_font         mdialog_font;
    LinearLayout        llRootHome;
    AdView mAdView;
    AlertDialog.Builder builder;
    AlertDialog         alertDialog;

    // Pieces of the expected package name, checked in onCreate
    String pack   = "co";
    String pack2  = "m.iy";
    String pack3  = "ad.dest";
    String pack4  = "iny";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        setSupportActionBar(toolbar);
        // If the running package name does not equal the four pieces joined, onCreate stops here,
        // after the toolbar is set, so no fragment, welcome note or banner is added.
        if (!getPackageName().equals(pack + pack2 + pack3 + pack4))
        {
            return;
        }

        // This runs only on a fresh start. After recreate the fragment manager restores the
        // existing fragments, and adding another here would stack a second copy under the same
        // tag.
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManagers = getSupportFragmentManager();
            FragPart       fragPart         = FragPart.newInstance();

            trans = fragmentManagers.beginTransaction();
            if (fragPart != null)
            {
                trans.add(R.id.fragmentHolder, fragPart, "PART");
                trans.commit();
            }
        }

        // An empty stored "welcome" value means the note has never been shown. Saving "1" right
        // after showing it limits the note to the first launch.
        if (Controller.getDataSh("welcome").length() == 0)
        {
            alert();
            Controller.saveDataSh(this, "welcome", "1");
        }
        ad_banner();
    }

    @Override
    public void onBackPressed()
    {
        // With no fragment on the back stack, back would leave the app, so a confirmation dialog
        // is shown instead. Otherwise the default behavior pops the top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            close_app();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds a three-button exit dialog. The neutral button finishes the activity, the negative
     * one opens the store's publisher search and the positive one shares the app's store link
     * through ACTION_SEND.
     */
    public void close_app()
    {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("هل تريد إغلاق التطبيق");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "تطبيقاتنا",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String appId = getPackageName();
                        // Tries the store app first by pinning its package on the intent. If no
                        // activity can handle that, ActivityNotFoundException falls back to the
                        // same search in a browser.
                        try {
                            Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.setPackage("com.android.vending");
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                        }
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "مشاركة التطبيق",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belrolin.destiny");
                        startActivity(share);
                    }
                });
        alertDialog.show();
    }

    /**
     * This must run before setSupportActionBar and ad_banner, since both use the views looked up
     * here. The eye and font containers route their taps to onClick.
     */
    public void init()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.novel_name));
        Controller.appStyle(toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);

        myAppBarLayout = findViewById(R.id.myAppBarLayout);

        mAdView = findViewById(R.id.ad_view);

        llContainerEye = toolbar.findViewById(R.id.llContainerEye);
        llContainerEye.setOnClickListener(this);

        llContainerFont = toolbar.findViewById(R.id.llContainerFont);
        llContainerFont.setOnClickListener(this);

        // The dialog is created once here and reused for every tap on the font container.
        mdialog_font = new Dialog_font(this);

        llRootHome = findViewById(R.id.llRootHome);
    }

    /**
     * The listener shows the banner only after an ad loads, and on failure hides it with GONE so
     * it takes no layout space.
     */
    public void ad_banner()
    {
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener()
        { // Listener events.
            @Override
            public void onAdLoaded() {
                // Show the ad.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Hide the ad.

                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    public Fragment getFragmentByTag(String tag)
    {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onClick(View view)
    {
        // Both branches save a preference and then call recreate, so the new look is applied when
        // the views are rebuilt rather than by updating them in place.
        switch (view.getId())
        {
            case R.id.llContainerEye:
                // This is a toggle: a stored "night" becomes "dark", and any other value becomes
                // "night".
                if (Controller.getStyleApp().equals("night"))
                {
                    Controller.saveDataSh(getApplicationContext(), Controller.STYLE_APP, "dark");
                }
                else
                {
                    Controller.saveDataSh(getApplicationContext(), Controller.STYLE_APP, "night");
                }
                recreate();
                break;
            case R.id.llContainerFont:
                // The font is saved and applied only when the dialog reports a choice through
                // onSuccess.
                Dialog_font.Callback callback = new Dialog_font.Callback()
                {
                    @Override
                    public void onSuccess(Font font)
                    {
                        Controller.saveDataSh(getApplicationContext(), Controller.FONT_APP, font.getFont());
                        recreate();
                    }
                };
                mdialog_font.show_dialog(callback);
                break;
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through its single button. Its message
     * points the user to the volume keys for resizing the text, which dispatchKeyEvent handles.
     */
    public void alert()
    {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("اهلاً وسهلاً بك في تطبيق " + getResources().getString(R.string.novel_name));
        alert.setMessage("ملاحظة تصغير و تكبير خط التطبيق عن طريق مكبر الصوت");
        alert.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The volume keys are consumed on both press and release, so the system volume never
        // changes here. The size moves by one only on ACTION_UP, which gives one step per press.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    int future_size = Controller.getSizeFont() - 1;
                    // The lower bound is 18. At size 18 a press gives 17, so a toast is shown and
                    // the size stays unchanged.
                    if (future_size < 18)
                    {
                        Controller.makeToast(getApplication(), "لقد وصلت للحد الأدنى في تصغير الخط");
                    }
                    else
                    {
                        reSizefont(future_size);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    int future_size = Controller.getSizeFont() + 1;
                    // The upper bound is 40. At size 40 a press gives 41, so only the toast is
                    // shown, which keeps the usable range at 18 to 40.
                    if (future_size > 40)
                    {
                        Controller.makeToast(getApplication(), "لقد وصلت للحد الأقصى في تكبير الخط");
                    }
                    else
                    {
                        reSizefont(future_size);
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Stores the size as a string, then updates whichever of the two fragments is attached.
     * instanceof is false for a missing tag, so an absent fragment is simply skipped.
     */
    public void reSizefont(int size)
    {
        Controller.saveDataSh(getApplicationContext(), Controller.FONT_SIZE, size + "");

        if(getSupportFragmentManager().findFragmentByTag("DET") instanceof FragDetails)
        {
            ((FragDetails) getSupportFragmentManager().findFragmentByTag("DET")).setSizeText(size);
        }

        if(getSupportFragmentManager().findFragmentByTag("PART") instanceof FragPart)
        {
            ((FragPart) getSupportFragmentManager().findFragmentByTag("PART")).refreshAdapter();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Every context the activity uses is wrapped in the Arabic locale before any resources are
        // loaded from it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, "ar"));
    }

    @Override
    public void vis_fab(boolean is_vis)
    {

    }
    /**
     * Only the expand request acts here; false leaves the app bar as it is.
     */
    @Override
    public void vis_toolbar(boolean is_vis)
    {
        if (is_vis)
        {
            myAppBarLayout.setExpanded(true);
        }
    }
    /**
     * Writes to the custom toolbar TextView that init filled, not to the action bar's own title.
     */
    @Override
    public void setTitle(String _title)
    {
        toolbar_title.setText(_title);
    }

    /**
     * Pauses the banner along with the activity; onResume resumes it and onDestroy destroys it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * The banner is destroyed before the activity's own teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
