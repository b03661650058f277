/*
 * Builds KeyStore objects holding X.509 certificates read from the app's assets, for use as trust
 * material. Both getKeyStore overloads open assets through the stored Context, and the varargs one
 * parses each file with getCertificate. Checked exceptions are printed and not rethrown, so
 * callers must handle a null or partly filled store.
 */
package com.example.http.CertManager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * 证书管理类
 *
 */
public class MyCertManager implements CertsInfo {
    /**
     * Every certificate read goes through this Context's AssetManager, so it must be non-null
     * before either getKeyStore call.
     */
    Context mContext;

    public MyCertManager(Context context) {
        this.mContext = context;
    }

    /**
     * 创建单向认证所需keyStore对象
     *
     * @param cerFileName 证书在assets中的文件名
     */
    public KeyStore getKeyStore(String cerFileName) {
        KeyStore keyStore = null;
        InputStream ins = null;
        AssetManager am = mContext.getResources().getAssets();
        try {
            // 读取证书
            ins = am.open(cerFileName);

            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");

            Certificate cer = certificateFactory.generateCertificate(ins);

            // Asks the provider registered as "BC" for a PKCS12 store; if that provider is absent,
            // NoSuchProviderException leaves keyStore null.
            keyStore = KeyStore.getInstance("PKCS12", "BC");

            // Loading with a null stream and password initialises an empty store, which must
            // happen before setCertificateEntry can add the entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return keyStore;
    }

    /**
     * 创建单向双向认证所需keyStore对象
     *
     * @param certFiles 证书在asset中的文件名
     */
    public KeyStore getKeyStore(String... certFiles) {

        KeyStore keyStore = null;
        try {

            String keyStoreType = KeyStore.getDefaultType();
            keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load((InputStream) null, (char[]) null);

            for (int i = 0; i < certFiles.length; i++) {
                Certificate certificate = getCertificate(mContext, certFiles[i]);
                keyStore.setCertificateEntry("trustca_" + i, certificate);
            }

        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return keyStore;
    }

    /**
     * 从assets文件夹中拿到证书
     *
     * @param context    上下文
     * @param certPath   证书路径
     * @return 证书对象
     */
    private static Certificate getCertificate(Context context, String certPath)
            throws CertificateException, IOException {

        Certificate certificate = null;

        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        AssetManager am = context.getResources().getAssets();
        InputStream certInput = am.open(certPath);

        try {
            certificate = cf.generateCertificate(certInput);
        } finally {

            if (certInput != null) {
                certInput.close();
            }
        }
        return certificate;
    }
}
