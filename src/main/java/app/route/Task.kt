/*
 * An immutable task record with derived helpers for location presence and whole-number points;
 * toString prints the fields under its own labels.
 */
package app.route

data class Task(
    val type: String,
    val title: String?,
    val text: String?,
    val latitude: Double?,
    val longitude: Double?,
    val radiusMeters: Double?,
    val points: Double?,
    val role: String?,
    val steps: List<Any?>,
    val mediaText: List<Any?>,
    val locationRequired: Boolean?,
    val displayDirection: String?,
) {
    /**
     * Requires both coordinates; a task with only one of them set counts as having no location.
     */
    val hasLocation: Boolean
        get() = latitude != null && longitude != null
    /**
     * Null points count as 0, and toInt truncates toward zero, so 12.9 gives 12 and -1.5 gives -1.
     */
    val pointsAsInt: Int
        get() = (this.points ?: 0.0).toInt()

    /** The task a media answer belongs to, as kept with the session's clips: its title. */
    @JvmField val missionId: String? = title

    override fun toString(): String =
        "AksGorev(tur=$type, baslik=$title, metin=$text, enlem=$latitude, boylam=$longitude, " +
            "yaricapM=$radiusMeters, puan=$points, rol=$role, adimlar=$steps, metinMedya=$mediaText, " +
            "konumGerekli=$locationRequired, yonGosterim=$displayDirection)"
}
