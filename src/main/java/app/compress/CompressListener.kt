/*
 * Receives one compression run's events: onStart first, then either onFileReady or onError.
 */
package app.compress

import java.io.File

interface CompressListener {
    fun onStart()

    fun onFileReady(file: File?)

    fun onError(e: Throwable?)
}
