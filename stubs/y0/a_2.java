package y0;

import android.app.Activity;

/** Stand-in for the Douyin open SDK's api factory (obfuscated y0.a_2; SDK not served by the registry here). */
public class a_2 {
    public static z0.a_2 a(Activity activity) {
        return new z0.a_2();
    }
}
