package app.download2;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher implements Fetcher {

    @NonNull @Override public Response fetch(@NonNull String url) throws IOException {
        // The cast throws ClassCastException for a URL that is not HTTP, and a malformed URL
        // throws MalformedURLException, a kind of IOException.
        HttpURLConnection below = (HttpURLConnection) new URL(url).openConnection();
        below.setRequestMethod("GET");
        // Blocks until the connection opens, so fetch must run off the main thread.
        below.connect();
        return new ConnectionResponse(below);
    }
}
