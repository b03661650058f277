package app.http;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP clients for the sign-in providers' endpoints: https is checked against the given trust
 * store (the provider's certificate), http is plain. Connect and read time out after 15 s.
 */
public final class SslHttpClientFactory {
    private SslHttpClientFactory() {
    }

    /**
     * @param trustStore the certificates https servers are checked against; null trusts the
     *                   system's certificates
     * @param protocol   the TLS protocol name ("TLS"); the SSL socket factory picks it by default
     */
    public static HttpClient createClient(KeyStore trustStore, String protocol) throws Exception {
        SSLSocketFactory sslFactory = trustStore == null ? SSLSocketFactory.getSocketFactory() : new SSLSocketFactory(trustStore);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sslFactory, 443));
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
