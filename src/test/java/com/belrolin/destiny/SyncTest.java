/*
 * Runs download and sync against a local Python server started once for the class. Its port, read
 * from its first output line, becomes the JVM's HTTP proxy port, so the app's plain http requests
 * reach it. Each test starts from a fresh copy of stubs/novel-server/novel.json. Tests press the
 * download button or call FragPart.syncNovel, poll until the loading dialog closes, then check
 * Controller.db and the part list.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.belrolin.destiny.Activity.ActivityHome;
import com.belrolin.destiny.Fragment.FragPart;
import com.belrolin.destiny.Object.Trans;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Jobs 9 and 10 against the novel-server replacement, reached through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static Process server;
    /**
     * The JSON file the server is started with and that editServer changes between syncs.
     */
    static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = File.createTempFile("novel", ".json");
        data.deleteOnExit();
        // Port 0 lets the server pick a free port, and readLine blocks until it prints that port
        // as its first stdout line; stderr is discarded.
        server = new ProcessBuilder("python3", "stubs/novel-server/server.py", "--port", "0", "--data", data.getPath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @Before
    public void freshServerData() throws Exception {
        // Copying the source JSON before every test undoes editServer changes made by earlier
        // tests.
        Files.copy(Paths.get("stubs/novel-server/novel.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        // Cleared so test classes run later in the same JVM don't go through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Gives a row of the server's data to change, as the server's owner edits it. */
    private static void editServer(String table, int index, String field, String value, String transField) throws Exception {
        // Path is novels, then "1", then the named table and row index; the file is rewritten
        // whole.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONObject row = json.getJSONObject("novels").getJSONObject("1").getJSONArray(table).getJSONObject(index);
        row.put(field, value);
        // 4 is above the 3 stored by the first download, so the next sync sees this row as newer.
        row.put(transField, 4);
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(Dialog loading) throws InterruptedException {
        // Up to 400 polls of 25 ms, about 10 s, idling the main looper each time so work posted by
        // the download runs and can dismiss the dialog.
        for (int i = 0; i < 400 && loading.isShowing(); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        assertFalse(loading.isShowing());
    }

    private static Dialog download(ActivityHome home) throws InterruptedException {
        home.findViewById(R.id.btnDownload).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(loading);
        return loading;
    }

    @Test
    public void downloadFillsDatabaseAndList() throws Exception {
        ActivityHome home = Screens.behindCheck();
        home.findViewById(R.id.btnDownload).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading message is read from the dialog's txtMsg view.
        assertEquals("جاري التحميل", ((TextView) loading.findViewById(R.id.txtMsg)).getText().toString());
        waitFor(loading);

        // The served novel has 3 parts, and after download both transaction ids are 3.
        assertEquals(3, Controller.db.getPart().size());
        assertEquals("وفي النهاية عاد الجميع إلى البيت.", Controller.db.getPage("3").get(0).getPage_txt());
        Trans trans = Controller.db.getMax();
        assertEquals("3", trans.getTrans_page_id());
        assertEquals("3", trans.getTrans_part_id());
        // Idles once more so list updates posted after the dialog closed have run.
        Screens.idle();
        assertEquals(View.VISIBLE, Screens.list(home).getVisibility());
        assertEquals(3, Screens.list(home).getAdapter().getItemCount());
        assertEquals("الجزء الأول", ((TextView) Screens.row(home, 0).findViewById(R.id.txtPart)).getText().toString());
    }

    @Test
    public void offlineShowsToastAndDownloadsNothing() {
        ActivityHome home = Screens.behindCheck();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline: the test expects a toast, no dialog and no
        // download.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnDownload).performClick();
        Screens.idle();

        assertEquals("أنت غير متصل بالأنترنت", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, Controller.db.getPart().size());
    }

    @Test
    public void unreachableServerClosesTheDialogAndStoresNothing() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 instead of the server makes the download fail; the dialog
        // must still close and nothing be stored.
        System.setProperty("http.proxyPort", "1");
        try {
            ActivityHome home = Screens.behindCheck();
            download(home);
            assertEquals(0, Controller.db.getPart().size());
            assertEquals("0", Controller.db.getMax().getTrans_part_id());
            assertEquals(View.VISIBLE, home.findViewById(R.id.llEmpty).getVisibility());
        } finally {
            // The saved port is put back so the other tests still reach the server.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void changesAreAppliedEachSideOnItsOwn() throws Exception {
        ActivityHome home = Screens.behindCheck();
        download(home);
        FragPart list = (FragPart) home.getFragmentByTag("PART");

        // Editing the second part moves only the part transaction id to 4, leaving the page id at
        // 3; editing the first page afterwards moves the page id to 4, so parts and pages sync on
        // separate counters.
        editServer("parts", 1, "part_title", "عنوان جديد", "part_trans_id");
        // Called directly on the list fragment found by its PART tag; its dialog is polled the
        // same way as a download's.
        list.syncNovel();
        waitFor(ShadowDialog.getLatestDialog());
        // getNextPart("1") gives the second part, the row edited above.
        assertEquals("عنوان جديد", Controller.db.getNextPart("1").getPartTitle());
        assertEquals("4", Controller.db.getMax().getTrans_part_id());
        assertEquals("3", Controller.db.getMax().getTrans_page_id());

        editServer("pages", 0, "page_txt", "نص جديد", "page_trans_id");
        list.syncNovel();
        waitFor(ShadowDialog.getLatestDialog());
        assertEquals("نص جديد", Controller.db.getPage("1").get(0).getPage_txt());
        assertEquals("4", Controller.db.getMax().getTrans_page_id());
    }
}
