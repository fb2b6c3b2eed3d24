/*
 * Shows the app information screen in one of two scripts. onCreate binds five TextViews, then
 * SetAllLang reads language.txt from internal storage through readFromFile. If the text contains
 * lat, the _lat string resources fill the title and views; otherwise the plain ones do. Every step
 * sits in its own try, so a failure is logged with the exception message as tag and the later
 * steps still run.
 */
package com.obtalin.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtalin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Info extends AppCompatActivity{

    public TextView app_info_text;
    public TextView NaslovID ;
    public TextView ConditionsNaslovID;
    public TextView ConditionsBodyID ;
    public TextView BpodrzaoID ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// The outer try also covers setContentView; if that throws, no view is bound and SetAllLang is not
// reached.
try {
    setContentView(R.layout.activity_info);

    try {
        app_info_text = findViewById(R.id.app_info_text);
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            // Log.d gets the exception message as its tag; when the message is null nothing is
            // logged.
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
    try {
        NaslovID = findViewById(R.id.NaslovID);
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
    try {
        ConditionsNaslovID = findViewById(R.id.ConditionsNaslovID);
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
    try {
        ConditionsBodyID = findViewById(R.id.ConditionsBodyID);
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
    try {
        BpodrzaoID = findViewById(R.id.BpodrzaoID);
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
    try {
//Lang && Title
        SetAllLang();
    } catch (Exception ex) {
        if (ex.getMessage() != null) {
            Log.d(ex.getMessage(), "Greska info main create");
        }
    }
}catch (Exception ex) {
    if (ex.getMessage() != null) {
        Log.d(ex.getMessage(), "Greska info main create");
    }
}
    }

    //SET LANGUAGE
    private void SetAllLang()
    {

        // A missing or unreadable file gives an empty string, so the Cyrillic resources are the
        // default. Any content containing lat switches to Latin; a file with the single line lat
        // is read back as lat plus a newline and matches.
        String FileLines = readFromFile("language.txt");
        //IN LATIN
        if (FileLines.contains("lat")) {
            // The theme must supply an action bar here; without one this call throws, the catch in
            // onCreate logs it and none of the texts below are set.
            getSupportActionBar().setTitle(R.string.info_app_lat);

            // Each view is checked because its lookup may have failed or returned null when the
            // layout lacks that id; a null view is left unchanged.
            if (app_info_text != null)
                app_info_text.setText(getString(R.string.app_info_text_lat));

            if (NaslovID != null)
                NaslovID.setText(R.string.NaslovID_lat);
            if (ConditionsNaslovID != null)
                ConditionsNaslovID.setText(R.string.ConditionsNaslovID_lat);
            if (ConditionsBodyID != null)
                ConditionsBodyID.setText(R.string.ConditionsBodyID_lat);
            if (BpodrzaoID != null)
                BpodrzaoID.setText(R.string.BpodrzaoID_lat);

            //IN CYRILLIC
        } else {
            getSupportActionBar().setTitle(R.string.info_app);

            if (app_info_text != null)
                app_info_text.setText(getString(R.string.app_info_text));

            if (NaslovID != null)
                NaslovID.setText(R.string.NaslovID);
            if (ConditionsNaslovID != null)
                ConditionsNaslovID.setText(R.string.ConditionsNaslovID);
            if (ConditionsBodyID != null)
                ConditionsBodyID.setText(R.string.ConditionsBodyID);
            if (BpodrzaoID != null)
                BpodrzaoID.setText(R.string.BpodrzaoID);
        }
    }

    /**
     * Reads the named file from the app's files directory line by line and appends a newline after
     * each line, so any non-empty result ends in a newline.
     */
    public String readFromFile(String FileName)
    {
        File fl = new File(this.getFilesDir(), FileName);//Name of file
        StringBuilder text = new StringBuilder();

        try
        {
            if (fl.exists())//ako postoji
            {
                BufferedReader br = new BufferedReader(new FileReader(fl));
                String line;

                while ((line = br.readLine()) != null)
                {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return text.toString();
            }
            else
            {
                return "";
            }
        }
        catch (IOException e)
        {
            // The IOException is logged only when both its message and the file name are non-null,
            // and an empty string is returned, as for a missing file.
            if ((e.getMessage() != null)&&(FileName!=null))
                Log.d(e.getMessage(), "Greska kod citanja iz fajla" + FileName);
            return "";
        }
    }

}
