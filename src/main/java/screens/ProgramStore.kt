package screens

import android.content.Context
import app.actiscope.util.SessionUtils
import app.route.TaskResponse
import java.io.File
import java.util.Calendar

/** The program (plan) that fetchPlan saved, and the week arithmetic of the weekly plan. */
object ProgramStore {
    /**
     * 7 × 86,400,000 = 604,800,000 ms.
     */
    private const val WEEK_MS = 7 * 86_400_000L

    /** The saved program (files/ActiScope/program.json), or null when none is saved or it does not parse. */
    @JvmStatic
    fun load(context: Context): TaskResponse? {
        val file = File(File(context.filesDir, "ActiScope"), "program.json")
        if (!file.exists()) return null
        // A read failure or a parse failure also gives null rather than an exception.
        return try {
            SessionUtils.parseRouteCatalog(file.readText())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Today's program week, 1-based: week 1 is the week the plan was published in (plan.yayinMs).
     * Without a publish time every day is in week 1.
     */
    @JvmStatic
    fun currentWeek(program: TaskResponse?): Int {
        val published = program?.plan?.yayinMs
        // A publish time of 0 or below counts as unset.
        if (published == null || published <= 0L) return 1
        // Rounded, so a daylight-saving hour between the two Mondays does not shift the count.
        val weeks = Math.round((weekStart(System.currentTimeMillis()) - weekStart(published)).toDouble() / WEEK_MS)
        // Example: published on a Wednesday, today the following Tuesday. The Mondays are 7 days
        // apart, so weeks = 1 and this returns week 2. A publish time in a later week gives a
        // negative count, which is clamped to 1.
        return maxOf(1, weeks.toInt() + 1)
    }

    /** Epoch ms of Monday 00:00 (default time zone) of the week that holds [ms]. */
    @JvmStatic
    fun weekStart(ms: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        // Midnight is set before stepping back, so the result lands on 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // DAY_OF_WEEK runs Sunday = 1 … Saturday = 7; this gives Monday 0 … Sunday 6.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        return calendar.timeInMillis
    }
}
