/*
 * Runs MainActivity under Robolectric against a fresh temporary folder served as the file host, so
 * each test publishes only the department files it needs, and one never published reads as
 * missing. The tests cover a first start with no department, choosing one in Settings, which date
 * a row shows, the link a tap opens, and how the fetch treats missing files, incomplete entries
 * and a restart.
 */
package com.torsatix.eruduyuru.eruduyuru;

import static com.torsatix.eruduyuru.eruduyuru.AppLauncher.awaitList;
import static com.torsatix.eruduyuru.eruduyuru.AppLauncher.launch;
import static com.torsatix.eruduyuru.eruduyuru.AppLauncher.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githubusercontent.raw.FileHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder host = new TemporaryFolder();

    /**
     * Runs after the rule has created the folder; FileHost keeps only the latest folder, so each
     * test repoints it at its own.
     */
    @Before
    public void serveHost() throws Exception {
        FileHost.serve(host.getRoot());
    }

    /** Puts the department's file on the host; org.json takes the single quotes. */
    private void publish(String department, String json) throws Exception {
        File file = new File(host.getRoot(), "sampleuser/erciyes_duyuru/master/" + department + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void firstStartAsksForDepartment() {
        Intent next = shadowOf(launch(null).get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bölüm seçmelisin.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsStoresChosenDepartment() {
        MainActivity activity = launch(null).get();
        // Takes off the queue the SettingsActivity start that launching without a department
        // already made, so the next call sees only the menu's intent.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("department_listpref").performClick();
        // Runs the posted work so the list dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("eem", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("department_listpref", null));
    }

    @Test
    public void listShowsUpdateElseDate() throws Exception {
        // Entry A has an empty guncelleme, so its row shows tarih 1.1; entry B has guncelleme 3.1,
        // which replaces its tarih 2.1.
        publish("bm", "[{'baslik':'A','tarih':'1.1','guncelleme':'','id':1},"
                + "{'baslik':'B','tarih':'2.1','guncelleme':'3.1','id':2}]");
        RecyclerView list = awaitList(launch("bm").get(), null);
        assertEquals(2, list.getChildCount());
        assertEquals("A | 1.1", row(list, 0));
        assertEquals("B | 3.1", row(list, 1));
    }

    @Test
    public void tapOpensAnnouncementPage() throws Exception {
        publish("eem", "[{'baslik':'A','tarih':'1.1','guncelleme':'','id':7},"
                + "{'baslik':'B','tarih':'2.1','guncelleme':'','id':42}]");
        // Child 1 is the entry with id 42, so the opened URL should carry DuyuruID=42 on the eem
        // department's host.
        awaitList(launch("eem").get(), null).getChildAt(1).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://eem.erciyes.edu.tr/?DuyuruID=42", view.getDataString());
    }

    @Test
    public void fetchRules() throws Exception {
        // mm is never published, so its fetch meets a missing file, yet the list still gets an
        // adapter, with no items.
        assertEquals(0, awaitList(launch("mm").get(), null).getAdapter().getItemCount());

        // B has no guncelleme key; the expected count of 1 shows such an entry is dropped rather
        // than shown.
        publish("bm", "[{'baslik':'A','tarih':'1.1','guncelleme':'','id':1},{'baslik':'B','tarih':'2.1','id':2}]");
        ActivityController<MainActivity> controller = launch("bm");
        RecyclerView list = awaitList(controller.get(), null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A | 1.1", row(list, 0));

        RecyclerView.Adapter<?> first = list.getAdapter();
        // Going through stop and restart makes the activity set a new adapter; awaitList waits
        // until it differs from first, and the count stays 1.
        controller.pause().stop().restart().start().resume();
        awaitList(controller.get(), first);
        assertNotSame(first, list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
