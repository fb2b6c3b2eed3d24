/*
 * Robolectric check that the Info activity takes its title and texts from the default resources
 * before language.txt is written, and from the _lat resources once the file holds "lat".
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obtalin.view.activities.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the Info screen follows the chosen script. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTestSupport {

    private static String text(Info info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void titleAndTextsFollowTheChosenScript() throws Exception {
        // Built before the file exists, so every text must come from the default resources.
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        assertEquals(info.getString(R.string.info_app), info.getSupportActionBar().getTitle().toString());
        assertEquals(info.getString(R.string.app_info_text), text(info, R.id.app_info_text));
        assertEquals(info.getString(R.string.ConditionsBodyID), text(info, R.id.ConditionsBodyID));

        // Info reads the script when it is created, so a new activity is built after writing the
        // file.
        writeLanguage("lat");
        info = Robolectric.buildActivity(Info.class).setup().get();
        assertEquals(info.getString(R.string.info_app_lat), info.getSupportActionBar().getTitle().toString());
        assertEquals(info.getString(R.string.app_info_text_lat), text(info, R.id.app_info_text));
        assertEquals(info.getString(R.string.NaslovID_lat), text(info, R.id.NaslovID));
        assertEquals(info.getString(R.string.ConditionsNaslovID_lat), text(info, R.id.ConditionsNaslovID));
        assertEquals(info.getString(R.string.ConditionsBodyID_lat), text(info, R.id.ConditionsBodyID));
        assertEquals(info.getString(R.string.BpodrzaoID_lat), text(info, R.id.BpodrzaoID));
    }
}
