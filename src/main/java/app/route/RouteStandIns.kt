package app.route

import android.content.Context

/** The result of a finished route. */
object RouteResults {
    /** Saving the result and its status text are issue 13's (route summary); until then nothing is saved. */
    suspend fun save(ctx: Context, program: AksProgram, score: Int, elapsedMs: Long, steps: Int?, calories: Double?, distance: Double?): String? = null
}
