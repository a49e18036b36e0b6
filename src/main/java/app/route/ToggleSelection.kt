package app.route

import androidx.compose.runtime.MutableState

// Removes the id when it is already selected, adds it otherwise.
internal fun toggleSelection(
    selected: Boolean,
    id: Int,
    selectedIds: MutableState<Set<Int>>
): () -> Unit = {
    selectedIds.value =
        if (selected) selectedIds.value - id
        else selectedIds.value + id

}
