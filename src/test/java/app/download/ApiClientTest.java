/*
 * Runs ApiClient end to end against a JDK HttpServer on the loopback address, so the request's
 * real headers and multipart body can be checked. The handler copies the DMAuthorization header,
 * the Content-Type and the body into one buffer, separated by newlines, and answers a fixed JSON;
 * the test then checks the bytes execute2 returns and the recorded request. The request overrides
 * getBody to return null so that the attached file alone makes up the body.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** ApiClient against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void aFormPostWithFilesAndNoDocumentUploadsTheFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        StringBuilder received = new StringBuilder();
        // Port 0 lets the system pick a free port; the real one is read back from getAddress when
        // the URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Runs on the server's own thread; received is read only after execute2 has returned, and
        // the handler appends before it answers.
        http.createContext("/upload", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                for (int n; (n = body.read(buf)) != -1; ) {
                    in.write(buf, 0, n);
                }
            }
            // getFirst returns null for a missing header, which would append "null" and fail the
            // startsWith check.
            received.append(exchange.getRequestHeaders().getFirst("DMAuthorization")).append('\n')
                    .append(exchange.getRequestHeaders().getFirst("Content-Type")).append('\n')
                    .append(in.toString("UTF-8"));
            // The length is sent ahead, so the client gets a Content-Length for the whole answer.
            byte[] ok = "{\"error_code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        http.start();
        try {
            // A request that carries only its files, with no protocol document.
            ApiRequest request = new ApiRequest(context, "http://127.0.0.1:" + http.getAddress().getPort() + "/upload",
                    "upload/photos", new JSONObject(), null) {
                @Override
                public byte[] getBody() {
                    // No document body, the case under test; the form part must then come from the
                    // files alone.
                    return null;
                }
            };
            request.setContentType(ApiRequest.ContentType.FormData);
            request.setFiles(Collections.singletonList(FormFile.create(photo.getPath(), true)));

            // execute2 gives back the answer's raw bytes, or null, which the next assert turns
            // into a null string instead of throwing.
            byte[] answer = new ApiClient(context, request, null).execute2();

            assertEquals("{\"error_code\":0}", answer == null ? null : new String(answer, StandardCharsets.UTF_8));
            // Signed as an empty document is: md5 of the salt alone, lower-cased.
            assertTrue(received.toString(), received.toString().startsWith(
                    hash.Md5Util.md5("acmeshop".getBytes(StandardCharsets.UTF_8)).toLowerCase() + "\nmultipart/form-data"));
            // The part's filename is the file's name without its directory.
            assertTrue(received.toString(), received.toString().contains("filename=\"photo.jpg\""));
            assertTrue(received.toString(), received.toString().contains("photo bytes"));
        } finally {
            // In finally, so the server stops even when an assert fails; 0 means no wait for open
            // exchanges.
            http.stop(0);
        }
    }
}
