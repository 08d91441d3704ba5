package com.symevik.localres

/** The kinds of media the picker offers. */
object MimeType {
    fun ofImage(): Set<String> = setOf("image/*")

    fun ofVideo(): Set<String> = setOf("video/*")
}
