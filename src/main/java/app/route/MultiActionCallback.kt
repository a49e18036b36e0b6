/*
 * Bundles several small UI actions in one invokable class. Each constructor stores three untyped
 * slots plus a variant, and invoke casts the slots back according to that variant. The meaning of
 * each slot therefore depends on the constructor and variant used, and a mismatch fails as a
 * ClassCastException only when invoked. The branches centre the map, check a sequence puzzle, pass
 * two numeric states as ints, handle camera permission, copy session status and elapsed time,
 * store consent, launch a database task and store a role.
 */
package app.route

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.compose.runtime.MutableState
import app.data.DatabaseIo
import app.recording.RecordingSession
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Tek sınıfta toplanmış küçük eylemler; [variant] hangi eylemin çalışacağını seçer.
 */
class MultiActionCallback : () -> Unit {
    /**
     * Selects the branch in invoke. Values 0 to 6 have their own branches, and any other value
     * runs the role-saving branch.
     */
    private val variant: Int
    /**
     * primary, secondary and state are Any? so one class can carry different payloads. Their real
     * types are fixed only by the casts in the branch that reads them.
     */
    private val primary: Any?
    private val secondary: Any?
    private val state: Any?

    constructor(
        session: RecordingSession,
        statusState: MutableState<*>,
        elapsedState: MutableState<*>,
    ) {
        // Slot order matches branch 4's casts: session in secondary, status state in primary,
        // elapsed state in state.
        variant = 4
        secondary = session
        primary = statusState
        state = elapsedState
    }

    /**
     * The caller must pass slot objects whose types match the casts of the chosen variant's
     * branch.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        state: MutableState<*>,
        variant: Int,
    ) {
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
        this.state = state
    }

    /**
     * zoom is accepted but not stored, so branch 0 never sees it.
     */
    constructor(
        mapHolder: Array<MapView?>,
        session: RecordingSession,
        point: GeoPoint,
        zoom: Double,
    ) {
        variant = 0
        primary = mapHolder
        secondary = session
        state = point
    }

    override operator fun invoke() {
        when (variant) {
            0 -> {
                // When the holder's first element is null, the call returns without doing
                // anything.
                val mapView = (primary as Array<MapView?>)[0] ?: return
                val userLocation = state as GeoPoint
                centerMap(mapView, secondary as RecordingSession, userLocation)
            }

            1 -> {
                val itemsState = state as MutableState<List<SequenceItem>>
                var allInPlace = true
                // hedef sırasına oturan öğeler tamamlandı olarak işaretlenir
                val updated = itemsState.value.mapIndexed { index, item ->
                    if (item.target == index) {
                        // Targets [0, 2, 1] mark only the first item, and allInPlace becomes false.
                        SequenceItem(item.text, item.target, true)
                    } else {
                        allInPlace = false
                        item
                    }
                }
                // The marked list is written back before either callback runs, so both callbacks
                // see the updated items.
                itemsState.value = updated
                if (allInPlace) {
                    // With an empty list allInPlace stays true, so the primary callback receives
                    // an empty string.
                    val clueStr = itemsState.value.joinToString(" → ", transform = UiCallbacks(7))
                    (primary as (String) -> Unit).invoke(clueStr)
                } else {
                    (secondary as () -> Unit).invoke()
                }
            }

            2 -> {
                // toFloat then toInt truncates toward zero, so 3.7 becomes 3 and -1.5 becomes -1.
                val x = (secondary as MutableState<Number>).value.toFloat().toInt()
                val y = (state as MutableState<Number>).value.toFloat().toInt()
                (primary as (Int, Int) -> Unit).invoke(x, y)
            }

            3 -> {
                val context = primary as Context
                // The flag is set only when permission is already granted. Otherwise only the
                // request is launched, and the flag stays untouched here.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    (state as MutableState<Boolean>).value = true
                } else {
                    (secondary as ActivityResultLauncher<String>).launch(Manifest.permission.CAMERA)
                }
            }

            4 -> {
                val e = secondary as RecordingSession
                val g = e.status
                (primary as MutableState<Any?>).value = g
                val d2 = e.elapsedMs()
                (state as MutableState<Any?>).value = d2
            }

            5 -> {
                val mediaAllowed = state as MutableState<Boolean>
                val prefs = (primary as Context).getSharedPreferences("actiscope", Context.MODE_PRIVATE)
                val enabled = mediaAllowed.value
                // Consent is stored as version 2 together with the current epoch milliseconds and
                // the media choice. apply() writes asynchronously.
                prefs.edit().putInt("onamSurumu", 2)
                    .putLong("onamMs", System.currentTimeMillis())
                    .putBoolean("onamMedya", enabled).apply()
                TelemetryLogger.logInfo("onam kabul edildi (sürüm 2, medya: $enabled)")
                (secondary as () -> Unit).invoke()
            }

            6 -> {
                val countState = state as MutableState<Any?>
                // The block is launched in the given scope and invoke returns without waiting for
                // it.
                val background = DatabaseIo(secondary as Context, countState, null)
                (primary as CoroutineScope).launch(block = background)
            }

            else -> {
                // The pair's first element must be a String. It is both shown through state and
                // persisted under "rol".
                val item = primary as Pair<*, *>
                val role = item.first as String
                (state as MutableState<String>).value = role
                val prefs = (secondary as Context).getSharedPreferences("actiscope", Context.MODE_PRIVATE)
                prefs.edit().putString("rol", item.first as String).apply()
            }
        }
    }
}
