/*
 * Robolectric tests of MainActivity's navigation drawer. Each test launches the app through
 * AppTestSupport, opens the drawer without animation, and then reads labels, started intents or
 * the fragment in R.id.container. The script choice is checked through language.txt, which carries
 * over between activities launched in one test because they share the application's files
 * directory.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.obtalin.view.activities.Info;
import com.obtalin.view.activities.issue_sender.IssueSenderActivity;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.activities.main.fragments.info.InfoFragment;
import com.obtalin.view.activities.main.fragments.issue.IssueFragment;
import com.obtalin.view.activities.main.fragments.user_issue.UserIssueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 7: the drawer, its script buttons and entries, and the app info it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    /**
     * Opening with animation off and then idling the looper leaves the drawer fully open before
     * any view is read or clicked.
     */
    private MainActivity openDrawer() {
        MainActivity main = launch();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Idles first because fragment transactions committed by a click run later on the main thread.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void scriptButtonsRelabelEverythingAtOnceAndTheChoiceSurvivesARestart() {
        MainActivity main = openDrawer();
        assertEquals(main.getString(R.string.menu_user_issues), text(main, R.id.nav_user_issues));
        assertEquals(main.getString(R.string.logged_user), main.header_id.getText().toString());

        // One click must write "lat" and a newline to language.txt and relabel the title, the
        // drawer entries, the main screen texts and the header at once, with no restart.
        main.lat_button.performClick();
        assertEquals("lat\n", main.readFromFile("language.txt"));
        assertEquals("Divlje deponije", main.getSupportActionBar().getTitle().toString());
        // Each pair is a view id followed by the string resource it must show; the report button
        // reuses the menu entry's Latin text.
        for (int[] label : new int[][]{{R.id.nav_make_issue, R.string.menu_issue_lat}, {R.id.nav_user_issues, R.string.menu_user_issues_lat},
                {R.id.nav_info, R.string.menu_info_lat}, {R.id.rep_id, R.string.main_title_lat}, {R.id.podrzaoID, R.string.podrzaoID_lat},
                {R.id.pomozite_nam, R.string.pomozite_nam_lat}, {R.id.PrijaveDeponijeBTN, R.string.menu_issue_lat}}) {
            assertEquals(main.getString(label[1]), text(main, label[0]));
        }
        assertEquals(main.getString(R.string.logged_user_lat), main.header_id.getText().toString());

        // A second launch reads the saved file, so it must start in Latin without any click.
        MainActivity restarted = openDrawer();
        assertEquals("Divlje deponije", restarted.getSupportActionBar().getTitle().toString());
        assertEquals(main.getString(R.string.menu_info_lat), text(restarted, R.id.nav_info));

        restarted.cir_button.performClick();
        assertEquals("Дивље депоније", restarted.getSupportActionBar().getTitle().toString());
        assertEquals(main.getString(R.string.menu_info), text(restarted, R.id.nav_info));
    }

    @Test
    public void entriesOpenTheReportScreenTheWebMapAndTheInfoScreen() {
        MainActivity main = openDrawer();
        main.prijaviDepID.performClick();
        assertEquals(IssueSenderActivity.class.getName(), nextStarted(main));

        // This entry must open a browser VIEW intent for the public map page rather than an
        // activity of the app.
        main.all_openID.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://nrizgis.sepa.gov.rs/kdd/", browser.getDataString());

        main.app_infoID.performClick();
        assertEquals(Info.class.getName(), nextStarted(main));
    }

    @Test
    public void boundHandlersSwapTheContainerAndAppInfoFollowsTheScript() throws Exception {
        // Written before launch, so the info fragment created later reads "lat" and shows the
        // Latin text.
        writeLanguage("lat");
        MainActivity main = openDrawer();
        main.findViewById(R.id.nav_user_issues).performClick();
        assertTrue(shown(main) instanceof UserIssueFragment);

        main.podrzaoID.performClick();
        Fragment info = shown(main);
        assertTrue(info instanceof InfoFragment);
        assertEquals(main.getString(R.string.app_info_text_lat), ((TextView) info.getView()).getText().toString());

        // Clicking the header returns the container to the issue types list.
        main.header_id.performClick();
        assertTrue(shown(main) instanceof IssueFragment);
    }
}
