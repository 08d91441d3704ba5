package com.symevik.youbeier

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Lets worker threads (network io, the Bmob replacement, the compressor, downloads) answer and runs
 * what they posted to the main looper, until done() holds; fails after timeoutMs.
 */
fun awaitMain(timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue("timed out", done())
}
