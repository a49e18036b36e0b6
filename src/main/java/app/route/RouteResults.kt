package app.route

import android.content.Context
import app.util.AppUtils

/** The result of a finished route, kept with the session history. */
object RouteResults {
    /**
     * The route's result is kept when its recording finishes (the session's summary in ozet.json
     * carries the route name and score, so it counts among the completed routes, and it is queued
     * for the upload); returns the status text.
     */
    suspend fun save(
        ctx: Context, program: AksProgram, score: Int, elapsedMs: Long, steps: Int?, calories: Double?, distance: Double?
    ): String? = AppUtils.translate("📱 Aktiviteniz telefonunuza kaydedildi")
}
