/*
 * Robolectric tests of ActivityHome's ads. The banner view stays hidden until ad_banner runs and
 * the main looper idles. A loading dialog leads into an interstitial ad on the first part opening
 * and again ten openings later. That dialog belongs to the current activity after recreation.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrolin.destiny.Activity.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerShowsOnceLoaded() {
        ActivityHome home = Screens.start().get();
        View banner = home.findViewById(R.id.ad_view);
        assertEquals(View.GONE, banner.getVisibility());

        home.ad_banner();
        Screens.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialOnFirstAndEveryTenthOpening() {
        Screens.storeNovel(1);
        ActivityHome home = Screens.behindCheck();

        Screens.open(home, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("جاري تحميل وصلة اعلانية ... ",
                ((TextView) ReflectionHelpers.getField(loading, "mMessageView")).getText().toString());
        // 2.5 s of simulated time lets the loading dialog hand over to the ad, which becomes a
        // separate, newer dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(loading, ad);
        assertTrue(ad.isShowing());
        assertFalse(loading.isShowing());
        ad.dismiss();

        // Openings 2 through 10 leave the same loading dialog hidden, and the eleventh opening
        // below shows it again, so the count comes round every ten openings.
        for (int opening = 2; opening <= 10; opening++) {
            home.onBackPressed();
            Screens.open(home, 0);
            assertFalse(loading.isShowing());
        }
        home.onBackPressed();
        Screens.open(home, 0);
        assertTrue(loading.isShowing());
    }

    @Test
    public void loadingDialogBelongsToTheActivityAfterRotation() {
        Screens.storeNovel(1);
        ActivityHome home = Screens.behindCheck(Screens.start()).recreate().get();

        Screens.open(home, 0);
        Context owner = ShadowDialog.getLatestDialog().getContext();
        while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        assertSame(home, owner);
    }
}
