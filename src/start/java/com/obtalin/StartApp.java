/*
 * Robolectric run that starts the app the way a launcher would, with native graphics and a 360x640
 * dp xhdpi screen. It points the saved server root at a StandInServer and lets LoginActivity hand
 * over to MainActivity through its next started Intent. It then pumps the main looper until the
 * token and the issue types have arrived and lays the window out. Finally it prints what the main
 * screen shows and writes the rendered window to a PNG file.
 */
package com.obtalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.stubs.StandInServer;
import com.obtalin.utils.Constants;
import com.obtalin.view.activities.login.LoginActivity;
import com.obtalin.view.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, under Robolectric and against the stand-in server: launches
 * LoginActivity, follows it to MainActivity, prints what the main screen shows and saves a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // The root must be saved before any activity is built, because ApiClient reads it from the
        // settings each time it builds UserApi.
        SharedPreferencesHelper.getInstance().saveParameter(RuntimeEnvironment.getApplication(), Constants.SERVER_ROOT, server.root());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView issueTypes = main.findViewById(com.obtalin.R.id.issue_list);
        // Waits at most 200 rounds of 25 ms, about 5 s plus idle time, and stops early once the
        // token is set and the adapter holds items. When the time runs out the run goes on and
        // prints whatever has arrived.
        for (int i = 0; i < 200 && (MainActivity.Token.isEmpty() || issueTypes.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = main.getWindow().getDecorView();
        // 1080x1920 pixels is 360x640 dp at the xhdpi factor of 3. Measuring and laying out the
        // decor by hand gives the RecyclerView children to read and a laid-out tree to draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);

        System.out.println("LoginActivity finished: " + login.isFinishing() + ", started " + next.getComponent().getClassName());
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        System.out.println("Help text: " + main.pomozite_nam.getText());
        System.out.println("Report button: " + ((TextView) main.findViewById(com.obtalin.R.id.PrijaveDeponijeBTN)).getText());
        for (int i = 0; i < issueTypes.getChildCount(); i++) {
            System.out.println("Issue type: " + ((TextView) issueTypes.getChildAt(i).findViewById(com.obtalin.R.id.issue_description)).getText());
        }
        System.out.println("Device id (UNIQUE_MAIN.txt): " + main.readFromFile("UNIQUE_MAIN.txt").trim());
        System.out.println("Token received: " + !MainActivity.Token.isEmpty());

        // PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
