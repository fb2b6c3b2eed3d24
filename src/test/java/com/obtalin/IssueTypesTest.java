/*
 * Robolectric tests of the issue types list. One runs the whole app against the StandInServer and
 * checks icons, descriptions and both tap actions on the rows. The other gives IssueAdapter a
 * Gson-parsed list directly to check its ordering.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtalin.model.rest.IssueType;
import com.obtalin.view.activities.issue_sender.IssueSenderActivity;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.adapters.issue.IssueAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: the issue types from the server on the first screen. */
@RunWith(RobolectricTestRunner.class)
public class IssueTypesTest extends AppTestSupport {

    @Test
    public void firstScreenListsTheServersTypesWithIconsAndTheirTapsAct() throws Exception {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.issue_list);
        // Rows appear only after the server answers, so the test waits up to 20 s, and it expects
        // exactly four types.
        waitFor(() -> list.getChildCount() == 4);
        // Icons are expected by row position, first to fourth, so they follow the order in which
        // the adapter lays the types out.
        int[] icons = {R.drawable.ic_bill, R.drawable.ic_worker, R.drawable.ic_job, R.drawable.ic_other};
        for (int i = 0; i < 4; i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.issue_image);
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        TextView second = list.getChildAt(1).findViewById(R.id.issue_description);
        assertEquals("Грађевински отпад", second.getText().toString());

        // The info icon must show the type's description, the same text as the row, in a dialog.
        list.getChildAt(1).findViewById(R.id.issue_info).performClick();
        assertEquals("Грађевински отпад", dialogMessage());

        list.getChildAt(2).findViewById(R.id.issue_image).performClick();
        assertEquals(IssueSenderActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void adapterSortsTypesById() {
        Gson gson = new Gson();
        List<IssueType> types = new ArrayList<>(Arrays.asList(gson.fromJson(
                "[{\"id\":3,\"description\":\"c\"},{\"id\":1,\"description\":\"a\"},{\"id\":4,\"description\":\"d\"},{\"id\":2,\"description\":\"b\"}]",
                IssueType[].class)));
        // Both click handlers are null because no view is bound. setItems alone must reorder ids
        // 3, 1, 4, 2 into 1, 2, 3, 4, so the descriptions read a, b, c, d.
        IssueAdapter adapter = new IssueAdapter(app, null, null, null);
        adapter.setItems(types);
        String[] order = new String[adapter.getItemCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = adapter.getIssueType(i).getDescription();
        }
        assertArrayEquals(new String[]{"a", "b", "c", "d"}, order);
    }
}
