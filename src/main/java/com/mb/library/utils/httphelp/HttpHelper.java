package com.mb.library.utils.httphelp;

import android.content.Context;

import com.example.http.CertManager.MyCertManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS for the protocol's transport (HttpTransaction): a connection trusts only the certificates
 * that the request names from the app's assets, or the system's when it names none.
 */
public class HttpHelper {

    private final Context mContext;

    public HttpHelper(Context context) {
        mContext = context;
    }

    public void strictHostNameVerifier(String[] assetsCerFileName, HttpsURLConnection connection) {
        try {
            KeyStore trustStore = null;
            if (assetsCerFileName != null) {
                trustStore = new MyCertManager(mContext).getKeyStore(assetsCerFileName);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, factory.getTrustManagers(), new SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
