package app.route

import org.json.JSONObject

/**
 * A research media file of a route: a photo ("foto"), a document ("belge", PDF) or a video (any
 * other type). Tasks list theirs in `metinMedya` and point at them in their text as
 * `{{medya:<id>}}`; a "medya" step carries one under `medya`. The catalog keeps each as
 * `{"id", "tur", "ad", "bulutId", "baslangicSn", "bitisSn"}`.
 */
data class MediaItem(
    val id: String,
    val type: String?,
    val name: String?,
    val cloudId: String?,
    val startSec: Double?,
    val endSec: Double?,
) {
    /** The id the cloud keeps the file under (`aks-medya?id=`): bulutId, or the item's id without one. */
    fun resolveCloudId(): String = cloudId?.takeIf { it.isNotEmpty() } ?: id

    /** The same key: the player reads the cache by this name. */
    fun url(): String = resolveCloudId()

    companion object {
        /** One media object of the catalog; null for anything that is not a JSON object. */
        @JvmStatic
        fun from(value: Any?): MediaItem? {
            // Anything but a JSONObject, null included, gives null, so listFrom drops it.
            val o = value as? JSONObject ?: return null
            return MediaItem(o.optString("id"), o.text("tur"), o.text("ad"), o.text("bulutId"), o.number("baslangicSn"), o.number("bitisSn"))
        }

        /** The media objects of a raw catalog list (a task's metinMedya). */
        @JvmStatic
        fun listFrom(values: List<Any?>): List<MediaItem> = values.mapNotNull(::from)

        // isNull is true both for a missing key and for JSON null, so both give null.
        private fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)
        // A present value that cannot be read as a number makes getDouble throw JSONException, and
        // from does not catch it.
        private fun JSONObject.number(key: String): Double? = if (isNull(key)) null else getDouble(key)
    }
}
