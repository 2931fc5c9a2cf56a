/*
 * Robolectric tests of the home screen's toolbar controls and dialogs: the eye button toggling
 * night and dark colors, the font dialog saving a typeface, volume keys resizing text within
 * bounds, the back-key close dialog with its store, share and exit buttons, and the welcome
 * dialog. Each test drives ActivityHome through the Screens helpers and idles the main looper
 * after actions that post work. It then reads Controller's preferences, shadowed dialogs, toasts
 * and started intents.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrolin.destiny.Activity.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Works only when the background is a ColorDrawable; any other drawable makes the cast throw.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void eyeButtonSwitchesNightAndDark() {
        Screens.storeNovel(1);
        ActivityController<ActivityHome> home = Screens.behindCheck(Screens.start());

        // The first click switches to night: white text on the list row, and black backgrounds on
        // the list frame and on an opened part.
        home.get().findViewById(R.id.llContainerEye).performClick();
        Screens.idle();
        assertEquals("night", Controller.getStyleApp());
        assertEquals(Color.WHITE, textColor(Screens.row(home.get(), 0), R.id.txtPart));
        assertEquals(Color.BLACK, background(home.get().findViewById(R.id.framePart)));
        View part = Screens.open(home.get(), 0).getView();
        assertEquals(Color.WHITE, textColor(part, R.id.txtDetails));
        assertEquals(Color.BLACK, background(part));

        // The second click returns to dark, and the part already on screen, found again by its DET
        // tag, is repainted black on white.
        home.get().findViewById(R.id.llContainerEye).performClick();
        Screens.idle();
        assertEquals("dark", Controller.getStyleApp());
        part = home.get().getSupportFragmentManager().findFragmentByTag("DET").getView();
        assertEquals(Color.BLACK, textColor(part, R.id.txtDetails));
        assertEquals(Color.WHITE, background(part));
    }

    @Test
    public void fontDialogSavesTheChosenFont() throws Exception {
        ActivityController<ActivityHome> home = Screens.start();
        // Saving a font name that no row uses sets up the check below, where pressing Yes before
        // any row is picked shows a toast and keeps the dialog open.
        Controller.pref.edit().putString(Controller.FONT_APP, "none.ttf").commit();
        // Kept to show that saving a font replaces Controller.myTypeface with a new object.
        Typeface before = Controller.myTypeface;

        home.get().findViewById(R.id.llContainerFont).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rvFont);
        // The dialog holds one row for each file under assets/fonts.
        assertEquals(home.get().getAssets().list("fonts").length, rows.getAdapter().getItemCount());
        dialog.findViewById(R.id.dialogBtnYes).performClick();
        assertEquals("الرجاء اختيار نوع الخط", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Screens.idle();
        // A picked row is marked with a gray background.
        assertEquals(Color.GRAY, background(rows.findViewHolderForAdapterPosition(0).itemView));
        dialog.findViewById(R.id.dialogBtnYes).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        // Row 0 is expected to be qassam.ttf, the same font a first start saves, and the toolbar
        // title takes the new typeface at once.
        assertEquals("qassam.ttf", Controller.getDataSh(Controller.FONT_APP));
        assertNotSame(before, Controller.myTypeface);
        assertEquals(Controller.myTypeface, home.get().toolbar_title.getTypeface());

        home.get().findViewById(R.id.llContainerFont).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogBtnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean press(ActivityHome home, int key) {
        // The up event is sent even when down was not consumed, and the result is true only if
        // both were.
        boolean down = home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        return home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)) && down;
    }

    private static String toastText() {
        // The size-limit toasts carry their text in a custom view, so it is read from its toastTxt
        // field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTxt)).getText().toString();
    }

    @Test
    public void volumeKeysChangeFontSizeWithinBounds() {
        Screens.storeNovel(1);
        ActivityHome home = Screens.behindCheck();
        // scaledDensity turns sp into pixels, so a size of 21 sp reads as 21 × scaledDensity px.
        float sp = home.getResources().getDisplayMetrics().scaledDensity;
        TextView page = Screens.open(home, 0).getView().findViewById(R.id.txtDetails);

        // From the starting 20, one up gives 21 and two downs give 19, and the list row shows 19
        // once back is pressed.
        assertTrue(press(home, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(21, Controller.getSizeFont());
        assertEquals(21 * sp, page.getTextSize(), 0.01);
        assertTrue(press(home, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(press(home, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(19, Controller.getSizeFont());
        home.onBackPressed();
        Screens.idle();
        assertEquals(19 * sp, ((TextView) Screens.row(home, 0).findViewById(R.id.txtPart)).getTextSize(), 0.01);

        // Saving 40 directly puts the size at its upper bound, so a further up leaves 40 and shows
        // the maximum toast; 18 is likewise the lower bound for volume down.
        Controller.saveDataSh(home, Controller.FONT_SIZE, "40");
        press(home, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(40, Controller.getSizeFont());
        assertEquals("لقد وصلت للحد الأقصى في تكبير الخط", toastText());
        Controller.saveDataSh(home, Controller.FONT_SIZE, "18");
        press(home, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(18, Controller.getSizeFont());
        assertEquals("لقد وصلت للحد الأدنى في تصغير الخط", toastText());
    }

    private static void installViewer(String pkg, String scheme) {
        // Registers a placeholder activity that answers ACTION_VIEW with the given URI scheme, so
        // view intents using that scheme can resolve.
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    /** Dialog buttons hand their listener on through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    private static AlertDialog closeDialog(ActivityHome home) {
        // Back on the home list opens the close dialog, read back as the latest dialog.
        home.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backOpensTheCloseDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // store links only start after installViewer.
        shadowOf(app).checkActivities(true);
        installViewer("org.example.browser", "https");
        ActivityHome home = Screens.start().get();

        // With only an https viewer installed, the negative button opens the store page over
        // https; once a market-scheme handler is installed, it sends a market URI aimed at that
        // package.
        click(closeDialog(home), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Publisher",
                shadowOf(home).getNextStartedActivity().getDataString());
        installViewer("com.android.vending", "market");
        click(closeDialog(home), AlertDialog.BUTTON_NEGATIVE);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://search?q=pub:Example+Publisher", market.getDataString());

        // Checking is turned off so the send intent can start without a matching activity.
        shadowOf(app).checkActivities(false);
        click(closeDialog(home), AlertDialog.BUTTON_POSITIVE);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belrolin.destiny", share.getStringExtra(Intent.EXTRA_TEXT));

        // Neutral closes the app by finishing the activity.
        click(closeDialog(home), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(home.isFinishing());
    }

    @Test
    public void welcomeNamesTheNovelAndCloses() {
        ActivityHome home = Screens.start().get();
        home.alert();
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) welcome.findViewById(R.id.alertTitle)).getText().toString()
                .endsWith(home.getString(R.string.novel_name)));
        click(welcome, AlertDialog.BUTTON_POSITIVE);
        assertFalse(welcome.isShowing());
    }
}
