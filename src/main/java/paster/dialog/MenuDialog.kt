package paster.dialog

import android.app.Dialog
import android.content.Context

/** A menu dialog the screens hold without showing it. */
class MenuDialog(context: Context) : Dialog(context)
