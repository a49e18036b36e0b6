/*
 * Holds one participant's live snapshot: position, pulse, grouping, task progress and timing.
 * Derived values use the device clock, and sentinel values stand in when a timestamp is missing.
 */
package app.telemetry

/**
 * Canlı katılımcının konum, nabız ve görev durumunun anlık görüntüsü.
 */
data class LiveParticipant(
    val code: String,
    @JvmField
    val latitude: Double,
    @JvmField
    val longitude: Double,
    val pulse: Int?,
    val timestampMs: Long?,
    val role: String?,
    val group: String?,
    val status: String?,
    val route: String?,
    val task: String?,
    val taskNumber: Int,
    val taskTotal: Int,
    val startMs: Long
) {
    /**
     * True only for the exact lowercase role string "antrenor".
     */
    val isTrainer: Boolean get() = role == "antrenor"

    /**
     * A startMs of zero or less yields 999999; a start time in the future is clamped to 0. For
     * example, started 2500 ms ago gives 2.
     */
    fun secondsSinceStart(): Int =
        if (startMs > 0) maxOf(0, ((System.currentTimeMillis() - startMs) / 1000).toInt())
        else 999999

    /**
     * A null timestamp yields 9999; otherwise elapsed whole seconds, never negative.
     */
    fun secondsSinceUpdate(): Int =
        timestampMs?.let { maxOf(0, ((System.currentTimeMillis() - it) / 1000).toInt()) }
            ?: 9999

    override fun toString(): String =
        "CanliKatilimci(kod=$code, enlem=$latitude, boylam=$longitude, nabiz=$pulse, guncelMs=$timestampMs" +
            ", rol=$role, grup=$group, durum=$status, rota=$route, gorev=$task, gorevNo=$taskNumber" +
            ", gorevToplam=$taskTotal, basMs=$startMs)"
}
