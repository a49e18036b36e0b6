package app.route

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import app.recording.RecordingSession

/**
 * Private so each instance comes from a constructor pairing kind with matching argument types; the
 * casts in invoke rely on that pairing.
 */
class LocalRectFunction private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val state: Any?,
    private val callback: Any?
) : Function0<Any?> {
    // Kinds 0 and 1 compute the route distance; any other kind resolves the child's local rect
    override fun invoke(): Any? = when (kind) {
        0, 1 -> RouteScreens.taskDistance(
            owner as RecordingSession,
            state as List<Any?>,
            callback as MutableState<Any?>
        )

        else -> C.h_2.F0(
            owner as C.h_2,
            state as LayoutCoordinates,
            callback as Function0<*>
        )
    }

    /**
     * The unit becomes the kind, so it must be 0 or 1; any other value makes invoke cast the
     * session to C.h_2 and fail.
     */
    constructor(session: RecordingSession, taskStatuses: List<Any?>, distance: MutableState<Float>, unit: Int) : this(unit, session, taskStatuses, distance)

    /**
     * Kind is fixed at 2, so invoke always takes the else branch.
     */
    constructor(navController: C.h_2, backStackEntry: LayoutCoordinates, saving: Function0<*>) : this(2, navController, backStackEntry, saving)
}
