/*
 * Installs on an HTTPS connection an SSL socket factory whose server check accepts a certificate
 * chain when any collected X509 trust manager accepts it. configureSsl first builds trust managers
 * from a key store that CertificateStore creates from the given certificate file names. It then
 * adds the platform default trust managers, and both sets go into the shared trustManagers list. A
 * single composite X509TrustManager tries the list entries in order, and a TLS SSLContext built
 * with it supplies the factory set on the connection.
 */
package app.net;

import android.content.Context;

import app.cert.CertificateStore;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustConfigurator {
    Context context;
    /**
     * Read by the composite manager's checkServerTrusted each time a handshake runs, through the
     * outer instance, not as a copy taken when the context is built.
     */
    ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    public CustomTrustConfigurator(Context context) {
        this.context = context;
    }

    public void configureSsl(String[] certFileNames, HttpsURLConnection conn) {

        // Stays null when no file names are given or the store builder returns null; this skips
        // the custom managers and leaves only the defaults below.
        KeyStore trustKeystore = null;

        if (certFileNames != null) {
            trustKeystore = new CertificateStore(context).createTrustStore(certFileNames);
        }

        if(trustKeystore != null) {
            try {
                TrustManagerFactory tmf =
                        TrustManagerFactory.getInstance("X509");

                tmf.init(trustKeystore);

                TrustManager[] trustManagers = tmf.getTrustManagers();

                for (TrustManager tm : trustManagers) {
                    if(tm instanceof X509TrustManager) {
                        this.trustManagers.add((X509TrustManager) tm);
                    }
                }
            } catch (Exception e) {
                // A failure while building the custom managers is only logged; the default
                // managers are still added and used.
                e.printStackTrace();
            }
        }

        try {

            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // A null key store makes the factory use the platform's default trusted CA
            // certificates.
            tmf.init((KeyStore) null);

            TrustManager[] trustManagers = tmf.getTrustManagers();

            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) tm);
                }
            }


        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        // Custom managers were added first, so they are tried before the defaults.
        TrustManager[] compositeTrustManagers = {

                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        boolean isTrusted = false;

                        // A rejection only moves on to the next manager. The throw below is
                        // reached only when every manager rejects the chain, or when the list is
                        // empty.
                        for(TrustManager tm: trustManagers) {

                            if(!(tm instanceof X509TrustManager)) {
                                continue;
                            }
                            try {

                                ((X509TrustManager) tm).checkServerTrusted(x509Certificates, s);
                                isTrusted = true;
                                break;
                            } catch (CertificateException ce) {
                                continue;
                            }
                        }

                        if(!isTrusted) {
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };


        try {

            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, compositeTrustManagers, new SecureRandom());

            // With a null connection the context is still built but then discarded, so the call
            // only fills trustManagers.
            if (conn != null) {
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
            }

        } catch (NoSuchAlgorithmException e) {
            // If creating or initialising the context fails, the error is logged and the
            // connection keeps whatever socket factory it had.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
