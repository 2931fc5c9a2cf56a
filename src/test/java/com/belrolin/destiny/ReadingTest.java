/*
 * Robolectric tests of reading a stored novel. They cover list rows, the empty state, opening and
 * leaving a part, the arrows, favourites, both share buttons, the saved scroll position, and
 * restoring an open part after the process dies. Data comes from Screens.storeNovel. Part N has
 * title "part N", description "desc N" (empty for part 2) and one page "text N", and every
 * expected string traces back to these.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.destiny.Activity.ActivityHome;
import com.facebook.FacebookActivity;
import com.belrolin.destiny.Fragment.FragDetails;
import com.belrolin.destiny.Object.Page;
import com.belrolin.destiny.Object.Part;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsStoredParts() {
        Screens.storeNovel(3);
        // Sets part 3's heart flag to "1", so only the third row shows its heart, while part 2's
        // empty description hides that row's txtDesc.
        Controller.db.setHeart("3", "1");
        ActivityHome home = Screens.behindCheck();

        assertEquals(3, Screens.list(home).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.llEmpty).getVisibility());
        View first = Screens.row(home, 0);
        assertEquals("part 1", text(first, R.id.txtPart));
        assertEquals("desc 1", text(first, R.id.txtDesc));
        assertEquals(View.GONE, first.findViewById(R.id.llHeart).getVisibility());
        assertEquals(View.GONE, Screens.row(home, 1).findViewById(R.id.txtDesc).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(home, 2).findViewById(R.id.llHeart).getVisibility());
    }

    @Test
    public void emptyListShowsDownloadButton() {
        // With no parts stored, the list is hidden and the empty block with the download button
        // shows.
        ActivityHome home = Screens.behindCheck();

        assertEquals(View.GONE, Screens.list(home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void tappingARowOpensThePartAndBackReturns() {
        Screens.storeNovel(3);
        ActivityHome home = Screens.behindCheck();
        FragDetails details = Screens.open(home, 0);

        View screen = details.getView();
        assertEquals("part 1", home.toolbar_title.getText().toString());
        TextView page = screen.findViewById(R.id.txtDetails);
        assertEquals("text 1", page.getText().toString());
        assertEquals(Controller.myTypeface, page.getTypeface());
        // The starting font size of 20 sp reads as 20 × scaledDensity px; the first part has a
        // next arrow but no previous one.
        assertEquals(20f * home.getResources().getDisplayMetrics().scaledDensity, page.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivNext).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivPrev).getVisibility());

        home.onBackPressed();
        Screens.idle();
        // Back pops the DET fragment and the toolbar returns to the novel name.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DET"));
        assertEquals(home.getString(R.string.novel_name), home.toolbar_title.getText().toString());
    }

    @Test
    public void arrowsMoveByPartOrder() {
        Screens.storeNovel(3);
        ActivityHome home = Screens.behindCheck();
        View screen = Screens.open(home, 0).getView();

        // The arrows change part inside the open fragment: from 1 to 2 the previous arrow appears,
        // on part 3 next is hidden, and previous steps back to part 2.
        screen.findViewById(R.id.ivNext).performClick();
        assertEquals("text 2", text(screen, R.id.txtDetails));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPrev).getVisibility());
        screen.findViewById(R.id.ivNext).performClick();
        assertEquals("part 3", home.toolbar_title.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ivNext).getVisibility());
        screen.findViewById(R.id.ivPrev).performClick();
        assertEquals("text 2", text(screen, R.id.txtDetails));
    }

    @Test
    public void heartTogglesFavourite() {
        Screens.storeNovel(2);
        ActivityHome home = Screens.behindCheck();
        View screen = Screens.open(home, 1).getView();
        ImageView heart = screen.findViewById(R.id.ivHeart);

        // Each tap flips the part's flag between "1" and "0" in the database and swaps the icon
        // between heart_active and heart_inactive; the list row follows the flag after back.
        screen.findViewById(R.id.containerHeart).performClick();
        assertEquals("1", Controller.db.ifHeart("2"));
        assertEquals(R.drawable.heart_active, shadowOf(heart.getDrawable()).getCreatedFromResId());
        home.onBackPressed();
        Screens.idle();
        assertEquals(View.VISIBLE, Screens.row(home, 1).findViewById(R.id.llHeart).getVisibility());

        screen = Screens.open(home, 1).getView();
        screen.findViewById(R.id.containerHeart).performClick();
        assertEquals("0", Controller.db.ifHeart("2"));
        // Looked up again because reopening the part built a new view.
        heart = screen.findViewById(R.id.ivHeart);
        assertEquals(R.drawable.heart_inactive, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsThePageText() {
        Screens.storeNovel(1);
        ActivityHome home = Screens.behindCheck();
        Screens.open(home, 0).getView().findViewById(R.id.containerShare).performClick();

        // The share button goes through the system chooser, so the plain-text send intent sits in
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("text 1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookButtonSharesThroughFacebook() {
        Screens.storeNovel(1);
        ActivityHome home = Screens.behindCheck();
        Screens.open(home, 0).getView().findViewById(R.id.containerBook).performClick();

        // The book button starts the Facebook SDK's FacebookActivity with a feed request whose
        // params carry the app's store link, the page text as hashtag and a fixed quote.
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", feed.getString("action"));
        Bundle params = feed.getBundle("params");
        assertEquals("https://play.google.com/store/apps/details?id=com.belrolin.destiny", params.getString("link"));
        assertEquals("text 1", params.getString("hashtag"));
        assertEquals("تطبيق على حيطان الجيران", params.getString("quote"));
    }

    @Test
    public void readingPositionIsSavedAndRestored() {
        // 400 copies of "line\n" make a page tall enough to scroll 300 px.
        String longText = new String(new char[400]).replace("\0", "line\n");
        Controller.db.insertPart(new ArrayList<>(Arrays.asList(new Part("1", "part 1", "", "1", "1"))));
        Controller.db.insertPage(new ArrayList<>(Arrays.asList(new Page("1", "1", longText, "1"))));
        ActivityHome home = Screens.behindCheck();
        NestedScrollView scroll = Screens.open(home, 0).getView().findViewById(R.id.myScroll);
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        home.onBackPressed();
        Screens.idle();
        // Leaving the part stores the offset as the string "300" under STORY1, and reopening part
        // 1 scrolls back to it.
        assertEquals("300", Controller.getDataSh("STORY1"));

        scroll = Screens.open(home, 0).getView().findViewById(R.id.myScroll);
        assertEquals(300, scroll.getScrollY());
    }

    @Test
    public void partComesBackAfterTheProcessIsKilled() {
        Screens.storeNovel(2);
        ActivityController<ActivityHome> killed = Screens.behindCheck(Screens.start());
        Screens.open(killed.get(), 0).getView().findViewById(R.id.ivNext).performClick();
        Bundle state = new Bundle();
        // Runs the steps Android takes before killing a backgrounded process and keeps the saved
        // instance state.
        killed.pause().stop().saveInstanceState(state).destroy();
        // Clearing the static part in FragDetails mimics the loss of static fields with the
        // process, so the restored screen must rebuild its part from saved state.
        FragDetails.setMyPart(null);

        // The new activity, built from that state, must show part 2, the one reached by the next
        // arrow, and a heart tap must still apply to part 2.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup(state).get();
        Screens.idle();
        View screen = home.getSupportFragmentManager().findFragmentByTag("DET").getView();
        assertEquals("text 2", text(screen, R.id.txtDetails));
        screen.findViewById(R.id.containerHeart).performClick();
        assertEquals("1", Controller.db.ifHeart("2"));
    }
}
