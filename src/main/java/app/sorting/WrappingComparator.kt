package app.sorting

import app.telemetry.LiveParticipant

/**
 * [base] first; participants it ranks equal are ordered by the time since their start, shortest
 * first (the faster one ranks higher). [kind] 2 is the live ranking's tie-break, its only use.
 */
class WrappingComparator(private val base: Comparator<Any?>, private val kind: Int) : Comparator<LiveParticipant> {
    override fun compare(a: LiveParticipant, b: LiveParticipant): Int {
        val first = base.compare(a, b)
        // Ties fall back to ascending secondsSinceStart; kind plays no part, and equal times give
        // 0.
        return if (first != 0) first else a.secondsSinceStart().compareTo(b.secondsSinceStart())
    }
}
