package app.route

import androidx.compose.runtime.MutableState

/**
 * Bir kategorideki seçimi günceller: çoklu seçimde [value] kümeye eklenir ya da kümeden çıkarılır,
 * tekli seçimde kategorinin değeri [value] olur. Haritalar her seferinde yeni kopya olarak yazılır.
 */
class ToggleSelectionAction(
    val isMultiSelect: Boolean,
    val key: Int,
    val value: Int,
    val setState: MutableState<Map<Int, Set<Int>>>,
    val singleChoiceState: MutableState<Map<Int, Int>>,
) : () -> Unit {
    /** Kategori başına seçimi [setState]/[singleChoiceState] üzerinde değiştir. */
    override fun invoke() {
        if (isMultiSelect) {
            val m = setState.value
            // A missing category starts empty. A present value is removed and an absent one is
            // added. A set emptied this way stays in the map.
            val yeni: Set<Int> = (m[key] ?: emptySet()).let { mevcut ->
                if (mevcut.contains(value)) mevcut - value else mevcut + value
            }
            setState.value = if (m.isEmpty()) mapOf(key to yeni)
            else LinkedHashMap(m).apply { put(key, yeni) }
        } else {
            val m = singleChoiceState.value
            // Single selection only overwrites, so choosing the same value again keeps it
            // selected.
            singleChoiceState.value = if (m.isEmpty()) mapOf(key to value)
            else LinkedHashMap(m).apply { put(key, value) }
        }
    }
}
