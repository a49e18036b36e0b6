/*
 * Builds the contents of two Compose cards behind one Function3 that a Column can call. Kind 0
 * shows the recording phase, the elapsed time, the sample counters, the participant and a live
 * accelerometer rate. Kind 1 shows the heart-rate sensor, the assigned sensor read from shared
 * preferences, the scan, forget and known-band buttons, and a warning with a confirm button when
 * the serial does not match. The two public constructors pack their arguments into the untyped
 * state, first, second and third slots, and each content lambda casts them back. The slot order in
 * each constructor must therefore match the casts in its lambda. invoke picks the lambda by kind
 * and emits it through the given Composer.
 */
package app.i18n

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeutil.emit
import app.recording.ActivityPhase
import app.recording.DetectedSensor
import app.recording.DeviceAction
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.route.SensorStatusLambda
import app.route.UiAction
import app.util.AppUtils.Companion as Translator
import app.util.AppUtils
import app.util.ComposeUtil
import kotlin.jvm.functions.Function3
import kotlin.math.roundToInt

/** Kayıt durumu (kind 0) ve kalp atım sensörü (kind 1) kartlarının içeriği. */
class SensorCardLambda private constructor(
    private val kind: Int,
    private val state: MutableState<*>,
    private val first: Any,
    private val second: Any,
    private val third: Any
): Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Kind 0 slot layout: phase in state, session in first, elapsed in second, participant in
     * third.
     */
    constructor(
        session: RecordingSession,
        phase: MutableState<ActivityPhase>,
        elapsed: MutableState<Long>,
        participant: String
    ) : this(0, phase, session, elapsed, participant)

    /**
     * Kind 1 slot layout: confirmMismatch in state, then context, device and scanLauncher in
     * first, second and third.
     */
    constructor(
        context: Context,
        device: DeviceInfo,
        scanLauncher: () -> Unit,
        confirmMismatch: MutableState<Boolean>
    ) : this(1, confirmMismatch, context, device, scanLauncher)

    /**
     * Casts back from the kind-0 slots; if a slot holds the wrong type, the failure surfaces only
     * when the card composes.
     */
    private val recordingContent: @Composable ColumnScope.() -> Unit = {
        val session = first as RecordingSession
        @Suppress("UNCHECKED_CAST")
        val phase = state as MutableState<ActivityPhase>
        @Suppress("UNCHECKED_CAST")
        val elapsed = second as MutableState<Long>
        val participant = third as String
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label is chosen by enum ordinal rather than by constant. Ordinals 1, 2 and 3
            // each have their own text, and every other ordinal falls to the default, so
            // reordering ActivityPhase changes which label shows.
            val status = when (phase.value.ordinal) {
                1 -> Translator.tr("\u25cf KAYITTA \u2014 aktif b\u00f6l\u00fcm")
                2 -> Translator.tr("\u275a\u275a D\u0130NLENME \u2014 kay\u0131t s\u00fcr\u00fcyor")
                3 -> Translator.tr("Antrenman tamamland\u0131")
                else -> Translator.tr("Haz\u0131r")
            }
            Text(status, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(AppUtils.formatDuration(elapsed.value), fontSize = 46.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                ComposeUtil.StatItem(session.accelCount.toString(), Translator.tr("ivme"))
                ComposeUtil.StatItem(session.heartRateCount.toString(), Translator.tr("nab\u0131z"))
                ComposeUtil.StatItem(session.locationCount.toString(), Translator.tr("konum"))
                ComposeUtil.StatItem(participant, Translator.tr("kat\u0131l\u0131mc\u0131"))
            }
            // The rate line is shown only in the KAYIT and DINLENME phases.
            if (phase.value == ActivityPhase.KAYIT || phase.value == ActivityPhase.DINLENME) {
                // The rate is accelCount per second of durationMs, rounded. For example, 5000
                // samples over 100000 ms gives 50 Hz. Below 1000 ms the line shows 0 instead of
                // dividing by a tiny duration.
                val durationMs = session.durationMs()
                // örnek sayısı / geçen süre; ilk saniyede 0 gösterilir
                val rate = if (durationMs < 1000L) 0 else (session.accelCount * 1000.0 / durationMs).roundToInt()
                Text(Translator.tr("\u00d6rnekleme: " + rate + " Hz"), fontSize = 11.sp)
            }
        }
    }

    /**
     * Casts back from the kind-1 slots set by the second constructor.
     */
    private val sensorContent: @Composable ColumnScope.() -> Unit = {
        val context = first as Context
        val device = second as DeviceInfo
        @Suppress("UNCHECKED_CAST")
        val scanLauncher = third as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val confirmMismatch = state as MutableState<Boolean>
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(Translator.tr("\u2764 Kalp At\u0131m Sens\u00f6r\u00fc"), fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.weight(1f))
                // The bpm badge appears only while device.heartRate is non-null.
                val bpm = device.heartRate
                if (bpm != null) {
                    Text(
                        Translator.tr("\u25cf " + bpm + " bpm"),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Both preference values default to empty and are used only in the branch where no
            // device name is known.
            val bantSeri = context.getSharedPreferences("actiscope", 0).getString("bantSeri", "") ?: ""
            val trainingNoPreference = context.getSharedPreferences("actiscope", 0)
            val trainingNo = trainingNoPreference.getString("sensorNo", "") ?: ""
            // There are three display cases. When a device name exists, the name gets a prefix
            // chosen by whether a heart rate is arriving, plus the serial when one is known.
            // Otherwise, if a serial is stored, the assigned sensor is shown, preferring sensorNo
            // over bantSeri. Otherwise the no-sensor note is shown.
            if (device.name != null) {
                val prefix = if (device.heartRate != null) "\uD83D\uDFE2 "
                else Translator.tr("\u26aa tak\u0131l\u0131 de\u011fil \u00b7 ")
                val serial = device.serial?.let { " \u00b7 " + Translator.tr("seri") + " " + it } ?: ""
                Text(prefix + device.name + serial, fontSize = 13.sp)
                // serialMismatch adds a warning under the connected name; this does not block the
                // connection.
                if (device.serialMismatch) {
                    Text(
                        Translator.tr("\u26a0\ufe0f Atanan sens\u00f6rden farkl\u0131 \u2014 kayda not d\u00fc\u015f\u00fclecek"),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp
                    )
                }
            } else if (bantSeri.isNotBlank()) {
                Text(
                    (if (trainingNo.isNotBlank()) "Size atanan sens\u00f6r: " + trainingNo + " numara"
                    else "Size atanan sens\u00f6r: " + bantSeri) +
                        " \u2014 taray\u0131nca kendili\u011finden ba\u011flan\u0131r",
                    fontSize = 12.sp
                )
            } else {
                Text(Translator.tr("Sens\u00f6rs\u00fcz de kay\u0131t yap\u0131l\u0131r (kcal g\u00f6sterilmez)."), fontSize = 12.sp)
            }
            // While training is active, the scan, forget and known-band controls are replaced by a
            // notice, so the sensor cannot be changed mid-session.
            if (device.trainingActive) {
                Text(
                    Translator.tr("Antrenman s\u00fcr\u00fcyor \u2014 sens\u00f6r de\u011fi\u015fikli\u011fi yap\u0131lamaz."),
                    fontSize = 11.sp
                )
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The scan button is disabled while device.scanning is true.
                    Button(onClick = scanLauncher, enabled = !device.scanning) {
                        ScanButtonLabel(device, 1)(this, currentComposer, 0)
                    }
                    // Forget is offered when a device is named or a band address is stored under
                    // bantKimlik, the same key BandAutoConnector reconnects from.
                    if (device.name != null ||
                        (context.getSharedPreferences("actiscope", 0).getString("bantKimlik", "") ?: "").isNotEmpty()
                    ) {
                        // remember keyed on device keeps one click object across recompositions
                        // and creates a new one only when device changes.
                        val forget = remember(device) { DeviceAction(2, device) }
                        Button(onClick = forget, content = SensorCardTexts.forgetButtonContent)
                    }
                }
                // At most five known bands get a button. Each label uses a 1-based index and the
                // name, or the address when the name is null, so the third band shows "3. "
                // followed by its address.
                device.knownBands.take(5).forEachIndexed { index, band ->
                    val select = remember(device, band) { UiAction(device, 7, band) }
                    OutlinedButton(onClick = select) {
                        SavedBandLabel(band, index, device)(this, currentComposer, 0)
                    }
                }
            }
            // Copying into a local lets the compiler smart-cast it to non-null inside the branch.
            val mismatchedBand = device.mismatchedBand
            if (mismatchedBand != null) {
                Text(
                    Translator.tr("\u26a0\ufe0f Bu sens\u00f6r size atanan de\u011fil (seri uyu\u015fmad\u0131)."),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp
                )
                // The click only sets confirmMismatch to true; the connection itself happens on
                // the next composition.
                val confirm = remember { StateUpdateAction(17, confirmMismatch) }
                OutlinedButton(onClick = confirm, content = SensorCardTexts.confirmMismatchContent)
                // After a click, the recomposition calls connect with force true on the mismatched
                // band and then clears the flag. This way one click yields one attempt, and the
                // following recomposition sees false.
                if (confirmMismatch.value) {
                    device.connectTo(mismatchedBand, true)
                    confirmMismatch.value = false
                }
            }
        }
    }

    /**
     * Any kind other than 0 yields the sensor card, and the changed flags are not used.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val content = if (kind == 0) recordingContent else sensorContent
        @Suppress("UNCHECKED_CAST")
        composer.emit { content(scope) }
    }
}

/**
 * Routes every card text through AppUtils.translate.
 */
private fun AppUtils.Companion.tr(metin: String) = translate(metin)

/**
 * Forwards to DeviceInfo.connect with the same band and force flag.
 */
private fun DeviceInfo.connectTo(band: DetectedSensor, force: Boolean) = connect(band, force)

/** The scan button's label ([SensorStatusLambda.scanButtonContent]) as a compiled lambda body. */
@Suppress("UNUSED_PARAMETER")
private fun ScanButtonLabel(device: DeviceInfo, kind: Int): (RowScope, Composer, Int) -> Unit =
    { scope, c, _ -> c.emit { SensorStatusLambda.scanButtonContent(device)(scope) } }

/** Label of the button of a known band: its place in the list, its name and address. */
@Suppress("UNUSED_PARAMETER")
private fun SavedBandLabel(band: DetectedSensor, index: Int, device: DeviceInfo): (RowScope, Composer, Int) -> Unit =
    { _, c, _ -> c.emit { Text("${index + 1}. ${band.name ?: band.address}") } }

/** The labels of the card's "forget" and "use anyway" buttons. */
private object SensorCardTexts {
    /**
     * Both labels come from ContentSingletons and are invoked in the button's RowScope with
     * changed set to 0.
     */
    val forgetButtonContent: @Composable RowScope.() -> Unit = { ContentSingletons.changeSensorLabel(this, currentComposer, 0) }
    val confirmMismatchContent: @Composable RowScope.() -> Unit = { ContentSingletons.useDeviceAnywayLabel(this, currentComposer, 0) }
}

/** The preset write of route.StateUpdateAction kind 17 (sets the state true), as a Kotlin () -> Unit. */
@Suppress("UNUSED_PARAMETER")
private fun StateUpdateAction(kind: Int, state: MutableState<Boolean>): () -> Unit = { state.value = true }
