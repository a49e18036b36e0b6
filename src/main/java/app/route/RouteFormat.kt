package app.route

import android.content.Context
import app.util.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import session.SessionSummary

/** Texts of a history row. */
object RouteFormat {
    /** The route's name, or "Ücretsiz Aktivite" for an activity without a route. */
    fun routeTitle(context: Context, summary: SessionSummary): String =
        summary.rotaAd?.takeIf { it.isNotEmpty() } ?: AppUtils.translate("Ücretsiz Aktivite")

    /** A start time as "dd.MM.yyyy HH:mm" (device time zone). */
    fun formatTime(ms: Long): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(Date(ms))

    /** A duration as "m:ss", or "h:mm:ss" from an hour on. */
    fun formatDuration(ms: Long): String {
        // Sub-second remainders are dropped, not rounded, so 59_999 ms shows as 0:59.
        val s = ms / 1000
        // Minutes wrap at 60 only in the hour form: 3_725_000 ms is 3725 s, shown as 1:02:05,
        // while 3_599_000 ms shows as 59:59.
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }
}
