/*
 * Builds one pooled Apache client with its own cookie handling switched off, so the WebView store
 * in CookieUtil stays the only cookie jar. send builds a GET or a form POST, optionally gzipped,
 * runs it through execute and reads the body as text; execute attaches the stored cookies, saves
 * each Set-Cookie back, syncs the store and drains non-2xx replies. Connections come from a
 * pooling manager whose plain and TLS sockets the nested SocketFactory makes, turning connect
 * timeouts into a fixed ConnectException. Callers of execute own the entity and must release it
 * with consume.
 */
package com.yr.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * One thread-safe client shared by the API requests and the downloads. Cookies are kept only in
 * CookieUtil (the WebView store): they are sent with every request and every Set-Cookie is saved
 * back. The JVM's proxy settings (http.proxyHost etc.) are honoured.
 */
public final class HttpClient {
    /**
     * In milliseconds: twenty seconds to open a connection.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    /**
     * Thirty seconds without data on a read before it fails; used both for requests and the pool's
     * default socket config.
     */
    private static final int SOCKET_TIMEOUT = 30 * 1000;

    /**
     * Created once when the class loads, shared by every thread and never closed.
     */
    private static final CloseableHttpClient client = HttpClientBuilder.create()
            .useSystemProperties()
            .setConnectionManager(createConnectionManager())
            .disableCookieManagement()
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(CONNECT_TIMEOUT)
                    .setSocketTimeout(SOCKET_TIMEOUT)
                    .build())
            .build();

    private HttpClient() {
    }

    /**
     * Returns the body as a UTF-8 String. GET takes the query from the url; POST sends params
     * (BasicNameValuePair) as a form, POST_COMPRESS the same form gzip-compressed. A null
     * userAgent sends no User-Agent of its own. Throws IOException on a non-2xx status.
     */
    public static String send(HttpMethod method, String url, List params, String userAgent) throws IOException {
        HttpUriRequest request;
        if (method == HttpMethod.HTTP_METHOD_GET) {
            request = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            // A null list sends an empty form, so a POST never has a null entity.
            UrlEncodedFormEntity form = new UrlEncodedFormEntity(params == null ? new ArrayList() : params, "UTF-8");
            if (method == HttpMethod.HTTP_METHOD_POST_COMPRESS) {
                // The form is encoded to bytes first, then compressed whole; the content type
                // stays the form's while Content-Encoding tells the server to inflate it.
                ByteArrayEntity compressed = new ByteArrayEntity(gzip(EntityUtils.toByteArray(form)));
                compressed.setContentType(form.getContentType());
                compressed.setContentEncoding("gzip");
                post.setEntity(compressed);
            } else {
                post.setEntity(form);
            }
            request = post;
        }
        if (userAgent != null) {
            request.setHeader("User-Agent", userAgent);
        }
        // Cookies are attached and saved inside execute, so send needs no cookie code of its own.
        HttpResponse response = execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // execute has already released the body.
            throw new IOException("Unexpected Http status code " + status + " for " + url);
        }
        HttpEntity entity = response.getEntity();
        try {
            // A reply with no entity gives null, not an empty string.
            return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        } finally {
            // Runs even when decoding throws, so the pooled connection is always freed.
            consume(entity);
        }
    }

    /**
     * Runs the request with the stored cookies. The caller reads the entity and must hand it to
     * consume afterwards. The body of a non-2xx reply is released here, since no caller reads it,
     * so its connection goes back to the pool.
     */
    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        String url = request.getURI().toString();
        // Looked up per request by the full URI, so the store picks the cookies matching its host
        // and path.
        String cookie = CookieUtil.getCookieForUrl(url);
        if (cookie != null && cookie.length() > 0) {
            request.setHeader("Cookie", cookie);
        }
        HttpResponse response = client.execute(request);
        Header[] setCookies = response.getHeaders("Set-Cookie");
        for (int i = 0; i < setCookies.length; i++) {
            // Each header value goes to the store as received, attributes included, keyed by the
            // request URL.
            CookieUtil.setCookie(url, setCookies[i].getValue());
        }
        // One sync per response that set cookies; replies without Set-Cookie skip it.
        if (setCookies.length > 0) {
            CookieUtil.syncCookies();
        }
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // Example: a 404 is drained here, and send then throws with the status in its message.
            consume(response.getEntity());
        }
        return response;
    }

    /**
     * Releases the entity's connection. Null-safe, and never throws.
     */
    public static void consume(HttpEntity entity) {
        // EntityUtils.consume returns at once for a null or non-streaming entity.
        try {
            EntityUtils.consume(entity);
        } catch (IOException e) {
            // Failures are printed, not thrown, so cleanup in finally blocks cannot mask an
            // earlier exception.
            e.printStackTrace();
        }
    }

    /**
     * As many connections per host as RequestExecutor has threads. The socket factories are the
     * app's own: the platform (and android-all) carries older copies of a few org.apache.http
     * classes, which httpclient's SSLConnectionSocketFactory and ConnectTimeoutException clash with.
     */
    private static PoolingHttpClientConnectionManager createConnectionManager() {
        // Only "http" and "https" are registered; any other scheme has no socket factory.
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", new SocketFactory(false))
                        .register("https", new SocketFactory(true))
                        .build());
        // Also bounds the TLS handshake, which runs before the request's own socket timeout applies.
        manager.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(SOCKET_TIMEOUT).build());
        // Twenty connections in all across hosts.
        manager.setMaxTotal(20);
        manager.setDefaultMaxPerRoute(10);
        return manager;
    }

    /**
     * Plain or TLS sockets; TLS uses the platform's default SSLSocketFactory and checks the host
     * name against the certificate. A connect timeout is thrown as a ConnectException "ETIMEDOUT",
     * the platform's own wording, which DownloadTask reads as a timeout (httpclient passes it on in
     * its HttpHostConnectException and does not retry it). A SocketTimeoutException would make
     * httpclient build its ConnectTimeoutException, which fails on the platform's class.
     */
    private static final class SocketFactory implements LayeredConnectionSocketFactory {
        /**
         * True for the https registration, which layers TLS over the connected socket.
         */
        private final boolean tls;

        SocketFactory(boolean tls) {
            this.tls = tls;
        }

        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            // The pool normally passes a socket from createSocket; one is made here when it does
            // not.
            Socket sock = socket != null ? socket : createSocket(context);
            try {
                if (localAddress != null) {
                    sock.bind(localAddress);
                }
                sock.connect(remoteAddress, connectTimeout);
                // TLS starts on the already connected socket, with the host name given for
                // certificate checking.
                return tls ? createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context) : sock;
            } catch (IOException e) {
                // Closed before rethrowing, so a failed connect leaks no socket.
                sock.close();
                // Other failures, such as a refused connection, are rethrown unchanged.
                if (e instanceof SocketTimeoutException
                        || (e instanceof ConnectException && "Connection timed out".equals(e.getMessage()))) {
                    throw new ConnectException("ETIMEDOUT (Connection timed out)");
                }
                throw e;
            }
        }

        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            // Handshaking here makes certificate errors surface during connect instead of on the
            // first write.
            ssl.startHandshake();
            // SSLSocketFactory checks the chain but not the name, so the host is checked here; a
            // mismatch closes the socket.
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("Certificate does not match host " + target);
            }
            return ssl;
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(data);
        } finally {
            // Closing writes the gzip trailer; the bytes are read only after it, or the output
            // would be cut short.
            gzip.close();
        }
        return bytes.toByteArray();
    }
}
