package app.route

import screens.ProgramStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One planned session of the weekly plan (the items of AksPlanPaketi.plan). A session is placed
 * either by [date] or, when that is null, by program [week] and weekday [day].
 */
data class ScheduleEntry(
    /** baslik: the session's own title; null shows the route name. */
    val title: String?,
    /** rota: the name (ad) of the route to run in this session. */
    val name: String?,
    /** tarih, "yyyy-MM-dd". */
    val date: String?,
    /** hafta, 1-based program week. */
    val week: Int?,
    /** gun, 1 = Monday … 7 = Sunday. */
    val day: Int?,
    /** saat, "HH:mm"; sessions of one day are ordered by it. */
    @JvmField val time: String?,
) {
    /**
     * True once the session's start has passed. An undated session is placed on [day] of the
     * current week; a session without a time counts as past only after its day is over.
     */
    fun isPast(): Boolean {
        val calendar = Calendar.getInstance()
        if (date != null) {
            // A date that does not parse as "yyyy-MM-dd" makes the session count as not past.
            calendar.time = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) }.getOrNull() ?: return false
        } else {
            calendar.timeInMillis = ProgramStore.weekStart(System.currentTimeMillis())
            // A missing day counts as Monday (1).
            calendar.add(Calendar.DAY_OF_MONTH, (day ?: 1) - 1)
        }
        // Non-numeric parts are dropped, so "7:5" means 07:05. With one number or none, the
        // session is treated as having no time.
        val hourMinute = time?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
        if (hourMinute != null && hourMinute.size >= 2) {
            // Calendar is lenient by default, so an hour like 25 rolls into the next day instead
            // of failing.
            calendar.set(Calendar.HOUR_OF_DAY, hourMinute[0])
            calendar.set(Calendar.MINUTE, hourMinute[1])
        } else {
            // Without a usable time the session ends one day later. For a parsed date, that is the
            // following midnight.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.timeInMillis <= System.currentTimeMillis()
    }
}
