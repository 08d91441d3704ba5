package paster.dialog

import android.app.Dialog
import android.content.Context

/** A tip dialog the red-packet screen holds without showing it. */
class AuxDialog(context: Context) : Dialog(context)
