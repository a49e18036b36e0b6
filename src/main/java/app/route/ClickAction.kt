package app.route

import androidx.compose.runtime.MutableState

/** Click of a header chip (kind 5): selects the chip's entry, i.e. its key ([Pair.first]), in [state]. */
class ClickAction(val entry: Pair<*, *>, val kind: Int, val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        // Only the pair's key is written, and the second value is dropped.
        state.value = entry.first
    }
}
