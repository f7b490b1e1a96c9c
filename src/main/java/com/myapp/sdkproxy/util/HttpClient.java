package com.myapp.sdkproxy.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Blocking HTTP calls that return the response body; call them off the UI thread. When the system
 * property "sdkproxy.backend" is set (for example "http://127.0.0.1:8080"), it replaces the scheme,
 * host and port of every address, and the path and query are kept.
 */
public class HttpClient {
	public static final String BACKEND_PROPERTY = "sdkproxy.backend";
	private static final int TIMEOUT = 15000;

	/** The callers' context; nothing here depends on it. */
	public HttpClient(Context context) {
	}

	public byte[] get(String url) throws IOException {
		return request(url, null);
	}

	public byte[] post(String body, String url) throws IOException {
		return request(url, body);
	}

	private byte[] request(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			if (connection instanceof HttpsURLConnection) {
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new TrustManager[] { new DelegatingTrustManager() }, null);
				((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
			}
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			try {
				return StreamUtils.readBytes(in);
			} finally {
				in.close();
			}
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	private static String target(String url) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		if (backend == null || backend.isEmpty()) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		return backend + (path < 0 ? "" : url.substring(path));
	}
}
