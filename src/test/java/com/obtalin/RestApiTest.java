/*
 * Drives the app's API layer against the in-process StandInServer that AppTestSupport provides as
 * server, with app, launch and waitFor also inherited from it. Each test calls a repository or
 * view model, waits on its LiveData for an ApiResponse that has finished loading, and checks the
 * server code, data or throwable. Between two requests on the same LiveData the value is set back
 * to null; otherwise answer would return the earlier response at once. The upload test also reads
 * the Report the server stored, to compare the sent fields and image bytes.
 */
package com.obtalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.Issue;
import com.obtalin.model.rest.ManagedUserVM;
import com.obtalin.repository.issue_sender.IssueSenderRepository;
import com.obtalin.stubs.StandInServer;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view_model.main.user_issue.UserIssueViewModel;
import com.obtalin.view_model.register.RegisterViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Jobs 12 and 13: uploads and registration through UserApi, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class RestApiTest extends AppTestSupport {

    /**
     * Polls until the LiveData holds a response whose loading flag is off, so a loading value
     * posted first is skipped. A null value counts as no answer yet, which is why callers clear it
     * before the next request.
     */
    private static <T> ApiResponse<T> answer(MutableLiveData<ApiResponse<T>> liveData) throws InterruptedException {
        waitFor(() -> liveData.getValue() != null && !liveData.getValue().getIsLoading());
        return liveData.getValue();
    }

    /**
     * Sends one report with fixed fields and the given images, then checks that the returned Issue
     * has one document per image (zero for null) and the sent description. It returns the server's
     * most recent Report and assumes no other request stored one in between.
     */
    private StandInServer.Report upload(byte[][] images) throws InterruptedException {
        IssueSenderRepository repository = IssueSenderRepository.getInstance(app);
        repository.uploadMultiDocumentIfExists("2023-05-17T14:30:00", images, "Smeće", 2L, "device-7", MainActivity.Token,
                44.8, 20.4, "Bulevar 1", "Ulica 2", "Pilana", "Mesto", "Pera", "Adresa 3", "Beograd", "p@x.rs", "060");
        ApiResponse<Issue> answer = answer(repository.getIssueResponse());
        assertEquals(200, (int) answer.getServerCode());
        assertEquals(images == null ? 0 : images.length, answer.getData().getDocuments().size());
        assertEquals("Smeće", answer.getData().getDescription());
        // Cleared so that the next upload's answer waits for a new response instead of returning
        // this one.
        repository.getIssueResponse().setValue(null);
        return server.reports.get(server.reports.size() - 1);
    }

    @Test
    public void uploadsWithAndWithoutImagesReachTheServerWithTheirFields() throws Exception {
        launch();
        // Uploads carry MainActivity.Token, so the test waits until the launched activity has
        // obtained one; the server answers 401 to a token it did not issue.
        waitFor(() -> !MainActivity.Token.isEmpty());
        StandInServer.Report withImages = upload(new byte[][]{{1, 2, 3}, {4, 5}});
        assertEquals(2, withImages.images.size());
        // Images are stored in the order sent, so index 1 holds the second array.
        assertArrayEquals(new byte[]{4, 5}, withImages.images.get(1));
        Map<String, String> fields = withImages.fields;
        String[][] expected = {{"comment", "Smeće"}, {"issueTypeId", "2"}, {"createdDate", "2023-05-17T14:30:00"},
                {"deviceCode", "device-7"}, {"latitude", "44.8"}, {"longitude", "20.4"}, {"gpsAddress", "Bulevar 1"},
                {"userAddress", "Ulica 2"}, {"objectName", "Pilana"}, {"objectPlace", "Mesto"}, {"userName", "Pera"},
                {"userResidenceAddress", "Adresa 3"}, {"userPlace", "Beograd"}, {"userEmail", "p@x.rs"}, {"userPhone", "060"}};
        // Each pair is a field name and its expected value, and the name is also the failure
        // message. Numbers are compared as strings such as 44.8 and 2, the way the server reads
        // them from the request query.
        for (String[] field : expected) {
            assertEquals(field[0], field[1], fields.get(field[0]));
        }

        // The server stores no images when the request body is not multipart, but the query fields
        // still arrive.
        StandInServer.Report withoutImages = upload(null);
        assertEquals(0, withoutImages.images.size());
        assertEquals("Pilana", withoutImages.fields.get("objectName"));
    }

    @Test
    public void registrationSucceedsOnceForAName() throws Exception {
        RegisterViewModel viewModel = new RegisterViewModel(app);
        viewModel.registerUser(new ManagedUserVM("pera", "tajna123"));
        assertEquals(201, (int) answer(viewModel.getUserRegisterResponse()).getServerCode());
        viewModel.getUserRegisterResponse().setValue(null);
        // The server keeps one account per username, so a second registration of pera is refused
        // with 400 even with a different password.
        viewModel.registerUser(new ManagedUserVM("pera", "druga456"));
        assertEquals(400, (int) answer(viewModel.getUserRegisterResponse()).getServerCode());
    }

    @Test
    public void unknownTokenAndServerDownReachTheLiveDataAsErrors() throws Exception {
        UserIssueViewModel viewModel = new UserIssueViewModel(app);
        viewModel.getUserIssues("not-a-token");
        ApiResponse<List<Issue>> refused = answer(viewModel.getUserIssuesResponse());
        // The server has no user for this token, so it answers 401 and the response carries no
        // data.
        assertEquals(401, (int) refused.getServerCode());
        assertNull(refused.getData());

        // With the server stopped, the call gets no HTTP answer, so the response holds a throwable
        // and no server code, and loading still ends.
        server.stop();
        viewModel.getUserIssuesResponse().setValue(null);
        viewModel.getUserIssues("not-a-token");
        ApiResponse<List<Issue>> down = answer(viewModel.getUserIssuesResponse());
        assertNotNull(down.getThrowable());
        assertNull(down.getServerCode());
        assertFalse(down.getIsLoading());
    }
}
