package com.obtalin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.obtalin.repository.issue_sender.IssueSenderRepository;
import com.obtalin.repository.main.issue.IssueRepository;
import com.obtalin.repository.main.user_issue.UserIssueRepository;
import com.obtalin.repository.register.RegisterRepository;
import com.obtalin.stubs.StandInServer;
import com.obtalin.utils.Constants;
import com.obtalin.view.activities.login.LoginActivity;
import com.obtalin.view.activities.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for each test, points the app at it and resets the app's static
 * state (repository singletons, token), since every test gets a new Application.
 */
public abstract class AppTestSupport {

    protected Application app;
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons keep the Application they were first given; AndroidViewModelFactory too.
        for (Class<?> singleton : new Class<?>[]{IssueRepository.class, UserIssueRepository.class,
                RegisterRepository.class, IssueSenderRepository.class, ViewModelProvider.AndroidViewModelFactory.class}) {
            Field instance = singleton.getDeclaredField(singleton.getSimpleName().endsWith("Factory") ? "sInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MainActivity.Token = "";
        MainActivity.FromSetting = false;
        server = StandInServer.start();
        SharedPreferencesHelper.getInstance().saveParameter(app, Constants.SERVER_ROOT, server.root());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, and fails when it does not within 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Launches the app as Android does: LoginActivity, then the MainActivity it starts. */
    protected MainActivity launch() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    protected void writeLanguage(String language) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "language.txt"))) {
            out.write(language.getBytes());
        }
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The class name of the activity that the given one started last, or null. */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
