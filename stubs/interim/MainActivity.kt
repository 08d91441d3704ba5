// INTERIM, notes branch: stands in for com.symevik.youbeier.ui.activitys.MainActivity (MainActivity.kt
// is still excluded: it waits for MineFragment) with the two members NoteEditFragment2 calls, so
// the note editor compiles. Delete this file when MainActivity.kt joins the build.
package com.symevik.youbeier.ui.activitys

import androidx.fragment.app.FragmentActivity

open class MainActivity : FragmentActivity() {
    open fun selectFirstTab() {}

    open fun showLocalImage(localUrl: String) {}
}
