package u0;

import android.content.Intent;

/**
 * Stand-in for the Douyin open SDK's event-handler interface (obfuscated u0.a_2; SDK not served by the
 * registry here): receives the callback intent; the default does nothing with it.
 */
public interface a_2 {
    default void onIntent(Intent intent) {
    }
}
