package app.route

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.recording.DeviceInfo
import app.recording.RecordingSession as KayitYoneticisi
import app.route.AksAdim as RouteStep

// Marks the position as set by the user and, when confirmed, seeks to the matching distance.
internal fun manualGateHandler(
    manager: KayitYoneticisi,
    step: RouteStep,
    positionSetByHand: MutableState<Boolean>,
    points: List<*>,
    position: MutableState<*>
): (Boolean) -> Unit = { confirmed ->
    positionSetByHand.value = true
    if (confirmed) {
        // The distance is only computed for a confirmed seek, but positionSetByHand is set either way.
        val distance = routeDistance(manager, points, position)
        // Steps without a radius use 10.0.
        manager.logManualGateOpen(distance, step.radius ?: 10.0)
    }
}

// Hooks the manager and device listeners for as long as the effect lives.
internal fun <T> DisposableEffectScope.bindListeners(
    manager: KayitYoneticisi,
    deviceInfo: DeviceInfo,
    positionSetByHand: MutableState<Boolean>,
    position: MutableState<*>,
    deviceValue: MutableState<T>
): DisposableEffectResult {
    manager.onPositionChanged = PositionListener(manager, positionSetByHand, position)
    deviceInfo.onValueChanged = { value: T -> deviceValue.value = value }
    // Both listeners are cleared on dispose so neither source keeps writing into state of a screen
    // that has left composition.
    return onDispose {
        manager.onPositionChanged = null
        deviceInfo.onValueChanged = null
    }
}

// The session's and the band's members under the names this file uses.

/** RouteScreens' taskDistance with the card's argument order (session, tasks, task index). */
@Suppress("UNCHECKED_CAST")
private fun routeDistance(manager: KayitYoneticisi, points: List<*>, position: MutableState<*>) =
    taskDistance(manager, points as List<Task>, position as MutableState<Int>)

private fun KayitYoneticisi.logManualGateOpen(distance: Double?, radius: Double) = logGpsGateOpened(distance, radius)

private val RouteStep.radius: Double? get() = yaricap

private var KayitYoneticisi.onPositionChanged: (() -> Unit)?
    get() = onLocationUpdate
    set(value) { onLocationUpdate = value }

/** The band's value listener: each change hands on the live bpm. */
@Suppress("UNCHECKED_CAST")
private var DeviceInfo.onValueChanged: ((Nothing) -> Unit)?
    get() = null
    set(value) { onStateChanged = value?.let { f -> { (f as (Any?) -> Unit)(heartRate) } } }

/** A new GPS fix after a gate opened by hand: the position is the GPS's again. */
@Suppress("UNUSED_PARAMETER")
private class PositionListener(
    private val manager: KayitYoneticisi,
    private val positionSetByHand: MutableState<Boolean>,
    private val position: MutableState<*>,
) : () -> Unit {
    override fun invoke() { positionSetByHand.value = false }
}
