/*
 * Adapts an open HttpURLConnection to Response. The status checks read the connection's response
 * code, the body comes from its input stream, and close disconnects the connection.
 */
package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The {@link Response} of an {@link HttpURLConnection} that {@link UrlFetcher} opened: complete on a
 * 2xx status; closing it disconnects.
 */
public class ConnectionResponse implements Response {

    @NonNull private final HttpURLConnection connection;

    public ConnectionResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override public boolean isComplete() {
        try {
            // Integer division keeps only the status class: 204 gives 2 and 304 gives 3, so only
            // codes 200 to 299 count as complete.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    @Nullable @Override public String contentType() {
        return connection.getContentType();
    }

    @Nullable @Override public String getStatusMessage() {
        try {
            // Returns null for a complete response; otherwise the message names the address, the
            // code and the server's reason text.
            return isComplete() ? null : "Unable to fetch " + connection.getURL() + ". Failed with "
                    + connection.getResponseCode() + "\n" + connection.getResponseMessage();
        } catch (IOException e) {
            // If reading the status fails, the I/O error's own message is returned instead.
            return e.getMessage();
        }
    }

    @NonNull @Override public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    @Override public void close() {
        connection.disconnect();
    }
}
