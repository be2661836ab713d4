/*
 * Checks ApiClient.request against a StubServer on the loopback address. The callback must report
 * success with the status and body for a 200 answer, and failure with the status for a 404. Once
 * no server listens, it must report failure with -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

public class ApiClientTest {

    /**
     * Returns what the callback heard: "ok"/"failed", the status, then the body.
     */
    static List<Object> get(String path) {
        // heard is read right after request returns, so the checks hold only if the callback has
        // already run by then.
        List<Object> heard = new ArrayList<>();
        ApiClient.request("", path, false, new ApiClient.Callback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                heard.add("ok");
                heard.add(statusCode);
                heard.add(response);
            }

            @Override
            public void onFailure(int statusCode, String response) {
                heard.add("failed");
                heard.add(statusCode);
                heard.add(response);
            }
        });
        return heard;
    }

    @Test
    public void successOnlyOn2xxAndFailureOnOtherStatusesOrNoServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports for the base URL.
        StubServer server = new StubServer(0, new File("stubs/server-data"));
        ApiClient.baseUrl = "http://localhost:" + server.port();
        List<Object> ok = get("/app_link/exit1_app/magic.movement.ultrasoundscanner");
        assertEquals(List.of("ok", 200), ok.subList(0, 2));
        assertTrue(((String) ok.get(2)).contains("Bone Scanner"));
        assertEquals(List.of("failed", 404), get("/app_link/exit1_app/not.held").subList(0, 2));
        server.stop();
        assertEquals(List.of("failed", -1), get("/ads/magic.movement.ultrasoundscanner").subList(0, 2));
    }
}
