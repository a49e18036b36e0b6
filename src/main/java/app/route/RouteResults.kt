package app.route

import android.content.Context
import app.actiscope.util.SessionUtils
import app.util.AppUtils
import com.alperasci.actiscope.Ag.YuklemeIsi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionSummary

/** The result of a finished route, kept with the session history. */
object RouteResults {
    /**
     * Keeps the route's result in ozet.json (route name and score with the session's figures, so
     * it counts among the completed routes) and queues it for the upload; returns the status text.
     */
    suspend fun save(
        ctx: Context, program: AksProgram, score: Int, elapsedMs: Long, steps: Int?, calories: Double?, distance: Double?
    ): String? = withContext(Dispatchers.IO) {
        val kod = SessionUtils.getParticipantCode(ctx)
        val end = System.currentTimeMillis()
        val start = end - elapsedMs
        AppUtils.addSummary(
            ctx,
            SessionSummary(
                "$kod-$start", kod, start, end, elapsedMs, elapsedMs, 0, 0, 0, false,
                calories, null, steps, distance, null, null, null, program.ad, score,
            ),
        )
        YuklemeIsi.enqueue(ctx)
        AppUtils.translate("📱 Aktiviteniz telefonunuza kaydedildi")
    }
}
