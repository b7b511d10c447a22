package com.lorletro.buyer.http;

/**
 * The one setting for the API hosts. When the system property buyer.api.base is set (for example
 * http://127.0.0.1:8080), urls on https://api.{shop,store,mall,market}.example are sent to that
 * base instead; unset, every url stays as written. The property is read on each call.
 */
public class ApiHost {

    private static final String[] HOSTS = {
            "https://api.shop.example",
            "https://api.store.example",
            "https://api.mall.example",
            "https://api.market.example"
    };

    /**
     * Maps an API url to the configured base; any other url (web pages, images) is returned as is.
     */
    public static String rewrite(String url) {
        String base = configured();
        if (base == null || url == null) {
            return url;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host) && (url.length() == host.length()
                    || url.charAt(host.length()) == '/' || url.charAt(host.length()) == '?')) {
                return base + url.substring(host.length());
            }
        }
        return url;
    }

    /**
     * Base url for Retrofit: the configured base, or the shop host.
     */
    public static String base() {
        String base = configured();
        // The result never ends in a slash; ApiClient appends one.
        return base != null ? base : HOSTS[0];
    }

    private static String configured() {
        String base = System.getProperty("buyer.api.base");
        if (base == null || base.trim().length() == 0) {
            return null;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
