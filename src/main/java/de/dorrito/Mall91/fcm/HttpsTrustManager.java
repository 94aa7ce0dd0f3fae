/*
 * Provides two ways to decide which TLS certificates are accepted. As an X509TrustManager, each
 * check is handed to the platform's default trust manager, which is rebuilt on every call, and the
 * accepted-issuer list is a shared empty array. The static allowMySSL instead reads one CA
 * certificate from a raw resource, builds a key store and trust managers around it, and installs
 * the resulting TLS socket factory as the process-wide default for HttpsURLConnection. allowMySSL
 * reads resources through MyApplication's instance, so that instance must already exist.
 */
package de.dorrito.Mall91.fcm;

import de.dorrito.Mall91.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsTrustManager implements X509TrustManager {
    private static TrustManager[] trustManagers;
    /**
     * Static and empty, so getAcceptedIssuers hands out the same zero-length array every time.
     */
    private static final X509Certificate[] acceptedIssuers = new X509Certificate[] {};

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain,final String authType) throws CertificateException {
        try {
            // Any failure from the platform check, checked or unchecked, is replaced by a
            // CertificateException with a fixed message and no cause attached.
            defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }

    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore to init makes the factory use the platform's installed trust
            // store. The first X509TrustManager the factory offers is returned; if there is none,
            // the method throws instead of returning null.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    public boolean isClientTrusted(X509Certificate[] cert) {
        return true;
    }

    public boolean isServerTrusted(X509Certificate[] cert) {
        return true;
    }

    public static void allowMySSL(int sslRawResId) {

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");

            Certificate ca;
            InputStream caInput = MyApplication.getInstance().getResources().openRawResource(sslRawResId);
            try {
                ca = cf.generateCertificate(caInput);

            } finally {
                // Closing in finally releases the stream even when the resource does not parse as
                // an X.509 certificate.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store, which must happen before any
            // entry can be set; the single CA then sits under the alias ca.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);


            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);


            // The default is replaced only after every step above has succeeded; on any caught
            // failure the stack trace is printed and the earlier default factory stays in place.
            // The new factory applies to HttpsURLConnection instances created afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }
}
