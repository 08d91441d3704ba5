package z0;

import android.content.Intent;

/**
 * Stand-in for the Douyin open SDK's api (obfuscated z0.a_2; SDK not served by the registry here):
 * d(intent, handler) hands the callback intent on to the handler.
 */
public class a_2 {
    /** @return false when there is no intent to hand on */
    public boolean d(Intent intent, u0.a_2 handler) {
        if (intent == null) {
            return false;
        }
        handler.onIntent(intent);
        return true;
    }
}
