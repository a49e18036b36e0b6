package app.route

import androidx.compose.ui.geometry.Offset

/** The tap handler of runFirst/Second/ThirdAction: runs [action] on each tap; [kind] tells the three apart. */
class ActionRunner(private val action: () -> Unit, private val kind: Int) : (Offset) -> Unit {
    /**
     * The tap position is ignored; kind plays no part in the call.
     */
    override fun invoke(offset: Offset) = action()
}
