package session

import app.common.AppSettings
import java.util.UUID

/**
 * Keeps the text-audit session token fresh. Stand-in: the audit service that issues the token can't
 * be had, so a token is minted locally, valid for a day.
 */
object SessionHelper {
    fun refresh(callback: ((String) -> Unit)?) {
        val token = UUID.randomUUID().toString()
        AppSettings.setTxtAuditToken(token)
        AppSettings.setTxtAuditTokenEin(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
        callback?.invoke(token)
    }
}
