/*
 * Builds and opens HttpURLConnection objects for HttpTask. createHttpConn sets timeouts, method
 * and headers. For HTTPS it also applies a hostname verifier and, when the static certificate list
 * is non-empty, a socket factory whose trust store holds those certificates. The connection is
 * returned already connected, so callers write any body and read the response afterwards.
 * Certificates go from asset file names through convertToX509CertificateList into X509Certificate
 * objects, and createSSLSocketFactory turns such a list into an SSLContext-backed factory.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP请求
 */
public class HttpUtil {

	public static void createSSLSocketFactory(Context context){
	}
	
	/**
	 * Certificates for the custom trust store; while this list is empty, createHttpConn leaves
	 * HTTPS connections on the platform's default socket factory.
	 */
	private static List<X509Certificate> x509Certificates = new ArrayList<X509Certificate>();
	
	
	/**
	 * Shared across all calls to createHttpConn, so that request headers are logged only once per
	 * twenty calls.
	 */
	private static int logNumbers = 0;

	/**
	 * 创建Http Connection
	 */
	public static HttpURLConnection createHttpConn(String url,String methed,int readTimeout,int connectTimeout,boolean doOutput,Map<String, String> headers) throws Exception{
		logNumbers++;
		URL dataUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) dataUrl.openConnection();
		conn.setReadTimeout(readTimeout);
		conn.setConnectTimeout(connectTimeout);
		conn.setRequestMethod(methed);
		conn.setDoInput(true);
		conn.setDoOutput(doOutput);
		
		// Example: calls 1 through 19 log nothing, and call 20 logs the headers (or "null" when
		// there are none) and resets the count to 0.
		if(logNumbers==20){
			LogUtil.d("request header:"+(headers==null || headers.isEmpty() ? "null":headers.toString()));
			logNumbers =0;
		}
		// Headers must be added before connect() below, since request properties can no longer be
		// set once the connection is open.
		fillProperties(conn, headers);
		
		if (conn instanceof HttpsURLConnection) {
			HttpsURLConnection connection = (HttpsURLConnection) conn;
			connection.setHostnameVerifier(verifier);
			// Only a non-empty list replaces the socket factory; if building it fails,
			// createSSLSocketFactory returns null and that null is passed on.
			if(x509Certificates!=null && x509Certificates.size()>0){
				connection.setSSLSocketFactory(createSSLSocketFactory(x509Certificates));
			}
		}
		
		conn.connect();
		return conn;
	}
	
	/**
	 * 设置头信息
	 */
	private static void fillProperties(HttpURLConnection conn,Map<String,String> hs){
		// Null or empty maps add nothing; addRequestProperty adds to, rather than replaces, any
		// value already present for a key.
		if(hs==null || hs.isEmpty())return ;
		
		for(Map.Entry<String,String> e : hs.entrySet()){
			conn.addRequestProperty(e.getKey(), e.getValue());
		}
		
	}
	
	
	/**
	 * 添加证书
	 */
	private static List<X509Certificate> addX509Certificate(Context context,String...crts){
		return convertToX509CertificateList(context, crts);
	}
	
	
	/**
	 * 创建Https SocketFactory
	 */
	private static SSLSocketFactory createSSLSocketFactory(List<X509Certificate> x509CertificateList){
		try {
			// 创建一个证书库，并将证书交给证书库管理
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) initialises an empty in-memory store, which setCertificateEntry needs, as
			// it throws KeyStoreException on a store that was never loaded.
			keystore.load(null);

			for(X509Certificate x509Certificate : x509CertificateList){
				// Each certificate becomes a trusted entry aliased by its hash code, so two
				// certificates with equal hash codes keep only the later one.
				keystore.setCertificateEntry(x509Certificate.hashCode()+"", x509Certificate);
			}

			// 创建一个默认类型的信任证书库，并将证书库交给它管理
			SSLContext sslContext = SSLContext.getInstance("SSL");
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The trust managers built from this store accept server chains only against the
			// certificates added above.
			trustManagerFactory.init(keystore);
			// 设置证书管理器
			sslContext.init(null, trustManagerFactory.getTrustManagers(),
					new SecureRandom());
			return sslContext.getSocketFactory();
			
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(e.getMessage(), e);
		} catch (KeyManagementException e) {
			LogUtil.e(e.getMessage(), e);
		} catch (CertificateException e) {
			LogUtil.e(e.getMessage(), e);
		} catch (KeyStoreException e) {
			LogUtil.e(e.getMessage(), e);
		} catch (IOException e) {
			LogUtil.e(e.getMessage(), e);
		}
		// Reached only after one of the caught exceptions has been logged.
		return null;
	}
	
	
	/**
	 * 创建证书
	 */
	private static List<X509Certificate> convertToX509CertificateList(Context context,String...crts){
		List<X509Certificate> x509CertificateList = new ArrayList<X509Certificate>();
		// Each name is opened and parsed on its own: a null stream is skipped, and a parse failure
		// is logged and skipped. The list can therefore be shorter than crts, and it is empty when
		// no names are given.
		for(String crt : crts){
			InputStream inputStream = getInputStream(context,crt);
			if(inputStream!=null){
				try {
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(inputStream);
					x509CertificateList.add(x509Certificate);
				} catch (Exception e) {
					LogUtil.e(e.getMessage(),e);
				}
			}
		}
		return x509CertificateList;
	}
	
	/**
	 * 获取证书文件流
	 */
	private static InputStream getInputStream(Context context,String crtFileName){
		try{
			boolean isAssetsExist =true ;
			if(isAssetsExist){
				// isAssetsExist is always true, so the file is opened from the app's assets by
				// name; a missing asset throws, is logged below, and null is returned.
				return context.getAssets().open(crtFileName);
			}else{
				String path = Environment.getExternalStorageDirectory().getPath() + "/"+crtFileName;
				File f = new File(path);
				if(f.exists()){
					return new FileInputStream(f);
				}else{
					LogUtil.w("ca file not found! path="+path);
				}
			}
		}catch(Exception e){
			LogUtil.w("ca getInputStream fail!",e);
		}
		return null;
	}


	public static class miTM implements TrustManager, X509TrustManager {
		
		List<X509Certificate> x509CertificateList;
		
		private miTM(List<X509Certificate> x509CertificateList){
			this.x509CertificateList = x509CertificateList;
		}
		
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public boolean isServerTrusted(X509Certificate[] certs) {
			return true;
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			return true;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
			if(x509CertificateList==null || x509CertificateList.isEmpty()){
				return ;
			}
			
			for(X509Certificate x509Certificate : certs){
				for(X509Certificate target : x509CertificateList){
					try {
						x509Certificate.verify(target.getPublicKey());
						LogUtil.v("checkServerTrusted 成功");
					} catch (Exception e) {
						throw new CertificateException();
					}
						
				}
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		}

	}

	/**
	 * Set on every HTTPS connection; it defers entirely to HttpsURLConnection's default hostname
	 * verifier, so host matching is the platform's own.
	 */
	private static HostnameVerifier verifier = new HostnameVerifier() {
		@Override
		public boolean verify(String urlHostName, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
		}
	};
}
