/*
 * Robolectric tests of IssueSenderActivity from photo to send. The @Before step prepares the
 * device: external storage, the manifest's content providers, an enabled GPS provider, a granted
 * location permission and a simulated position. Helpers act as the camera by writing a JPEG where
 * the capture intent asks, read the pending report from saveIt.txt as JSON, and send it with a
 * chosen token. Each test checks one step: permission, scaling, camera cancel, GPS settings,
 * terms, map pick, success and retry.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.obtalin.stubs.StandInServer;
import com.obtalin.view.activities.issue_sender.IssueSenderActivity;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.activities.map.MapActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Jobs 8 to 11: location, camera, terms, map pick, send and retry on the report screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportFlowTest extends AppTestSupport {

    /**
     * Kept so tests can turn the GPS provider off and on after the set-up.
     */
    private LocationManager locationManager;

    @Before
    public void device() throws Exception {
        // Like a device, whose public Pictures folder lies in its external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The static sCache field outlives each test's new Application, so it is emptied before
        // the providers are created again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Installs the manifest's providers, as Android does at start.
        for (String authority : new String[]{"rs.obtalin.fileprovider", "rs.obtalin.com.squareup.picasso"}) {
            // GET_META_DATA loads the provider's meta-data together with its class name; the next
            // line creates that class and attaches it with this info.
            ProviderInfo info = app.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        locationManager = app.getSystemService(LocationManager.class);
        // Location is enabled and granted by default; tests that need the permission denied or GPS
        // off undo this themselves.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These coordinates, 44.8125 and 20.4612, are the values the tests later expect in the
        // saved report and in the sent lat field.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.8125);
        fix.setLongitude(20.4612);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** Taps the photo button and plays the camera app: a 1600x1200 JPEG where the app asked. */
    private static Intent takePhoto(IssueSenderActivity sender) throws Exception {
        // The button must start an image capture for result; the photo is written to its
        // EXTRA_OUTPUT Uri, where the app reads it back.
        sender.findViewById(R.id.NastaviSlikajBTN).performClick();
        Intent camera = shadowOf(sender).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = sender.getContentResolver().openOutputStream(output)) {
            // 1600x1200 at quality 90 is larger than the 640x480 the saved report must hold, so
            // the scaling can be checked.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /**
     * A null start intent builds the activity without extras; the camera result is then delivered
     * with RESULT_OK.
     */
    private static IssueSenderActivity photographed(Intent start) throws Exception {
        IssueSenderActivity sender = Robolectric.buildActivity(IssueSenderActivity.class, start).setup().get();
        shadowOf(sender).receiveResult(takePhoto(sender), Activity.RESULT_OK, null);
        return sender;
    }

    private static JSONObject pending(IssueSenderActivity sender) throws Exception {
        // After a successful send the tests expect this content to be empty.
        return new JSONObject(sender.readFromFileRaw("saveIt.txt"));
    }

    @Test
    public void missingPermissionIsAskedThenThePhotoIsSavedScaledWithTheFixAndTheFormShows() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IssueSenderActivity sender = Robolectric.buildActivity(IssueSenderActivity.class).setup().get();
        // With the permission denied, the activity must request it with code 101 as soon as it is
        // created.
        assertEquals(101, shadowOf(sender).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the result as the system would.
        sender.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(sender).receiveResult(takePhoto(sender), Activity.RESULT_OK, null);

        JSONObject report = pending(sender);
        assertEquals(44.8125, report.getDouble("lat"), 1e-9);
        assertEquals(20.4612, report.getDouble("lon"), 1e-9);
        assertTrue(report.getString("time").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // The image is stored as Base64 text; bytes 0xFF 0xD8 are the JPEG start-of-image marker.
        byte[] jpeg = Base64.decode(report.getString("image"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1600x1200 photo must be scaled to 640x480, keeping the 4:3 ratio.
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());

        assertEquals(1, ((LinearLayout) sender.findViewById(R.id.image_linear_layout)).getChildCount());
        for (int id : new int[]{R.id.comment, R.id.select_location_on_map, R.id.UsloviLinear, R.id.ButtonsLinearLayout}) {
            assertEquals(View.VISIBLE, sender.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, sender.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void photoTakenWithoutAFixIsKeptWithoutAPositionForTheMapPick() throws Exception {
        // Without the permission no position reaches the activity, yet the report keeps its image
        // and time and the map button stays visible.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IssueSenderActivity sender = photographed(null);
        JSONObject report = pending(sender);
        assertTrue(report.has("image") && report.has("time"));
        assertFalse(report.has("lat") || report.has("lon"));
        assertEquals(View.VISIBLE, sender.findViewById(R.id.select_location_on_map).getVisibility());
    }

    @Test
    public void cancelledCameraClosesTheScreen() throws Exception {
        IssueSenderActivity sender = Robolectric.buildActivity(IssueSenderActivity.class).setup().get();
        shadowOf(sender).receiveResult(takePhoto(sender), Activity.RESULT_CANCELED, null);
        assertTrue(sender.isFinishing());
    }

    @Test
    public void gpsOffLeadsToTheLocationSettingsAndBackIntoTheCamera() throws Exception {
        // With GPS off the photo button must show the GPS dialog, and its positive button must
        // open the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        IssueSenderActivity sender = Robolectric.buildActivity(IssueSenderActivity.class).setup().get();
        sender.findViewById(R.id.NastaviSlikajBTN).performClick();
        assertEquals(sender.getString(R.string.gps_network_not_enabled), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(sender).getNextStartedActivity().getAction());

        // The activity must not restart during 2 s of emulated time with GPS still off. It must
        // restart itself within 1 s once the provider is enabled, and the new instance must open
        // the camera directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(sender).getNextStartedActivity());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent again = shadowOf(sender).getNextStartedActivity();
        assertEquals(IssueSenderActivity.class.getName(), again.getComponent().getClassName());
        IssueSenderActivity back = Robolectric.buildActivity(IssueSenderActivity.class, again).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(back).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void termsShowInTheChosenScript() throws Exception {
        writeLanguage("lat");
        IssueSenderActivity sender = Robolectric.buildActivity(IssueSenderActivity.class).setup().get();
        sender.findViewById(R.id.UsloviLinear).performClick();
        assertEquals(sender.getString(R.string.terms_lat), dialogMessage());
    }

    @Test
    public void pointPickedOnTheMapReplacesThePosition() throws Exception {
        IssueSenderActivity sender = photographed(null);
        // The map pick is started for result with request code 2002, and its intent is reused to
        // build the MapActivity.
        sender.findViewById(R.id.select_location_on_map).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sender).getNextStartedActivityForResult();
        assertEquals(2002, request.requestCode);
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();
        MapView map = picker.findViewById(R.id.map);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same pixel 50 ms apart form a single tap; idling 1 s lets
        // osmdroid confirm it as a single tap rather than the start of a double tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 120, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 120, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected point comes from the map's own projection of the tapped pixel, so the check
        // holds whatever the zoom and centre.
        IGeoPoint tapped = map.getProjection().fromPixels(100, 120);
        picker.findViewById(R.id.map_confirm).performClick();
        assertTrue(picker.isFinishing());

        // receiveResult matches the pending request by its intent, then passes on the picker's
        // result code and extras.
        shadowOf(sender).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(tapped.getLatitude(), pending(sender).getDouble("lat"), 1e-9);
        assertEquals(tapped.getLongitude(), pending(sender).getDouble("lon"), 1e-9);
        // HasBeenCorrected must become the string "1" once the position comes from the map.
        assertEquals("1", sender.HasBeenCorrected);
    }

    /**
     * Types a comment, taps send with the given token in MainActivity.Token, and then waits up to
     * 20 s for exactly one stored report and a dialog before returning that report; the typed
     * comment is what the server must receive as opis.
     */
    private StandInServer.Report send(IssueSenderActivity sender, String token) throws Exception {
        ((TextInputEditText) sender.findViewById(R.id.comment)).setText("Smeće pored puta");
        // The given token is used only for the tap that sends and is restored after 1 s, so any
        // later retry carries the token the server accepted.
        String accepted = MainActivity.Token;
        MainActivity.Token = token;
        sender.findViewById(R.id.send).performClick();
        Thread.sleep(1000);
        MainActivity.Token = accepted;
        waitFor(() -> server.reports.size() == 1 && ShadowDialog.getLatestDialog() != null);
        return server.reports.get(0);
    }

    @Test
    public void reportFromTheMainScreenIsSentClosesAfterOkAndIsListedInMyReports() throws Exception {
        MainActivity main = launch();
        waitFor(() -> !MainActivity.Token.isEmpty());
        main.findViewById(R.id.PrijaveDeponijeBTN).performClick();
        IssueSenderActivity sender = photographed(shadowOf(main).getNextStartedActivity());
        StandInServer.Report report = send(sender, MainActivity.Token);
        assertEquals("GenericUser", report.user);
        assertEquals("Smeće pored puta", report.fields.get("opis"));
        // The imei field must equal the whole content of UNIQUE_MAIN.txt, untrimmed.
        assertEquals(main.readFromFile("UNIQUE_MAIN.txt"), report.fields.get("imei"));
        assertEquals("44.8125", report.fields.get("lat"));
        // The upload must be the scaled 640-wide JPEG, not the 1600-wide camera file.
        assertEquals(640, BitmapFactory.decodeByteArray(report.images.get(0), 0, report.images.get(0).length).getWidth());

        assertEquals(sender.getString(R.string.Succtext), dialogMessage());
        // After success the pending report is cleared, but the screen stays open until the
        // dialog's positive button is pressed.
        assertEquals("", sender.readFromFileRaw("saveIt.txt"));
        assertFalse(sender.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sender.isFinishing());
        assertEquals(2, MainActivity.SucCompleted);

        // Called with null to open the reports list directly; the new report must appear as its
        // only row.
        main.userIssuesInfo(null);
        waitFor(() -> main.findViewById(R.id.user_issue_list) != null
                && ((RecyclerView) main.findViewById(R.id.user_issue_list)).getChildCount() == 1);
    }

    @Test
    public void refusedReportIsSentAgainAfterTheWaitAndThenAccepted() throws Exception {
        launch();
        waitFor(() -> !MainActivity.Token.isEmpty());
        IssueSenderActivity sender = photographed(null);
        long start = System.currentTimeMillis();
        // The invalid token makes the first attempt fail. The activity must wait before retrying,
        // so at least 15 s pass before the server stores the report. The retry then reports
        // success in a toast instead of a dialog text check.
        StandInServer.Report report = send(sender, "expired-token");
        assertTrue(System.currentTimeMillis() - start >= 15000);
        assertEquals("Smeće pored puta", report.fields.get("opis"));
        assertEquals(sender.getString(R.string.Succtext), ShadowToast.getTextOfLatestToast());
        assertEquals("", sender.readFromFileRaw("saveIt.txt"));
    }
}
