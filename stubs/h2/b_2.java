package h2;

import org.json.JSONObject;

/** Stand-in for the GDT user-action tracker (obfuscated h2.b_2; SDK not served by the registry here): no-op. */
public class b_2 {
    public static void e(String actionType, JSONObject params) {
    }
}
