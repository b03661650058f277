/*
 * Builds in-memory KeyStore objects from X.509 certificate files in the app's assets, reached
 * through the Context given to the constructor. loadKeyStore parses one asset into a PKCS12 store
 * from the BC provider under the alias "trust". createTrustStore parses each named asset through
 * loadCertificate into a store of the platform default type. Both public methods catch checked
 * failures, print the stack trace and return whatever store exists at that point, so a caller may
 * receive null.
 */
package app.cert;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * 保存本地SSL证书
 */
public class CertificateStore {

	Context context;

	public CertificateStore(Context context) {
		this.context = context;
	}

/** 取出证书文件
 * 
 */
private static Certificate loadCertificate(Context context, String url) throws CertificateException, IOException {
    // The factory is obtained before the stream is opened, and the finally block closes the stream
    // whether parsing returns or throws; exceptions propagate to createTrustStore.
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    InputStream caInput = context.getResources().getAssets().open(url);

    try {
        return cf.generateCertificate(caInput);
    } finally {
        if (caInput != null) {
            caInput.close();
        }
    }
}

	/**
	 * 读取证书
     * @param name 证书文件名
     * @return 证书库，证书库创建前失败时为null
	 */
	public KeyStore loadKeyStore(String name) {
		AssetManager assetManager = context.getResources().getAssets();

		KeyStore keyStore = null;
		InputStream caInput = null;
		try {
			// Client key store
			caInput = assetManager.open(name);

			// Certificate factory
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

			Certificate certificate = certificateFactory.generateCertificate(caInput);

			keyStore = KeyStore.getInstance("PKCS12", "BC");
			// Loading with a null stream creates an empty store, which must happen before any
			// entry can be added.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", certificate);
		} catch (CertificateException | KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | IOException e) {
			e.printStackTrace();
		} finally {
			if (caInput != null) {
				try {
					caInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return keyStore;
	}


	/**
	 * 创建trust证书
     * @param certUrls 证书文件名
     * @return 证书库，创建失败时为null
     */
	public KeyStore createTrustStore(String... certUrls) {
		KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            // Aliases follow argument order: two files give trustca_0 and trustca_1, and no
            // arguments give an empty, non-null store.
            for(int i = 0; i < certUrls.length; i++) {
                Certificate cert = loadCertificate(context, certUrls[i]);
                trustStore.setCertificateEntry("trustca_" + i, cert);
            }

        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }

		return trustStore;
	}

}
