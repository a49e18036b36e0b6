package app.route

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.recording.DeviceInfo
import app.recording.KayitYoneticisi

// Marks the position as set by the user and, when confirmed, seeks to the matching distance.
internal fun seekHandler(
    manager: KayitYoneticisi,
    step: RouteStep,
    userSeeked: MutableState<Boolean>,
    points: List<*>,
    position: MutableState<*>
): (Boolean) -> Unit = { confirmed ->
    userSeeked.value = true
    if (confirmed) {
        // The distance is only computed for a confirmed seek, but userSeeked is set either way.
        val distance = routeDistance(manager, points, position)
        // Steps without a radius use 10.0.
        manager.seekTo(distance, step.radius ?: 10.0)
    }
}

// Hooks the manager and device listeners for as long as the effect lives.
internal fun <T> DisposableEffectScope.bindListeners(
    manager: KayitYoneticisi,
    deviceInfo: DeviceInfo,
    userSeeked: MutableState<Boolean>,
    position: MutableState<*>,
    deviceValue: MutableState<T>
): DisposableEffectResult {
    manager.onPositionChanged = PositionListener(manager, userSeeked, position)
    deviceInfo.onValueChanged = { value: T -> deviceValue.value = value }
    // Both listeners are cleared on dispose so neither source keeps writing into state of a screen
    // that has left composition.
    return onDispose {
        manager.onPositionChanged = null
        deviceInfo.onValueChanged = null
    }
}
