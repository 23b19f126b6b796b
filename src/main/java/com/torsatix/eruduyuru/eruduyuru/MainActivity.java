/*
 * Shows per-department list entries fetched as JSON over HTTP and opens a web page for a tapped
 * entry. onCreate initialises OneSignal and a vertical RecyclerView, then onStart reads the
 * department preference and either sends the user to settings or starts a background fetch. The
 * fetch task parses the array into Duyuru objects off the main thread. Its onPostExecute stores
 * them in the activity's duyurular field and installs a new adapter with the task as click
 * listener. A click looks up that field by position and builds the page address from the
 * department and the entry's ID.
 */
package com.torsatix.eruduyuru.eruduyuru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<Duyuru> duyurular = new ArrayList<>();
    private String UnitID = "ca-app-pub-0000000000000000~0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up push notifications before the layout: notifications arriving while the app is in
        // front are shown as system notifications, and the device is unsubscribed when the user
        // disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.list_duyurular);
        // The list's own size does not depend on its content, so RecyclerView can skip relaying
        // out the list itself when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(MainActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // With readAgain false, XML defaults are written only if they have never been applied
        // before.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onStart(){
        super.onStart();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Running this in onStart, not onCreate, means returning from SettingsActivity checks the
        // preference again and loads the chosen department's list.
        String department = preferences.getString("department_listpref",null);
        if (department == null){
            startActivity(new Intent(this, SettingsActivity.class));
            Toast.makeText(this, "Bölüm seçmelisin.", Toast.LENGTH_SHORT).show();
        }else {
            setTitle(R.string.action_bar_title);
            // A new task each time because an AsyncTask instance can be executed only once.
            new fetchDuyuru().execute();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings){
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class fetchDuyuru extends AsyncTask<Void,Void, ArrayList<Duyuru>> implements CustomListViewAdapter.OnDuyuruListener{
        /**
         * Per-task state: data collects the raw response text and alindi records whether parsing
         * reached the end.
         */
        String data = "", dataParsed = "";
        String singleParsed = "";
        boolean alindi = false;

        @Override
        protected ArrayList<Duyuru> doInBackground(Void... voids) {
            // Each fetch builds a fresh list so repeated onStart calls don't duplicate entries
            ArrayList<Duyuru> yeniDuyurular = new ArrayList<>();
            HttpURLConnection httpURLConnection = null;
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String department = preferences.getString("department_listpref", null);

                // The department value names the JSON file fetched, so it must match a file name
                // on the server.
                URL url = new URL("https://raw.githubusercontent.com/sampleuser/erciyes_duyuru/master/" + department + ".json");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";
                while (line != null){
                    line = bufferedReader.readLine();
                    data = data + line;
                }

                // Expects a top-level array of objects with string baslik, tarih and guncelleme
                // and an integer id; a missing or mistyped field throws JSONException, ending the
                // loop with the entries added so far.
                JSONArray JA = new JSONArray(data);
                for (int i=0; i< JA.length(); i++){
                    JSONObject jsonObject = JA.getJSONObject(i);

                    Duyuru duyuru = new Duyuru();

                    duyuru.baslik = jsonObject.getString("baslik");
                    duyuru.tarih = jsonObject.getString("tarih");
                    duyuru.guncelleme = jsonObject.getString("guncelleme");
                    duyuru.ID = jsonObject.getInt("id");
                    yeniDuyurular.add(duyuru);
                }
                // Reached only when reading and parsing both finished without an exception.
                alindi = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream and releases the connection, also after a failure.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            // After a caught failure, this holds only the entries parsed before it, possibly none,
            // and onPostExecute tells the user.
            return yeniDuyurular;
        }

        @Override
        protected void onPostExecute(ArrayList<Duyuru> duyurular) {
            // onDuyuruClick reads this outer field by position, so it must be the same list the
            // adapter shows.
            MainActivity.this.duyurular = duyurular;
            CustomListViewAdapter adapter = new CustomListViewAdapter(MainActivity.this, duyurular,this);
            recyclerView.setAdapter(adapter);
            if (!alindi) {
                Toast.makeText(MainActivity.this, "Duyurular alınamadı.", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onDuyuruClick(int position) {
            Duyuru duyuru = duyurular.get(position);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String department = preferences.getString("department_listpref", null);
            // The department becomes the host's subdomain and the entry's ID the DuyuruID query
            // value.
            String strUrl = "https://"+department+".erciyes.edu.tr/?DuyuruID="+duyuru.ID;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            startActivity(intent);
        }
    }
}
