/*
 * Stand-in for the app's server (not the real server). Used by tests and for running the app
 * against this machine; see StubServer.
 */
package cn.zenvolin.stats.stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form/query decoding and the request signature: secret = lowercase hex MD5 of the values of all
 * other received fields, ordered by field name (String order) and joined without separators.
 */
final class Sign {

    static final String SECRET = "secret";

    private Sign() {
    }

    /** Decodes "a=1&b=2" (form body or raw query). A repeated name keeps its last value. */
    static Map<String, String> decode(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(unescape(name), unescape(value));
        }
        return map;
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The text that is signed: values of every field except secret, in field-name order. */
    static String signedText(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!SECRET.equals(e.getKey())) {
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }

    /** True when the received secret equals the one recomputed from the other fields. */
    static boolean check(Map<String, String> fields) {
        String secret = fields.get(SECRET);
        return secret != null && secret.equals(md5(signedText(fields)));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
