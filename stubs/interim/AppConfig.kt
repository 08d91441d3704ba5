// INTERIM, server branch only: stands in for the frame's app.common.AppConfig (issue 3) until that
// lands, with the two members WxPay calls. Delete stubs/interim/ at merge.
package app.common

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

class AppConfig {
    companion object {
        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        fun showToast(text: String, context: Context) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
