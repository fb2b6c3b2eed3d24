/*
 * Checks the user's report list end to end. A report is posted straight to the server's
 * PrijavaDeponijeAPI form endpoint with OkHttp, then MainActivity's list is opened, and its single
 * row is checked for Cyrillic text, the formatted date, hidden empty fields and the status dialog
 * shown on click.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.view.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Job 6: "my reports" lists what the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class UserIssuesTest extends AppTestSupport {

    @Test
    public void myReportsListsTheServersReportsTransliteratedWithEmptyFieldsHidden() throws Exception {
        MainActivity main = launch();
        waitFor(() -> !MainActivity.Token.isEmpty());
        // Built in the form endpoint's shape: the server turns dateTime from dd/MM/yyyy HH:mm:ss
        // into 2023-05-17T14:30:59. No gpsAddress or objectName is sent, so both come back empty.
        FormBody report = new FormBody.Builder().add("lat", "44.81").add("long", "20.46").add("base64", "AQID")
                .add("dateTime", "17/05/2023 14:30:59").add("opis", "Smeće kod reke").add("imei", "123").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.root() + "api/PrijavaDeponijeAPI")
                .post(report).header("Authorization", "Bearer " + MainActivity.Token).build()).execute()) {
            assertEquals(200, response.code());
        }

        // The list loads asynchronously, so the test waits until exactly one row has been laid
        // out.
        main.userIssuesInfo(null);
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.user_issue_list);
            return list != null && list.getChildCount() == 1;
        });
        View row = ((RecyclerView) main.findViewById(R.id.user_issue_list)).getChildAt(0);
        // The Latin opis comes back in Cyrillic, and the date shows hour and minute before the day
        // and drops the seconds.
        assertEquals("Коментар: Смеће код реке", ((TextView) row.findViewById(R.id.user_issue_description)).getText().toString());
        assertEquals("Послато: 14:30h, 17.05.2023.", ((TextView) row.findViewById(R.id.user_issue_date)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.user_issue_gps_address).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.user_issue_object_name).getVisibility());

        // The dialog shows the status description that the server attaches to every issue it
        // returns.
        row.performClick();
        assertEquals("Пријава је примљена и чека обраду.", dialogMessage());
    }
}
