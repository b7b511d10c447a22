/*
 * Supplies TLS sockets for the https scheme from its own SSLContext rather than from the keystore
 * given to the superclass.
 */
package com.lorletro.buyer.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Field initialisers run after super(truststore) returns, so this context exists before the
     * constructor body initialises it. getInstance can throw NoSuchAlgorithmException, which is
     * why the constructor declares that exception.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // server certificates are checked against the system's trusted CAs
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);

        // No key managers and the default source of randomness; trust comes only from tmf.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Layers TLS over an existing socket. Both overrides use sslContext, so the keystore passed to
     * the constructor is not consulted for these sockets.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    /**
     * Returns an unconnected TLS socket from the same context.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
