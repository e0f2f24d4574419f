/*
 * Opens an HttpURLConnection with the given timeouts, method, output flag and request headers, and
 * returns it already connected. For HTTPS URLs it also sets a hostname verifier that defers to the
 * platform default. When the shared certificate list has entries, it installs a socket factory
 * whose trust store holds only those certificates. The private helpers read X.509 certificates
 * from app assets and turn such a list into that socket factory. All configuration happens before
 * connect(), so callers can only read the response or write a body afterwards.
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

public class HttpUtil {

    /**
     * Shared by every call to createHttpConn; only a non-empty list makes it build a custom socket
     * factory for an HTTPS connection.
     */
    private static List<X509Certificate> x509Certificates = new ArrayList<X509Certificate>();

    /**
     * 暂未使用ca证书注入方式
     *
     * @param context 上下文环境
     */
    public static void createSSLSocketFactory(Context context) {
    }


    /**
     * 创建httpUrlConnection
     *
     * @param urlstr     url
     * @param method     请求方式
     * @param readTime   读取超时,单位：毫秒
     * @param connTime   连接超时,单位：毫秒
     * @param isOutput   是否输出
     * @param properties 请求头
     * @return HttpURLConnection 实例
     * @throws Exception 异常摘要
     */
    public static HttpURLConnection createHttpConn(String urlstr, String method, int readTime, int connTime,
                                                   boolean isOutput, Map<String, String> properties) throws Exception {
        //创建url
        URL url = new URL(urlstr);

        //创建urlConnection
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        //urlConnection 配置
        urlConnection.setReadTimeout(readTime); //读取超时设置
        // Both timeouts are in milliseconds, and under HttpURLConnection rules a value of 0 means
        // wait without limit.
        urlConnection.setConnectTimeout(connTime); //连接超时设置
        urlConnection.setRequestMethod(method); //请求方法
        urlConnection.setDoInput(true);
        // Output must be enabled before connect() for the caller to write a request body through
        // getOutputStream.
        urlConnection.setDoOutput(isOutput); //是否输出

        //填充请求头(日志中只记录请求头名称)
        LogUtil.bi("hl basic："
                + ((null != properties && !properties.isEmpty()) ? properties.keySet().toString() : "null"));
        // Headers have to be added here, before the connect() below, because request properties
        // cannot be changed once the connection is made; a null or empty map adds nothing.
        fillProperties(urlConnection, properties);

        // Plain http URLs skip all certificate handling and go straight to connect().
        if (urlConnection instanceof HttpsURLConnection) {
            // 本次https请求证书验证处理
            // step 1 : https域名验证
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            // The verifier only forwards to the default verifier, so host checking gives the same
            // result as with no verifier set.
            httpsURLConnection.setHostnameVerifier(verifier);
            // step 2 : 是否注入SSLSocketFactory(可选)
            if (null != x509Certificates && x509Certificates.size() > 0) {
                // A new socket factory is built from the current list on every HTTPS connection.
                httpsURLConnection.setSSLSocketFactory(createSSLSocketFactory(x509Certificates));
            }
        }
        // 连接
        urlConnection.connect();
        // The caller gets an open connection and is responsible for reading the response and
        // disconnecting.
        return urlConnection;
    }

    /**
     * 填充请求头信息
     *
     * @param urlConnection
     * @param properties
     */
    private static void fillProperties(HttpURLConnection urlConnection, Map<String, String> properties) {
        // addRequestProperty appends instead of replacing, so the map's values are added next to
        // any same-named header already on the connection.
        if (null != properties && !properties.isEmpty()) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Takes asset-relative certificate paths and returns the parsed list; the shared field is left
     * untouched.
     */
    private static List<X509Certificate> addX509Certificate(Context context, String... caFiles) {
        List<X509Certificate> x509CertificateList = convertToX509CertificateList(context, caFiles);
        return x509CertificateList;
    }

    /**
     * The trust manager is built only from the given certificates, not the system CA store. If any
     * keystore, certificate or SSL step throws, the error is logged and null is returned.
     */
    private static SSLSocketFactory createSSLSocketFactory(List<X509Certificate> x509CertificateList) {
        // 创建https keyStore
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore; entries cannot be set on a keystore that has
            // not been loaded.
            keyStore.load(null);
            for (X509Certificate certificate : x509CertificateList) {
                // The alias is the certificate's hash code as text, so a second certificate with
                // the same hash code replaces the first entry.
                keyStore.setCertificateEntry(certificate.hashCode() + "", certificate);
            }
            // 创建https上下文环境(指定pctocol版本)
            SSLContext context = SSLContext.getInstance("SSL");

            // 创建https 信任管理器
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers it produces accept server chains that end at one of the
            // keystore's certificate entries.
            trustManagerFactory.init(keyStore);

            // https 初始化上下文
            context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return context.getSocketFactory();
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
        // Reached only after one of the exceptions above has been logged.
        return null;
    }


    /**
     * Each path is opened and parsed as one X.509 certificate. Files that are missing or fail to
     * parse are logged and skipped, so the list can be shorter than the input. For example, three
     * paths with one missing file give two certificates, and no readable files give an empty list.
     */
    private static List<X509Certificate> convertToX509CertificateList(Context context, String... certificates) {
        List<X509Certificate> x509CertificateList = new ArrayList<X509Certificate>();
        for (String ca : certificates) {
            InputStream inputStream = getInputStream(context, ca);
            if (null != inputStream) {
                try {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    X509Certificate x509Certificate = (X509Certificate) certificateFactory
                            .generateCertificate(inputStream);
                    x509CertificateList.add(x509Certificate);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        }
        return x509CertificateList;
    }

    /**
     * Returns an asset stream for the path, or null after logging a warning when opening throws.
     */
    private static InputStream getInputStream(Context context, String filePath) {
        try {
            boolean isDevMode = true;
            if (isDevMode) {
                return context.getAssets().open(filePath);
            } else {
                String externalDir = Environment.getExternalStorageDirectory().getPath();
                filePath = externalDir + "/" + filePath;
                File file = new File(filePath);
                if (file.exists()) {
                    return new FileInputStream(file);
                }
                LogUtil.w("ca file not found! path=" + filePath);
            }
        } catch (Exception e) {
            LogUtil.w("ca getInputStream fail!", e);
        }
        return null;
    }


    /**
     * https 域名验证
     */
    private static HostnameVerifier verifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 内部类 : 定义当前http客户端X509TrustManager安全认证处理机制
     */
    public static class miTM implements TrustManager, X509TrustManager {

        List<X509Certificate> x509CertificateList;

        private miTM(List<X509Certificate> x509CertificateList) {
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
            if (null == x509CertificateList || x509CertificateList.isEmpty()) return;
            // certs -> 是指服务器端向客户端推送的证书
            for (X509Certificate certificate : certs) {
                for (X509Certificate x509Certificate : x509CertificateList) {
                    try {
                        certificate.verify(x509Certificate.getPublicKey());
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
}
