/*
 * Lets the user photograph a site, attach a position and a comment, and post the report as a form
 * to a server endpoint. onCreate hides the report form, binds the buttons and starts a location
 * fix. dispatchTakePictureIntent either sends the user to location settings when GPS is off or
 * launches the camera with an output file URI. onActivityResult scales the photo, saves it with
 * the fix and the time as JSON in saveIt.txt and reveals the form, and a later map pick overwrites
 * the position in that file. SendIt posts the saved JSON on a background thread; after a failure,
 * StartPersistent retries every 15 seconds until the file is emptied.
 */
package com.obtalin.view.activities.issue_sender;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.obtalin.R;
import com.obtalin.SharedPreferencesHelper;
import com.obtalin.api.ApiClient;
import com.obtalin.utils.Constants;
import com.obtalin.view.activities.BaseActivity;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.activities.map.MapActivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens in this class talk to each other mostly through files in internal storage: saveIt.txt
 * holds the one pending report, language.txt picks the label set and UNIQUE_MAIN.txt supplies the
 * device ID sent with each report.
 */
public class IssueSenderActivity extends BaseActivity {

    private LinearLayout imagesLayout;
    private MaterialTextView issueDescTextView;
    private LinearLayout selectLocationOnMapLinearLayout;
    private TextInputEditText commentEditText;
    private LinearLayout UsloviLinear;
    private LinearLayout ButtonsLinearLayout;
    private Button SendBtn,NastaviSlikajBTN;
    private LinearLayout linearLayout2;
    private String currentPhotoPath;
    private TextView textViewID,textViewUslovi;
    private final String TAG = "IssueSender";
    /**
     * Token source passed to every getCurrentLocation request made by requestCurrentLocation.
     */
    private final CancellationTokenSource cancellationTokenSource =
            new CancellationTokenSource();

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Stays null until the asynchronous fix arrives. onActivityResult copies it into the report
     * when the photo comes back, so a photo taken before the fix arrives is saved without lat and
     * lon.
     */
    private Location currentLocation = null;
    /**
     * Set by dispatchTakePictureIntent just before the camera starts. onActivityResult decodes the
     * photo from this URI, so it must point at the file the camera was told to write.
     */
    private Uri outputFileUri = null;
    /**
     * Held so that code on background threads can reach runOnUiThread, build dialogs and resolve
     * the server URL.
     */
    public Context mContext;
    private File file = null;

    public String encodedImage = "";
    /**
     * Set to "0" by each new photo and to "1" after a map pick. In this class it is only written
     * into the response log lines.
     */
    public String HasBeenCorrected = "0";
    /**
     * Base64 of the latest scaled photo, kept alongside the copy stored in saveIt.txt.
     */
    public String MainEncodedStringImage = "";
    /**
     * Picks the label set. Any language.txt content containing "lat" selects the _lat strings; a
     * missing file reads as "", so the other set is used. It needs the view fields to be bound
     * first.
     */
    private void SetAllLang()
    {
        String storedLang = readFromFile("language.txt");
        String LangContent = "rus";
        // For example, a file holding "lat" reads back as "lat\n", and contains still matches it.
        if(storedLang.contains("lat")){ LangContent = "lat"; } else{LangContent = "rus";}

        if(LangContent.equals("rus")) {
            NastaviSlikajBTN.setText(R.string.continue_photo);
            issueDescTextView.setText(R.string.prijava_deponije);
            textViewID.setText(R.string.need_photo);
            commentEditText.setHint(R.string.issue_comment);
            SendBtn.setText(R.string.send);
            textViewUslovi.setText(R.string.terms);
        }
        else
        {
            NastaviSlikajBTN.setText(R.string.continue_photo_lat);
            issueDescTextView.setText(R.string.prijava_deponije_lat);
            textViewID.setText(R.string.need_photo_lat);
            commentEditText.setHint(R.string.issue_comment_lat);
            SendBtn.setText(R.string.send_lat);
            textViewUslovi.setText(R.string.terms_lat);
        }
    }
    /**
     * Builds the screen in the state before the photo is taken: only the instruction area and the
     * continue button are shown until a photo arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The client must exist before requestCurrentLocation runs, because that method uses it at
        // once.
        fusedLocationClient = LocationServices.
                getFusedLocationProviderClient(this);
        requestCurrentLocation();
        setContentView(R.layout.activity_issue_sender);
        imagesLayout = findViewById(R.id.image_linear_layout);
        issueDescTextView = findViewById(R.id.title);
        selectLocationOnMapLinearLayout = findViewById(R.id.select_location_on_map);
        commentEditText = findViewById(R.id.comment);
        UsloviLinear = findViewById(R.id.UsloviLinear);
        ButtonsLinearLayout = findViewById(R.id.ButtonsLinearLayout);
        SendBtn = findViewById(R.id.send);
        NastaviSlikajBTN = findViewById(R.id.NastaviSlikajBTN);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textViewID = findViewById(R.id.textViewID);
        textViewUslovi = findViewById(R.id.textViewUslovi);

        // The map picker, comment field, terms row and send buttons stay hidden until
        // onActivityResult has a photo.
        selectLocationOnMapLinearLayout.setVisibility(View.GONE);
        commentEditText.setVisibility(View.GONE);
        UsloviLinear.setVisibility(View.GONE);
        ButtonsLinearLayout.setVisibility(View.GONE);
        // SetAllLang at the end of onCreate replaces this title with the resource string for the
        // chosen language.
        issueDescTextView.setText("Пријава депоније");
        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendIt();
            }
        });
        NastaviSlikajBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dispatchTakePictureIntent();
            }
        });
        UsloviLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewTermsOfUse();
            }
        });
        selectLocationOnMapLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IssueSenderActivity. this , MapActivity.class);
                // The picked point comes back in the REQUEST_MAP branch of onActivityResult.
                startActivityForResult(intent, Constants.REQUEST_MAP);
            }
        });

        // Returning from the location settings screen: continue straight to the camera
        if(MainActivity.FromSetting){
            // The static flag is cleared before launching the camera, so that only this one
            // creation after the settings round trip opens the camera on its own.
            MainActivity.FromSetting =false;
            dispatchTakePictureIntent();
        }
        // Runs last, after every view field it touches has been bound.
        SetAllLang();
    }

    /**
     * With fine location permission, asks the fused provider for one high-accuracy fix and stores
     * it in currentLocation when the task completes; a failed task leaves the earlier value.
     * Without permission it asks for it, and onRequestPermissionsResult calls back here once it is
     * granted. Both onCreate and each camera launch call it, so every photo triggers a fresh
     * request.
     */
    private void requestCurrentLocation() {
        Log.d(TAG, "requestCurrentLocation()");
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                            cancellationTokenSource.getToken())
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if (task.isSuccessful()) {
                                // Task completed successfully
                                currentLocation = task.getResult();
                            } else {
                                // Task failed with an exception
                                task.getException();
                            }
                            Log.d(TAG, "getCurrentLocation() result: " + null);
                        }
                    });

        } else {
            Log.d(TAG, "Request fine location permission.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    Constants.PERMISSION_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial ends the
        // chain and currentLocation stays null.
        if (requestCode == Constants.PERMISSION_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestCurrentLocation();
        }
    }

    /**
     * Shows the terms in a dialog, using the same language rule as SetAllLang; the OK button only
     * dismisses it.
     */
    void previewTermsOfUse(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        String storedLang = readFromFile("language.txt");
        String LangContent = "rus";
        if(storedLang.contains("lat")){ LangContent = "lat"; } else{LangContent = "rus";}

        if( LangContent.equals("rus")){
            builder.setTitle(getResources().getString(R.string.use_terms));
            builder.setMessage(R.string.terms)
                    .setPositiveButton(getResources().getString(R.string.okey), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else
        {
            builder.setTitle(getResources().getString(R.string.use_terms_lat));
            builder.setMessage(R.string.terms_lat)
                    .setPositiveButton(getResources().getString(R.string.okey_lat), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
    /**
     * Handles three results: a photo from the camera, a point from the map, or a cancelled camera.
     * Any other request code or result, including the settings screen started with code 10, falls
     * through with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUGME afterCam","1");
        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Log.d("DEBUGME afterCam","2");
            // Drops the previous preview so that only the latest photo is shown.
            imagesLayout.removeAllViewsInLayout();

            Log.d("DEBUGME afterCam", "onActivityResult: REQUEST_IMAGE_CAPTURE");
            Uri singleUri = outputFileUri;
            try {
                Bitmap bitmap;
                // ImageDecoder is used on API 28 and later; older versions go through
                // MediaStore.Images.Media.getBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getApplicationContext().getContentResolver(), singleUri));
                else
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), singleUri);

                // Calculate the aspect ratio and set the desired maximum width and height
                float maxWidth = 640;
                float maxHeight = 640;
                // The smaller ratio keeps the aspect and fits both sides in 640. A 4000x3000 photo
                // gives min(0.16, 0.213) = 0.16 and becomes 640x480. A 320x240 photo gives min(2,
                // 2.67) = 2 and is scaled up to 640x480.
                float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());

                // Create a matrix with the new dimensions
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                // Create the scaled bitmap
                Bitmap compressedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // Convert compressed image to base64 string
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encodes the scaled bitmap as JPEG at quality 80.
                compressedImage.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps its output with line breaks, so the stored string contains
                // newline characters.
                String base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);

                // Writes a copy of the base64 text to the shared Download folder. A failure there
                // is only logged and does not stop the report.
                FileWriterCustomDownload(base64Image,"IMAGE.txt");

                MainEncodedStringImage = base64Image;
                // A new photo discards any earlier map correction.
                HasBeenCorrected = "0";


                if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("DEBUGME","Failed at getting coordinates NO PERMISSIONS!");
                }
                // Without a fix (none yet, or no permission) the report keeps no position until one
                // is picked on the map.
                Double lat = currentLocation != null ? currentLocation.getLatitude() : null;
                Double lon = currentLocation != null ? currentLocation.getLongitude() : null;

                // The time is captured when the photo comes back, not when the report is sent, in
                // day/month/year 24-hour form in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String strDate = sdf.format(new Date());

                if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                Log.d("LOKACIJACUSTOM","lat: " + lat + " lon: " + lon);

                // Holds the single pending report that SendIt and StartPersistent read back.
                JSONObject jobjJSON = new JSONObject();
                try {
                    jobjJSON.put("image", base64Image);
                    // lat and lon are stored as numbers, or left out when null. Later getString
                    // calls return them as their decimal text.
                    jobjJSON.put("lat", lat);
                    jobjJSON.put("lon", lon);
                    jobjJSON.put("time", strDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replaces any earlier pending report in internal storage.
                FileWriterCustom(jobjJSON.toString(),"saveIt.txt");
                Log.d("DEBUGME",jobjJSON.toString());

                imagesLayout.setVisibility(View.VISIBLE);
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imagesLayout.addView(imageView);
                // The preview loads the camera's full-size file from its URI, not the scaled
                // bitmap.
                Picasso.get().load(singleUri).into(imageView);

                // Swaps the instruction area for the report form.
                linearLayout2.setVisibility(View.GONE);
                selectLocationOnMapLinearLayout.setVisibility(View.VISIBLE);
                commentEditText.setVisibility(View.VISIBLE);
                UsloviLinear.setVisibility(View.VISIBLE);
                ButtonsLinearLayout.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                // If decoding fails, the form stays hidden and saveIt.txt keeps its previous
                // content.
                e.printStackTrace();
            }


        }
        else if (requestCode == Constants.REQUEST_MAP && resultCode == RESULT_OK) {
            // The point picked on the map replaces the position of the pending report.
            try {
                // If saveIt.txt is missing or empty, readFromFileRaw returns "", the constructor
                // throws JSONException and the pick is dropped with the flag unchanged.
                JSONObject jobjJSON = new JSONObject(readFromFileRaw("saveIt.txt"));
                // A result without the extras stores 0 for that coordinate.
                jobjJSON.put("lat", data.getDoubleExtra(MapActivity.LATITUDE, 0));
                jobjJSON.put("lon", data.getDoubleExtra(MapActivity.LONGITUDE, 0));
                FileWriterCustom(jobjJSON.toString(), "saveIt.txt");
                HasBeenCorrected = "1";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_CANCELED) {
            Log.d("DEBUGME","debug: 15");
                // Cancelling the camera closes the screen instead of leaving an empty form.
                finish();
        }
    }

    /**
     * Writes the text to a fixed path in the shared Download folder, replacing any file of that
     * name. getBytes uses the platform default charset, and any exception is only logged.
     */
    protected void FileWriterCustomDownload(String Writebody,String fileName) {
        try {
            String ExternalPATH = "/storage/emulated/0/Download/";
            final File file = new File(ExternalPATH, fileName);

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(Writebody.getBytes());
            fos.close();

        } catch (Exception e) {
            // The exception message is used as the log tag, and nothing is logged when it is null.
            if(e.getMessage() != null && fileName != null)
            Log.d(e.getMessage(), "Greska kod pisanja u fajl " + fileName);
        }
    }

    /**
     * Writes the text to the app's internal files folder, replacing the old content. Writing ""
     * leaves an empty file, which StartPersistent treats as its stop signal.
     */
    protected void FileWriterCustom(String Writebody,String fileName) {
        try {
            final File file = new File(getFilesDir(), fileName);

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(Writebody.getBytes());
            fos.close();

        } catch (Exception e) {
            if(e.getMessage() != null && fileName != null)
            Log.d(e.getMessage(), "Greska kod pisanja u fajl " + fileName);
        }
    }

    /**
     * Reads the whole file one byte at a time and turns each byte into one char, so only
     * single-byte text round-trips unchanged. Returns "" when the file is missing or reading
     * fails.
     */
    public String readFromFileRaw(String fileName) {
        try {
            File file = new File(getFilesDir() + "/"+fileName);
            FileInputStream fis = new FileInputStream(file);
            StringBuilder stringBuilder = new StringBuilder();
            int character;
            while ((character = fis.read()) != -1) {
                stringBuilder.append((char) character);
            }
            fis.close();
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the lines with a '\n' after each one, the last included, so a value saved as "X" comes
     * back as "X\n". A missing file or a read error gives "".
     */
    public String readFromFile(String fileName) {
        final File file = new File(getFilesDir(), fileName);
        StringBuilder text = new StringBuilder();
        try {
            if(file.exists()){
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return text.toString();
            } else {
                return "";
            }
        } catch (IOException e) {
            if(e.getMessage() != null && fileName != null)
            Log.d(e.getMessage(),"Greska kod citanja iz fajla" + fileName);
        }
        return "";
    }
    /**
     * Starts a fresh location request, then opens the camera only when the GPS provider is on.
     * Otherwise it shows the settings dialog and returns without the camera; the polling below
     * restarts this screen once GPS is on.
     */
    private void dispatchTakePictureIntent() {
        requestCurrentLocation();
        Log.d("DEBUGME afterCam","0");
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            // If the check throws, gps_enabled stays false and the settings dialog is shown.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        boolean showDialog = false;
        String SPutitiLokacije = "";
        String SOtvoriLok = "";
        if (!gps_enabled) {

            // Same language rule as SetAllLang, applied to the dialog texts.
            if(readFromFile("language.txt").contains("lat"))
            {
                SPutitiLokacije = this.getString(R.string.gps_network_not_enabled_lat);
                SOtvoriLok = this.getString(R.string.open_location_settings_lat);
            }
            else
            {
                SPutitiLokacije = this.getString(R.string.gps_network_not_enabled);
                SOtvoriLok = this.getString(R.string.open_location_settings);
            }

            Log.d("DEBUGME","debug: 10");
            // Dismissing the dialog without pressing the button starts neither the settings screen
            // nor the polling.
            new AlertDialog.Builder(IssueSenderActivity.this)
                    .setMessage(SPutitiLokacije)
                    .setPositiveButton(SOtvoriLok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                                    Log.d("d","debug: 4");

                                    // Poll until GPS gets enabled, then restart this screen
                                    final Handler handler = new Handler();
                                    // The first check runs after 1 s, then every 200 ms. Polling
                                    // stops once GPS reports enabled or this screen is destroyed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("d","run: 1");
                                            // Stops polling once this instance is gone, so no
                                            // stray restart follows.
                                            if (isDestroyed()) { return; }
                                            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                            boolean gps_enabled = false;
                                            try {
                                                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                            } catch (Exception ex) {
                                            }

                                            if (gps_enabled) {
                                                // The new instance reads this static flag in
                                                // onCreate and goes straight to the camera.
                                                MainActivity.FromSetting = true;
                                                Intent myIntent = new Intent(IssueSenderActivity.this, IssueSenderActivity.class);
                                                startActivity(myIntent);
                                                // Finishing here leaves only the restarted instance
                                                // on the stack.
                                                finish();
                                            } else {
                                                // Reposts the same runnable, which keeps the 200 ms
                                                // cycle going.
                                                handler.postDelayed(this, 200);
                                            }
                                        }
                                    }, 1000); //Check after 1 sec the status


                                    // onActivityResult does not act on request code 10, so this
                                    // result is ignored. The polling handler does the follow-up
                                    // instead.
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
                                }
                            }).show();
            // Blocks the camera launch below while the settings dialog is up.
            showDialog = true;
        }
        else
        {
            Log.d("DEBUGME","debug: 11");
        }

        if(showDialog == false) {
            Log.d("DEBUGME","debug: 12");
            Log.d("d","debug: 3");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //use FileProvider
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app write to the content URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    File file = createImageFile();

                    outputFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    Log.d("DEBUGME","debug: no1");
                    startActivityForResult(cameraIntent, Constants.REQUEST_IMAGE_CAPTURE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    File file = createImageFile();

                    // Older versions still accept a plain file URI.
                    outputFileUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    Log.d("DEBUGME","debug: no2");
                    startActivityForResult(cameraIntent, Constants.REQUEST_IMAGE_CAPTURE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("DEBUGME","debug: 14");
    }

    /**
     * Disables the send button before anything else, so a second tap cannot start a second upload;
     * nothing in this class turns it back on. The request then runs on a new thread, and any
     * failure hands over to StartPersistent.
     */
    private void SendIt() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        SendBtn.setEnabled(false);
        try {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        // Runs off the main thread because OkHttp's execute blocks until the server answers.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String content = readFromFileRaw("saveIt.txt");


                    // An empty saveIt.txt makes this throw; the outer catch then starts
                    // StartPersistent, which reads "" on its first pass and stops.
                    JSONObject jobjJSON = new JSONObject(content);

                    String UniqueID = "0000";
                    // The ID keeps the trailing newline that readFromFile adds, and "0000" is used
                    // only when the file is missing or empty.
                    if(!readFromFile("UNIQUE_MAIN.txt").equals("")){ UniqueID =  readFromFile("UNIQUE_MAIN.txt"); }


                    // Takes the whole image string and turns any spaces into '+'.
                    String FinalLook = jobjJSON.getString("image").substring(0,jobjJSON.getString("image").length()).replace(" ","+");
                    Log.d("DEBUGME","length: " + FinalLook.length());
                    Log.d("DEBUGME","FinalLook" + FinalLook);
                    Log.d("DEBUGME","lenght: " + FinalLook.length());
                    OkHttpClient client = new OkHttpClient().newBuilder().build();

                    // The comment is read when the upload runs, not when the photo was taken.
                    String comment = commentEditText.getText().toString();
                    // lat and lon come back as decimal text. If either was left out, getString
                    // throws JSONException, and the outer catch starts StartPersistent.
                    FormBody body =  new FormBody.Builder()
                                .add("lat", jobjJSON.getString("lat"))
                                .add("long", jobjJSON.getString("lon"))
                                .add("base64", FinalLook)
                                .add("dateTime", jobjJSON.getString("time"))
                                .add("opis", comment)
                                .add("imei", UniqueID)
                                .build();

                    // The endpoint is resolved through SharedPreferencesHelper, and the bearer
                    // token is read from MainActivity at the time of each send.
                    Request request = new Request.Builder()
                                .url(SharedPreferencesHelper.getInstance().getServerUrl(mContext, ApiClient.DEFAULT_ROOT, "api/PrijavaDeponijeAPI"))
                                .method("POST", body)
                            .addHeader("ContentType", "application/x-www-form-urlencoded")
                                .addHeader("Authorization", "Bearer " + MainActivity.Token)
                                .build();

                    try {
                        Response response = client.newCall(request).execute();

                        Log.d("Main response: ", "Corr: " + HasBeenCorrected + " " + response.toString() + "\n\r\n" + response.message());
                        // The response is closed before it is checked. Only its status line,
                        // rendered by toString as "code=NNN", is used afterwards.
                        response.close();
                        try {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Only status 200 counts as accepted. Any other code, 201
                                        // included, is retried by StartPersistent.
                                        if (response.toString().contains("code=200") ){

                                            // Clear the pending report once it has been accepted
                                            FileWriterCustom("","saveIt.txt");

                                            String storedLang = readFromFile("language.txt");
                                            String LangContent = "rus";
                                            String OkString = "";
                                            String SuccString = "";
                                            if(storedLang.contains("lat")){ LangContent = "lat"; } else{LangContent = "rus";}

                                            if( LangContent.equals("rus")){
                                                OkString = getString(R.string.okey);
                                                SuccString = getString(R.string.Succtext);
                                            }
                                            else
                                            {
                                                OkString = getString(R.string.okey_lat);
                                                SuccString = getString(R.string.Succtext_lat);
                                            }
                                            // The dialog cannot be cancelled, so the user has to
                                            // press OK, which sets MainActivity.SucCompleted to 2
                                            // and closes the screen.
                                            new AlertDialog.Builder(mContext)
                                                    .setMessage(SuccString)
                                                    .setPositiveButton(OkString,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                                    MainActivity.SucCompleted = 2;
                                                                    ((Activity) mContext).finish();
                                                                }}).setCancelable(false).show();



                                        } else {
                                            StartPersistent();
                                        }
                                    } catch (Exception e) {
                                        StartPersistent();
                                        Log.d("Greska prikaza poruke2", e.getMessage());
                                    }

                                }

                            });
                        } catch (Exception e) {
                            // Reached if posting to the UI thread fails; the report is then
                            // retried.
                            StartPersistent();
                            Log.d("Greska prikaza poruke1", e.getMessage());
                        }
                    } catch (IOException e) {
                        // Network errors such as a timeout or no connection also go to the retry
                        // loop.
                        e.printStackTrace();
                        Log.d("Greska u main433", e.getMessage());
                        StartPersistent();
                    }

                }
                catch (Exception e){
                    // JSON errors from reading the saved report end up here and are also handed to
                    // the retry loop.
                    Log.d("Greska u main",e.getMessage());
                    StartPersistent();
                }
            }
        };
        new Thread(runnable).start();
    }


    // Retries the saved report every 15 seconds until the server accepts it
    private void StartPersistent() {
        // Each call starts its own thread. The sleep comes first in each pass, so the first retry
        // runs 15 s after the failure.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {

                        Thread.sleep(15000);
                        // The file is read again on each pass, so a map pick made during the wait
                        // changes the next attempt.
                        String content = readFromFileRaw("saveIt.txt");

                        // An empty file is the stop signal. Both success paths write "" to
                        // saveIt.txt, and readFromFileRaw also returns "" when the file is
                        // missing.
                        if(content.equals("")){break;}

                        // If the saved JSON cannot be parsed or lacks lat or lon, the exception
                        // escapes the loop to the outer catch and this thread ends.
                        JSONObject jobjJSON = new JSONObject(content);

                        String UniqueID = "0000";
                        if(!readFromFile("UNIQUE_MAIN.txt").equals("")){ UniqueID =  readFromFile("UNIQUE_MAIN.txt"); }


                        String FinalLook = jobjJSON.getString("image").substring(0,jobjJSON.getString("image").length()).replace(" ","+");
                        Log.d("DEBUGME","length: " + FinalLook.length());
                        Log.d("DEBUGME","FinalLook" + FinalLook);
                        Log.d("DEBUGME","lenght: " + FinalLook.length());
                        OkHttpClient client = new OkHttpClient().newBuilder().build();

                        // The comment is read again on each pass, so text edited during retries
                        // goes into the next attempt.
                        String comment = commentEditText.getText().toString();
                        FormBody body =  new FormBody.Builder()
                                .add("lat", jobjJSON.getString("lat"))
                                .add("long", jobjJSON.getString("lon"))
                                .add("base64", FinalLook)
                                .add("dateTime", jobjJSON.getString("time"))
                                .add("opis", comment)
                                .add("imei", UniqueID)
                                .build();

                        Request request = new Request.Builder()
                                .url(SharedPreferencesHelper.getInstance().getServerUrl(mContext, ApiClient.DEFAULT_ROOT, "api/PrijavaDeponijeAPI"))
                                .method("POST", body)
                                .addHeader("ContentType", "application/x-www-form-urlencoded")
                                .addHeader("Authorization", "Bearer " + MainActivity.Token)
                                .build();

                        try {
                            Response response = client.newCall(request).execute();

                            Log.d("Main response: ", "Corr: " + HasBeenCorrected + " " + response.toString() + "\n\r\n" + response.message());
                            response.close();
                            try {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // On success the pending report is emptied and a toast
                                            // and a dialog are shown. The dialog's OK sets
                                            // MainActivity.SucCompleted to 2 and closes the
                                            // screen.
                                            if (response.toString().contains("code=200") ){


                                                FileWriterCustom("","saveIt.txt");


                                                String storedLang = readFromFile("language.txt");
                                                String LangContent = "rus";
                                                String OkString = "";
                                                String SuccString = "";
                                                if(storedLang.contains("lat")){ LangContent = "lat"; } else{LangContent = "rus";}

                                                if( LangContent.equals("rus")){
                                                    OkString = getString(R.string.okey);
                                                    SuccString = getString(R.string.Succtext);
                                                    Toast.makeText(getApplicationContext(), getString(R.string.Succtext), Toast.LENGTH_LONG).show();
                                                }
                                                else
                                                {
                                                    OkString = getString(R.string.okey_lat);
                                                    SuccString = getString(R.string.Succtext_lat);
                                                    Toast.makeText(getApplicationContext(), getString(R.string.Succtext_lat), Toast.LENGTH_LONG).show();
                                                }


                                                new AlertDialog.Builder(mContext)
                                                        .setMessage(SuccString)
                                                        .setPositiveButton(OkString,
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                                        MainActivity.SucCompleted = 2;
                                                                        ((Activity) mContext).finish();
                                                                    }}).setCancelable(false).show();

                                            }
                                        } catch (Exception e) {
                                            Log.d("", e.getMessage());
                                        }

                                    }
                                });
                                // This check runs on the retry thread right after posting, not
                                // after the UI runnable has run. It tests the same string, so both
                                // agree on success, and the loop ends.
                                if (response.toString().contains("code=200")){

                                    break;


                                }
                            } catch (Exception e) {
                                // A failed post is logged and the loop goes on to its next 15 s
                                // wait.
                                Log.d("", e.getMessage());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A network error keeps the loop going, so the report is tried again
                            // after the next sleep.
                            Log.d("", e.getMessage());

                        }
                    }
                }
                catch (Exception e){
                    // Reached on an interrupted sleep or a bad saved report, and the retry thread
                    // ends.
                    Log.d("",e.getMessage());

                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Returns a new, not yet created .jpg path in the album folder under the public Pictures
     * folder; the camera app writes the file. The millisecond timestamp gives a distinct name to
     * shots taken more than 1 ms apart.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "PU_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());

        // Gets the external public dir
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // The album folder sits directly inside the public Pictures folder.
        storageDir = new File(storageDir.getAbsolutePath() + File.separator + Constants.ALBUM_NAME);
           if(!storageDir.exists())
           {
               // mkdir creates only the last folder level, so the public Pictures folder must
               // already exist.
               storageDir.mkdir();
           }

        File image = new File(storageDir, timeStamp + ".jpg");
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;


    }



}
