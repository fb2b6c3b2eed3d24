/*
 * Robolectric tests of start-up and the main screen against the StandInServer. LoginActivity must
 * finish at once and hand over to MainActivity. MainActivity stores a numeric device id in
 * UNIQUE_MAIN.txt and obtains a token. The main screen's title, report button and help text must
 * follow the script saved in language.txt.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obtalin.view.activities.issue_sender.IssueSenderActivity;
import com.obtalin.view.activities.login.LoginActivity;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.activities.main.fragments.issue.IssueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launch and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void launchSkipsLoginKeepsTheDeviceIdAndGetsTheToken() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        MainActivity main = launch();
        String deviceId = main.readFromFile("UNIQUE_MAIN.txt");
        // The trimmed id must be all digits and at least 17 long.
        assertTrue(deviceId.trim().matches("\\d{17,}"));
        waitFor(() -> !MainActivity.Token.isEmpty());

        String firstToken = MainActivity.Token;
        // A second launch must reuse the stored id exactly, untrimmed, yet still request a token,
        // which is expected to differ from the first.
        assertEquals(deviceId, launch().readFromFile("UNIQUE_MAIN.txt"));
        waitFor(() -> !MainActivity.Token.equals(firstToken));
    }

    @Test
    public void mainScreenShowsLabelsInTheChosenScriptAndOpensTheReportScreen() throws Exception {
        MainActivity main = launch();
        assertEquals("Дивље депоније", main.getSupportActionBar().getTitle().toString());
        TextView button = main.findViewById(R.id.PrijaveDeponijeBTN);
        assertEquals(main.getString(R.string.menu_issue), button.getText().toString());
        assertEquals(main.getString(R.string.pomozite_nam), main.pomozite_nam.getText().toString());
        // Idling lets the committed fragment transaction run before the container is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof IssueFragment);

        button.performClick();
        assertEquals(IssueSenderActivity.class.getName(), nextStarted(main));

        writeLanguage("lat");
        MainActivity latin = launch();
        assertEquals("Divlje deponije", latin.getSupportActionBar().getTitle().toString());
        assertEquals(main.getString(R.string.menu_issue_lat), ((TextView) latin.findViewById(R.id.PrijaveDeponijeBTN)).getText().toString());
        // For the help text only a difference from the default script is checked.
        assertNotEquals(main.pomozite_nam.getText().toString(), latin.pomozite_nam.getText().toString());
    }
}
