package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.route.RouteScreensCalls as RouteScreens

/**
 * Private so each instance comes from a constructor pairing kind with matching argument types; the
 * casts in invoke rely on that pairing.
 */
class TaskDistanceFunction private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val state: Any?,
    private val callback: Any?
) : Function0<Any?> {
    // Kinds 0 and 1 compute the route distance; any other kind resolves the child's local rect
    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 1 make the same call. owner must be the session, state the task status list
        // and callback the distance state, as the public constructor passes them. Other kinds
        // return null.
        0, 1 -> RouteScreens.taskDistance(
            owner as RecordingSession,
            state as List<Any?>,
            callback as MutableState<Any?>
        )

        // Kind 2 was the foundation library's bring-into-view rect (BringIntoViewResponderNode), merged in here; nothing of the app builds it.
        else -> null
    }

    /**
     * The unit becomes the kind, so it must be 0 or 1; any other value makes invoke cast the
     * session to C.h_2 and fail.
     */
    constructor(session: RecordingSession, taskStatuses: List<Any?>, distance: MutableState<Float>, unit: Int) : this(unit, session, taskStatuses, distance)
}
