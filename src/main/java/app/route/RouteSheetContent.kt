package app.route

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.route.AksProgram as Program
import app.route.CompassSensorListener as ContentState
import app.route.RouteScreensCalls as RouteScreens

/**
 * Alt sayfa (ModalBottomSheet) içeriği: rota sayfasını güncel durumla çizer.
 */
internal class RouteSheetContent(
    private val program: Program,
    private val items: List<Task>,
    private val routeState: RecordingSession,
    private val heartRateDevice: DeviceInfo,
    private val sheetState: ContentState,
    private val activeTaskIndex: MutableState<Int>,
    private val totalSteps: MutableState<Int>,
    private val pauseTicks: MutableState<Int>,
    private val compassTicks: MutableState<Int>,
    private val sendInProgress: MutableState<Boolean>,
    private val reportSent: MutableState<Boolean>,
    private val settingsOpen: MutableState<Boolean>,
    private val endConfirm: MutableState<Int>,
) {
    /**
     * The step position is readCount(compassTicks) plus pauseTicks. The callbacks are remembered so
     * recompositions reuse the same instances. UiAction and SessionTask are rebuilt only when
     * their keys change, and PlaybackAction never is.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = RouteScreens.routeSheet(
        program, activeTaskIndex.value, items.size,
        RouteScreens.readScore(totalSteps), routeState, heartRateDevice, sheetState,
        RouteScreens.readCount(compassTicks) + pauseTicks.value, sendInProgress.value,
        remember(routeState) { UiAction(routeState, 4, pauseTicks) },
        remember(program, items) {
            SessionTask(program, items, activeTaskIndex, reportSent, sendInProgress)
        },
        remember { PlaybackAction(settingsOpen, endConfirm, 1) },
    )
}

/** SessionTask kind 4 (report a problem) over the sheet's typed states. */
@Suppress("UNCHECKED_CAST")
private fun SessionTask(program: Program, items: List<*>, taskIndex: MutableState<Int>, sent: MutableState<Boolean>, sending: MutableState<Boolean>) =
    SessionTask(program, items, taskIndex as MutableState<Any?>, sent as MutableState<Any?>, sending as MutableState<Any?>)
