package paster.dialog

import android.app.Dialog
import android.content.Context

/** An ad prompt the duel screen holds without showing it. */
class AdDialog(context: Context) : Dialog(context)
