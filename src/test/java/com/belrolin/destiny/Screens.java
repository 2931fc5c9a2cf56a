package com.belrolin.destiny;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrolin.destiny.Activity.ActivityHome;
import com.belrolin.destiny.Fragment.FragDetails;
import com.belrolin.destiny.Fragment.FragPart;
import com.belrolin.destiny.Object.Page;
import com.belrolin.destiny.Object.Part;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Test helper: starts the app and drives it as a reader would. */
final class Screens {
    static ActivityController<ActivityHome> start() {
        return Robolectric.buildActivity(ActivityHome.class).setup();
    }

    /** Starts the app, then does what ActivityHome.onCreate does after the package-name check. */
    static ActivityHome behindCheck() {
        return behindCheck(start()).get();
    }

    static ActivityController<ActivityHome> behindCheck(ActivityController<ActivityHome> home) {
        home.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentHolder, FragPart.newInstance(), "PART").commit();
        idle();
        return home;
    }

    /** Stores parts 1..count in that order, each with one page "text N"; part 2 has no description. */
    static void storeNovel(int count) {
        ArrayList<Part> parts = new ArrayList<>();
        ArrayList<Page> pages = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            parts.add(new Part("" + i, "part " + i, i == 2 ? "" : "desc " + i, "" + i, "1"));
            pages.add(new Page("" + i, "1", "text " + i, "" + i));
        }
        Controller.db.insertPart(parts);
        Controller.db.insertPage(pages);
    }

    static RecyclerView list(ActivityHome home) {
        return home.findViewById(R.id.rvPart);
    }

    static View row(ActivityHome home, int position) {
        return list(home).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of the part list, as a reader opens a part, and gives the part's screen. */
    static FragDetails open(ActivityHome home, int position) {
        // The host's part of a device start: Facebook's init provider and the INTERNET grant.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getContentResolver().acquireContentProviderClient("com.belrolin.destiny.FacebookInitProvider").close();
        row(home, position).performClick();
        idle();
        return (FragDetails) home.getSupportFragmentManager().findFragmentByTag("DET");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
