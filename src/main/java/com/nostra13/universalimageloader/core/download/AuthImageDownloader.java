/*
 * Image downloader for https URIs that first tries a plain connection and, only if the TLS
 * handshake fails, retries with a hostname check limited to a configurable host set; other schemes
 * go to BaseImageDownloader. The host set comes from a constructor or setVerifierList and is read
 * each time a handshake is verified. strictHostNameVerifier separately installs a socket factory
 * whose server check delegates to a trust manager built from assetsCerFileName, or from the
 * platform default when none is set, storing that manager in x509TM.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.http.CertManager.MyCertManager;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AuthImageDownloader extends BaseImageDownloader {
    public static final String TAG = AuthImageDownloader.class.getName();
    /**
     * Every constructor replaces this set, so it is null when no list is given; the fallback
     * verifier then rejects every host.
     */
    LinkedHashSet<String> mVerifierList = new LinkedHashSet<String>();
    X509TrustManager x509TM;
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout, LinkedHashSet<String> hostnameList) {
        super(context, connectTimeout, readTimeout);
        mVerifierList = hostnameList;
    }

    public AuthImageDownloader(Context context) {
        // Defaults are 5000 ms to connect, 20000 ms to read, and no host list.
        this(context, 5 * 1000, 20 * 1000);
    }

    public AuthImageDownloader(Context context, LinkedHashSet<String> hostnameList) {
        this(context, 5 * 1000, 20 * 1000, hostnameList);
    }

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        this(context, connectTimeout, readTimeout, null);
    }

    /**
     * The fallback verifier reads this field when it runs, not when it is created, so the new set
     * applies to every later handshake.
     */
    public void setVerifierList(LinkedHashSet<String> hostnames) {
        mVerifierList = hostnames;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        InputStream stream;
        if (Scheme.ofUri(imageUri) == Scheme.HTTPS) {
            URL url = null;
            try {
                url = new URL(imageUri);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            }

            InputStream is = null;

            // Only a handshake failure is caught here, which leaves is null to trigger the retry;
            // timeouts and other IO errors propagate to the caller.
            try {
                URLConnection con = url.openConnection();
                con.setConnectTimeout(connectTimeout);
                con.setReadTimeout(readTimeout);
                is = con.getInputStream();
            } catch (SSLHandshakeException e) {
                e.printStackTrace();
            }

            if (is == null) {

                // The retry opens a second connection; the first one is not reused.
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

                https.setConnectTimeout(connectTimeout);

                https.setReadTimeout(readTimeout);

                // Accept only hosts that are in the list or are subdomains of one of its entries
                https.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        System.out.println("ImageDowmloader :" + hostname);
                        // An exact match is tried first, then a suffix match on a dot boundary:
                        // with "example.com" listed, "img.example.com" passes but "badexample.com"
                        // does not, and empty entries are skipped.
                        if (mVerifierList != null) {
                            if (mVerifierList.contains(hostname)) {
                                return true;
                            }
                            for (String aHost : mVerifierList) {
                                if (!TextUtils.isEmpty(aHost) && !TextUtils.isEmpty(hostname) && hostname.endsWith("." + aHost)) {
                                    return true;
                                }
                            }
                            return false;
                        } else {
                            return false;
                        }
                    }
                });

                // The verifier is set before connect because it is consulted during the handshake.
                https.connect();

                is = https.getInputStream();

            }
            // is is non-null here, since the retry's getInputStream either returns a stream or
            // throws.
            stream = new FlushedInputStream(new BufferedInputStream(is));
        } else {
            stream = super.getStreamFromNetwork(imageUri, extra);
        }

        return stream;
    }

    /**
     * File names given to MyCertManager.getKeyStore; when null, strictHostNameVerifier uses the
     * platform's default trust store.
     */
    String[] assetsCerFileName;

    /**
     * Only sets the connection's socket factory and does not connect, so it must run before
     * connect to affect the handshake.
     */
    protected void strictHostNameVerifier(HttpsURLConnection sURLConnection) {
        KeyStore truststore = null;
        if (assetsCerFileName != null) {
            MyCertManager myCert = new MyCertManager(context);
            truststore = myCert.getKeyStore(assetsCerFileName);
        }
        TrustManager[] tm;

        // Starts empty so that a failed factory setup yields no trust manager to pick, and x509TM
        // then keeps whatever it held before.
        tm = new TrustManager[0];
        if (truststore != null) {
            try {
                final TrustManagerFactory tmFactory = TrustManagerFactory.getInstance("X509");
                tmFactory.init(truststore);
                tm = tmFactory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                // A null key store makes the factory use the system's installed trust anchors.
                tmFactory.init((KeyStore) null);
                tm = tmFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        // Takes the first X509TrustManager the factory returned, because the wrapper below
        // delegates through that interface.
        for (int tmLen = 0; tmLen < tm.length; tmLen++) {
            if (tm[tmLen] instanceof X509TrustManager) {
                x509TM = (X509TrustManager) tm[tmLen];
                break;
            }
        }

        // Server chains are judged by x509TM, which is read when a handshake runs, so a later call
        // to this method also changes the trust used by connections configured earlier.
        TrustManager[] trustManager = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws
                    CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws
                    CertificateException {
                x509TM.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so this context presents no client certificate; on a
            // setup exception the error is printed and the connection keeps its previous factory.
            sslContext.init(null, trustManager, new SecureRandom());
            sURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
