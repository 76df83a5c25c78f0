/* Stand-in for Fabric's URL utilities (obfuscated b.a.a.a.a.e.j): form-URL-encodes a string as UTF-8; null gives "". */
package b.a.a.a.a.e;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class j {

    private j() {
    }

    public static String a(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
