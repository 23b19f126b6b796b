/*
 * Shared helpers that MainActivityTest imports statically. launch seeds the preference and drives
 * MainActivity through create, start and resume; awaitList polls until the list holds a new
 * adapter and lays it out; row reads a laid-out row. start() chains them to print the screen, or,
 * when the activity went straight to Settings, builds that activity from the queued intent.
 */
package com.torsatix.eruduyuru.eruduyuru;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githubusercontent.raw.FileHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here, with the stand-in file host serving the sample
 * folder, and prints what the screen shows. -Ddepartment=KEY stands for a choice made earlier in
 * Settings. Not a test: surefire runs it only when asked with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Starts MainActivity, with the department as if chosen earlier in Settings unless it is null. */
    static ActivityController<MainActivity> launch(String department) {
        // commit() writes synchronously rather than later like apply(), so the value is stored
        // before the activity built next can read it.
        if (department != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("department_listpref", department).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the list's adapter is no longer the given one, or 10 s pass. */
    static RecyclerView awaitList(MainActivity activity, RecyclerView.Adapter<?> before) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list_duyurular);
        // Each pass sleeps 10 ms so a background fetch can progress, then runs what was posted to
        // the main thread; 1000 passes give the 10 s limit. Passing null waits for the first
        // adapter, and on timeout the method still returns the list.
        for (int i = 0; i < 1000 && list.getAdapter() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rows become children only after a layout pass, which here gets a phone-sized 1080 by
        // 1920 area; without it getChildAt and getChildCount see no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A row's two texts. */
    static String row(RecyclerView list, int position) {
        // position is a child index, not an adapter position, so it matches the data only while
        // every row fits on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.duyuru_baslik)).getText() + " | "
                + ((TextView) list.getChildAt(position).findViewById(R.id.duyuru_tarih)).getText();
    }

    @Test
    public void start() throws Exception {
        FileHost.serve(new File("stubs/raw.githubusercontent.com"));
        MainActivity activity = launch(System.getProperty("department")).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            RecyclerView list = awaitList(activity, null);
            System.out.println("Title: " + activity.getTitle());
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("Row: " + row(list, i));
            }
        } else {
            Robolectric.buildActivity(SettingsActivity.class, next).setup();
            System.out.println("Opened: " + next.getComponent().getShortClassName());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
