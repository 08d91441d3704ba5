package dialog

import android.app.Dialog
import android.content.Context

/** A wait dialog the wallpaper screen holds and only dismisses. */
class WaitDialog(context: Context) : Dialog(context)
