/*
 * Calls HttpClient.post directly and checks the return_code in the JSON body it returns on
 * failure: 500 for a non-200 answer, 13 for a refused connection.
 */
package com.ixvito.joyschool.teacher.net;

import static org.junit.Assert.assertEquals;

import com.ixvito.joyschool.teacher.AppCase;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The failure bodies HttpClient.post hands the callers in place of a server's answer. */
public class HttpClientTest extends AppCase {

    /**
     * Reads result.return_code and throws if the body lacks it.
     */
    private static String code(String body) throws Exception {
        return new JSONObject(body).getJSONObject("result").getString("return_code");
    }

    @Test
    public void aStatusOtherThan200GivesCode500() throws Exception {
        assertEquals("500", code(HttpClient.post(RuntimeEnvironment.getApplication(), "http://203.0.113.10:81/no/such/endpoint/", "{}")));
    }

    @Test
    public void aRefusedConnectionGivesCode13() throws Exception {
        String port = System.getProperty("http.proxyPort");
        int closed;
        // Binding port 0 gets a free port, which is closed again so nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            assertEquals("13", code(HttpClient.post(RuntimeEnvironment.getApplication(), "http://203.0.113.10:81/user/get/", "{}")));
        } finally {
            // Restores the proxy port even when the assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
