/*
 * Main screen with a navigation drawer, a fragment container and a toolbar whose labels follow a
 * script choice ("lat" or "cir") stored in the private file language.txt. onCreate writes a
 * one-time id file, links the toolbar to the drawer, shows IssueFragment on a fresh start, and
 * starts a worker thread that posts form credentials to a token endpoint and keeps the returned
 * access_token in the static Token. The drawer's views are looked up and wired inside
 * onDrawerSlide, so the drawer fields stay null until the drawer first moves. The two script
 * buttons rewrite language.txt and then call SetAllLang, which reads the file back.
 */
package com.obtalin.view.activities.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.obtalin.R;
import com.obtalin.SharedPreferencesHelper;
import com.obtalin.view.activities.BaseActivity;
import com.obtalin.view.activities.Info;
import com.obtalin.view.activities.issue_sender.IssueSenderActivity;
import com.obtalin.view.activities.main.fragments.info.InfoFragment;
import com.obtalin.view.activities.main.fragments.issue.IssueFragment;
import com.obtalin.view.activities.main.fragments.user_issue.UserIssueFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MainActivity extends BaseActivity  {

    public static TextView PomoziteNam;
    /**
     * onCreate resets this to 0 unless it already holds 2, so only the value 2 survives when the
     * activity is created again in the same process.
     */
    public static int SucCompleted = 0;
    private ActionBarDrawerToggle toggle;
    /**
     * Holds "" until the background request in onCreate succeeds; it is set from that worker
     * thread, so code reading it early can still see "".
     */
    public static String Token = "";
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private MainActivity activity;
    public Context mContext;
    public TextView pomozite_nam;
    public static Boolean FromSetting = false;
    private Button PrijavaDeponijeBTN;
    /**
     * These drawer views are assigned only in onDrawerSlide, so they are null before the drawer
     * first slides; SetAllLang checks each one for null.
     */
    public TextView nav_make_issue;
    public TextView nav_user_issues;
    public TextView nav_info;
    public LinearLayout prijaviDepID;
    public LinearLayout all_openID;
    public LinearLayout app_infoID;
    public TextView rep_id;
    public TextView header_id;
    public TextView podrzaoID;
    public Button cir_button;
    public Button lat_button;

    /**
     * Both the main screen button and the drawer's report row open IssueSenderActivity through
     * this method.
     */
    public void startIssue() {
        Intent intent = new Intent(this, IssueSenderActivity.class);
        startActivity(intent);
    }
    /**
     * Any exception from starting Info is caught and logged only when it has a message, so a
     * failed start leaves the user on this screen.
     */
    public void startInfo() {
        try{
            Intent intent = new Intent(this, Info.class);
            startActivity(intent);
        }catch (Exception e){
            if (e.getMessage() != null){
                Log.d(e.getMessage(),"Greska info main create");
            }

        }

    }

    /**
     * The script is chosen by whether language.txt contains "lat"; any other content, a missing
     * file or a read error gives "", which selects the Cyrillic strings. The toolbar title and
     * main button are always updated, while drawer labels change only once they have been looked
     * up.
     */
    private void SetAllLang(){

            // readFromFile adds '\n' after each line, so a stored "lat" comes back as "lat\n";
            // contains() still matches it where equals() would not.
            String l= readFromFile("language.txt");
            if(l.contains("lat")){
                getSupportActionBar().setTitle(R.string.app_name);
                PrijavaDeponijeBTN.setText(R.string.menu_issue_lat);
                if (nav_make_issue!=null){
                    nav_make_issue.setText(R.string.menu_issue_lat);
                }
                if (nav_user_issues!=null){
                    nav_user_issues.setText(R.string.menu_user_issues_lat);
                }
                if (nav_info!=null){
                    nav_info.setText(R.string.menu_info_lat);
                }
                if (rep_id!=null){
                    rep_id.setText(R.string.main_title_lat);
                }
                if (header_id!=null){
                    header_id.setText(R.string.logged_user_lat);
                }
                if (pomozite_nam!=null){
                    pomozite_nam.setText(R.string.pomozite_nam_lat);
                }

                if (podrzaoID!=null){
                podrzaoID.setText(R.string.podrzaoID_lat);}
            } else{
                PrijavaDeponijeBTN.setText(R.string.menu_issue);
                getSupportActionBar().setTitle(R.string.app_name_cir);
                if (nav_make_issue!=null){
                    nav_make_issue.setText(R.string.menu_issue);
                }
                if (nav_user_issues!=null){
                    nav_user_issues.setText(R.string.menu_user_issues);
                }
                if (nav_info!=null){
                    nav_info.setText(R.string.menu_info);
                }
                if (rep_id!=null){
                    rep_id.setText(R.string.main_title);
                }
                if (header_id!=null){
                    header_id.setText(R.string.logged_user);
                }
                if (pomozite_nam!=null) {
                    pomozite_nam.setText(R.string.pomozite_nam);
                }

                if (podrzaoID!=null){
                podrzaoID.setText(R.string.podrzaoID);}

            }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SucCompleted!=2)SucCompleted = 0;
        try {
            // readFromFile returns "" for a missing file, so the id is made only on the first
            // launch and then kept. Example: a time of 123456 ms and a random part of 4321 give
            // "1234564321"; nextInt(8998) + 1001 gives 1001 to 9998.
            if (readFromFile("UNIQUE_MAIN.txt").equals("")){
                Random r = new Random();
                String s = "" + System.currentTimeMillis() + (r.nextInt(8998) + 1001);
                FileWriterCustom(s,"UNIQUE_MAIN.txt");
            }
        }catch (Exception e){
            Log.d("Greska u main34",e.getMessage());
        }
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        pomozite_nam = findViewById(R.id.pomozite_nam);


        PrijavaDeponijeBTN = findViewById(R.id.PrijaveDeponijeBTN);
        PrijavaDeponijeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIssue();
            }
        });


        navigationView = findViewById(R.id.nav_view);

        //check toolbar is not null
        if (getSupportActionBar() != null){
            // The title uses the same "lat" test as SetAllLang, so the toolbar matches the stored
            // script before the drawer has been opened.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().getTitle().toString();
            String l= readFromFile("language.txt");
            if(l.contains("lat")) getSupportActionBar().setTitle(R.string.app_name);
            else getSupportActionBar().setTitle(R.string.app_name_cir);
        }

        // The toggle ties the toolbar's home button to the drawer; syncState is called here and
        // again in onPostCreate so the icon matches the drawer after state is restored.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Only on a fresh start; when the activity is recreated, the fragment manager restores the
        // fragment that was shown instead of going back to IssueFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, IssueFragment.newInstance())
                    .commit();
        }

        // onDrawerSlide runs on every slide step, so each step repeats all the lookups, replaces
        // the click listeners and calls SetAllLang, which reads language.txt again. As a result,
        // the labels already match the stored script while the drawer is still opening.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                ImageView nav_info_img = drawerView.findViewById(R.id.nav_info_img);
                nav_make_issue = drawerView.findViewById(R.id.nav_make_issue);
                nav_user_issues = drawerView.findViewById(R.id.nav_user_issues);
                nav_info = drawerView.findViewById(R.id.nav_info);
                podrzaoID = drawerView.findViewById(R.id.podrzaoID);
                rep_id = drawerView.findViewById(R.id.rep_id);


                NavigationView drawerNavigationView = drawerView.findViewById(R.id.nav_view);
                // The header is the first header view (index 0) of the NavigationView inside the
                // drawer.
                View hView = drawerNavigationView.getHeaderView(0);
                header_id = hView.findViewById(R.id.header_id);

                cir_button = drawerView.findViewById(R.id.cir_button);
                lat_button = drawerView.findViewById(R.id.lat_button);
                prijaviDepID = drawerView.findViewById(R.id.prijaviDepID);

                all_openID = drawerView.findViewById(R.id.all_openID);
                app_infoID = drawerView.findViewById(R.id.app_infoID);

                Log.d("cir_button", "onCreate: " + cir_button);


                prijaviDepID.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIssue();
                    }
                });

                all_openID.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with a web address hands the page to whatever browser app
                        // handles it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://nrizgis.sepa.gov.rs/kdd/"));
                        startActivity(browserIntent);
                    }
                });

                app_infoID.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInfo();
                    }
                });


                lat_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file must be written before SetAllLang runs, because SetAllLang
                        // takes the choice from the file and not from this button.
                        FileWriterCustom("lat","language.txt");
                        SetAllLang();
                    }
                });



                cir_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileWriterCustom("cir","language.txt");
                        SetAllLang();
                    }
                });
                SetAllLang();

            }

            @Override
            public void onDrawerOpened(View drawerView) {


            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        /*
          TOKEN WORK
         */
        Runnable tokenRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The request runs on its own thread because execute() blocks, and Android
                    // does not allow network calls on the main thread.
                    OkHttpClient client = new OkHttpClient().newBuilder().build();

                    MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                    // A form-encoded password grant: a fixed username and password field plus
                    // grant_type=password, matching the Content-Type header added below.
                    RequestBody body = RequestBody.create(mediaType, "username=GenericUser&Password=PASSWORD_PLACEHOLDER&grant_type=password");

                    // The address comes from SharedPreferencesHelper, which is given a default
                    // base address and the segment "token".
                    Request request = new Request.Builder()
                            .url(SharedPreferencesHelper.getInstance().getServerUrl(MainActivity.this, "https://www.nrizgis.sepa.gov.rs/KDD/", "token"))
                            .method("POST", body)
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .build();

                    try {
                        // If the call fails, the body is not JSON, or it has no access_token, the
                        // exception is logged and Token keeps its previous value.
                        Response response = client.newCall(request).execute();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Token = jsonObject.getString("access_token");
                        Log.d("debug1 token: ","access token received");
                    } catch (Exception e) {
                        Log.e("debug1 token: ", "Error while getting token: " + e.getMessage());
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Log.d("Greska u main", e.getMessage());
                }
            }
        };

        // The thread is not joined, so SetAllLang below and the rest of startup go on without
        // waiting for the token.
        Thread threadToken = new Thread(tokenRunnable);
        threadToken.start();


        SetAllLang();

    }



    /**
     * Opening FileOutputStream without append mode truncates the file, so it holds only the latest
     * data; write errors are only logged.
     */
    protected void FileWriterCustom(String data,String filename){

        File file = new File(getFilesDir(), filename);
        try{
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(data.getBytes());
            fOut.close();
        }catch (Exception e){
            if (e.getMessage() != null && filename != null){
                Log.d(e.getMessage(),"Greska kod pisanja u fajl " + filename);
            }
        }

    }
    /**
     * Returns the file's text with '\n' after every line, or "" if the file is missing or reading
     * fails. Example: a file holding "cir" gives "cir\n".
     */
    public String readFromFile(String filename) {

        File file = new File(getFilesDir(), filename);
        StringBuilder text = new StringBuilder();
        try{
            if (file.exists()){
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return  text.toString();
            }else {
                return "";
            }


        }catch (IOException e){
            if (e.getMessage() != null && filename != null){
                Log.d(e.getMessage(),"Greska kod citanja iz fajla" + filename);
            }
        }
        return "";

    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after restored state has been applied, so the drawer icon shows the restored open
        // or closed state.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change on to the toggle so the drawer indicator is updated for
        // the new configuration.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        // The toggle handles the home button tap by opening or closing the drawer and reports it
        // as consumed.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the message in a dialog whose OK button is in the chosen script.
     */
    public void showMessage(String message) {
        // The same "lat" test picks the OK label; the button has no listener, so tapping it just
        // closes the dialog.
        boolean latin = readFromFile("language.txt").contains("lat");
        new MaterialAlertDialogBuilder(this).setMessage(message)
                .setPositiveButton(latin ? R.string.okey_lat : R.string.okey, null).show();
    }

    public void logoutUser(View view) {
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; no back stack entry is added, so
     * Back does not return to the previous fragment.
     */
    public void appInfo(View view) {

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, InfoFragment.newInstance())
                    .commit();

    }

    public void userIssuesInfo(View view) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UserIssueFragment.newInstance())
                .commit();
    }

    public void makeIssue(View view) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, IssueFragment.newInstance())
                .commit();
    }

    /**
     * Masks the night bits out of uiMode and compares them with UI_MODE_NIGHT_YES, so "not set"
     * and "no" both count as off.
     */
    private boolean isDarkModeOn() {
        return ((getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

}
