/*
 * Supplies the TLS trust manager and socket factory used by HttpClient and UrlClient. getManager
 * builds a single X509TrustManager that passes a non-empty server chain to the platform's default
 * trust store, then refuses it if the first certificate's issuer name is on the excluded list.
 * getFactory wraps that manager in an SSL context.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLFactory {
	/**
	 * Compared against the issuer distinguished name of the first certificate, not against
	 * hostnames, by exact string match.
	 */
	private static String[] excludedHosts = new String[] {};

	public static String[] getExcludedHosts() {
		return excludedHosts;
	}

	/**
	 * Returns null if the SSL context cannot be created or initialised.
	 */
	public static SSLSocketFactory getFactory() {

		SSLSocketFactory factory = null;
		try {
			SSLContext context = SSLContext.getInstance("SSL");
			context.init(null, getManager(), new SecureRandom());
			factory = context.getSocketFactory();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return factory;
	}

	/**
	 * The platform's default trust manager, or null if it is not available.
	 */
	private static X509TrustManager getSystemManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static TrustManager[] getManager() {
		// Trust manager that validates against the system trust store and rejects excluded issuers
		final X509TrustManager systemManager = getSystemManager();
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates,
					String s) throws java.security.cert.CertificateException {

				// Client checks only require a non-empty auth type and a non-null chain.
				if (TextUtils.isEmpty(s) || x509Certificates == null) {
					throw new CertificateException();
				}
			}

			@Override
			public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates,
					String s) throws java.security.cert.CertificateException {
				if (x509Certificates == null || x509Certificates.length < 1) {
					return;
				}
				// Without a platform trust manager, every non-empty chain is refused.
				if (systemManager == null) {
					throw new CertificateException();
				}
				// Throws CertificateException when the platform rejects the chain, so the issuer
				// check below runs only on chains it accepts.
				systemManager.checkServerTrusted(x509Certificates, s);
				Principal issuerDN = x509Certificates[0].getIssuerDN();
				if (issuerDN == null) {
					return;
				}
				String name = issuerDN.getName();
				if (TextUtils.isEmpty(name)) {
					return;
				}
				if (Arrays.asList(getExcludedHosts()).contains(name)) {
					throw new CertificateException();
				}
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				if (systemManager != null) {
					return systemManager.getAcceptedIssuers();
				}
				return new X509Certificate[0];
			}
		} };
		return trustAllCerts;
	}
}
