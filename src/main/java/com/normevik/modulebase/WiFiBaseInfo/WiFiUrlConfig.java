package com.normevik.modulebase.WiFiBaseInfo;

import com.normevik.httplib.HttpConfig;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * The server a Wi-Fi device reports to: host, port and path of the app's server address
 * (HttpConfig.HTTP_API, set at app start).
 */
public class WiFiUrlConfig {

    public static int Port = port(server());

    private static URI server() {
        return URI.create(HttpConfig.HTTP_API == null ? "http://localhost/" : HttpConfig.HTTP_API);
    }

    private static int port(URI uri) {
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /**
     * The server's host name or IP address.
     */
    public static byte[] ipUrl() {
        return server().getHost().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The path of the server's API ("/" when the address has none).
     */
    public static byte[] urlPath() {
        String path = server().getRawPath();
        return (path == null || path.isEmpty() ? "/" : path).getBytes(StandardCharsets.UTF_8);
    }
}
