package app.mine

import com.symevik.youbeier.ui.activitys.MainActivity

/** The note editor tab of MainActivity. */
val MainActivity.fragment: NoteEditFragment2
    get() = supportFragmentManager.fragments.first { it is NoteEditFragment2 } as NoteEditFragment2

/** The Mine tab of MainActivity. */
val MainActivity.mineFragment: MineFragment
    get() = supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
