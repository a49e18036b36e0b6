package app.route

import androidx.compose.runtime.MutableState

/**
 * [state] içindeki haritada [key] girdisini verilen metinle değiştirir; harita her seferinde
 * yeni bir kopya olarak yazılır, böylece Compose değişikliği görür.
 */
class MapEntryUpdater(
    val key: Int,
    val state: MutableState<Map<Int, String>>,
) : (String) -> Unit {
    override fun invoke(deger: String) {
        val m = state.value
        // An empty map is replaced by a one-entry map. Otherwise the copy keeps key order: a new
        // key goes last and an existing key keeps its place.
        state.value = if (m.isEmpty()) mapOf(key to deger)
        else LinkedHashMap(m).apply { put(key, deger) }
    }
}
