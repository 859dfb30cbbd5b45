/*
 * An Apache HttpClient SSL socket factory whose socket creation goes through its own TLS
 * SSLContext, plus a static helper that builds a SchemeRegistry for http and https.
 * createSchemeRegistry replaces port numbers below 1 with 80 or 443 and picks the https factory
 * from the flag. It then registers "https" up to three times, and each registration replaces the
 * earlier entry under that name.
 */
package app.util3;

import android.util.Log;

import com.loopj.android.http.MySSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class AllowAllSslSocketFactory extends SSLSocketFactory {


    /**
     * Set up when the object is built, before the constructor body runs, so getInstance's
     * NoSuchAlgorithmException surfaces from the constructor.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public AllowAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // Both createSocket overrides below use sslContext rather than the parent's context built
        // from this truststore.
        super(truststore);
        // Null arguments select the platform's default key managers, trust managers and
        // SecureRandom; the context must be initialised before any createSocket call.
        sslContext.init(null, null, null);
    }

    public static SchemeRegistry createSchemeRegistry(boolean fixApacheHttpsIssue, int httpPort, int httpsPort) {
        if (fixApacheHttpsIssue) {
            Log.d("AsyncHttpClient", "Beware! Using the fix is insecure, as it doesn't verify SSL certificates.");
        }

        // Any value of 0 or below falls back, so httpPort -1 becomes 80 and httpsPort 0 becomes
        // 443.
        if (httpPort < 1) {
            httpPort = 80;
            Log.d("AsyncHttpClient", "Invalid HTTP port number specified, defaulting to 80");
        }

        if (httpsPort < 1) {
            httpsPort = 443;
            Log.d("AsyncHttpClient", "Invalid HTTPS port number specified, defaulting to 443");
        }

        SSLSocketFactory sslSocketFactory;
        if (fixApacheHttpsIssue) {
            sslSocketFactory = MySSLSocketFactory.getFixedSocketFactory();
        } else {
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));

        try {
            // load(null, null) gives an empty, initialised keystore, which the constructor needs.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory socketFactory = new AllowAllSslSocketFactory(trustStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // The registration on the next line replaces this one, and the one after the catch
            // replaces both. If anything here throws, the trace is printed and https is still
            // registered below.
            schemeRegistry.register(new Scheme("https", sslSocketFactory, httpsPort));
            schemeRegistry.register(new Scheme("https", socketFactory, httpsPort));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered last, so the factory that the flag chose is the one that https uses.
        schemeRegistry.register(new Scheme("https", sslSocketFactory, httpsPort));

        return schemeRegistry;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket. If the hostname check fails, the new socket
        // is closed before the IOException is rethrown, so the caller never holds an unchecked
        // socket.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        try {
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (Exception ignored) {
            }
            throw e;
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket with no host known yet, so no hostname verification happens here.
        return sslContext.getSocketFactory().createSocket();
    }
}
