package app.route

import androidx.compose.runtime.MutableState

/** A text field's onValueChange: stores the typed text in [state] (kinds 0 and 1: the two fields). */
class StateUpdater(private val kind: Int, private val state: MutableState<String>) : (String) -> Unit {
    /**
     * kind is not read; both fields store the text exactly as typed.
     */
    override fun invoke(text: String) {
        state.value = text
    }
}
