// The step card's compiled column and row are built on ComposeUiNode and the foundation layout's
// measure policies, Compose's published internal API, as Compose's own inline Layout does.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNUSED_PARAMETER", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.route

import android.content.Context
import android.net.Uri
import app.quiz.ui.QuizUi
import app.recording.RecordingSession
import app.util.AppUtils
import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.composeutil.emit
import app.route.AksAdim as MissionStep
import java.io.File
import org.json.JSONObject

/**
 * Holds everything one step card needs as plain fields and is itself the column-scoped content
 * lambda. invoke reads these fields on each pass, so a changed step, callback or flag only takes
 * effect once the card is composed again with a new instance.
 */
class StepCardContent(
    @JvmField val subtitle: String?,
    @JvmField val warning: String?,
    @JvmField val step: MissionStep,
    @JvmField val stageId: Int,
    @JvmField val index: Int,
    @JvmField val liveSession: RecordingSession,
    @JvmField val config: Task,
    @JvmField val onComplete: () -> Unit,
    @JvmField val onQuizSubmit: (Boolean) -> Unit,
    @JvmField val distanceSupplier: () -> Double?,
    @JvmField val compassSensor: CompassSensorListener,
    @JvmField val gpsUpdateTick: Int,
    @JvmField val routeProgram: AksProgram,
    @JvmField val gpsAccuracy: Int,
    @JvmField val onScan: () -> Unit,
    @JvmField val permissionGranted: Boolean,
    @JvmField val onCapture: (Boolean, MissionStep, Int) -> Unit,
    @JvmField val onRecord: () -> Unit,
    @JvmField val onAudioResult: (Uri?) -> Unit,
    @JvmField val showNext: Boolean,
    @JvmField val stepList: List<MissionStep>,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When the changed bits show nothing new and the composer reports skipping, the whole card
        // is skipped and its earlier output stays in place; every other path below builds the card
        // again.
        if ((changed and 0x11) == 16 && composer.A()) {
            composer.O()
        } else {
            // A bare Modifier. The column pads it, and the row, buttons and title weight each
            // build their own chain from it, so no padding leaks into them.
            val modifier = b0.l_2.a
            val paddedModifier = modifier.padding(16.dp)

            // Column holding the whole step card
            val columnPolicy = z.p.a(z.g_2(10f), b0.b_2.p, composer, 6)
            // The compound key hash and the composition locals are read before the node starts, so
            // they belong to the enclosing group and not to the column.
            val columnKeyHash = composer.P_3
            val columnLocals = composer.n()
            val columnModifier = b0.a_2.d(composer, paddedModifier)
            val nodeFactory = A0.j_2.b
            // Starts a reusable node. When inserting, a new node is created from the factory;
            // otherwise the existing node is taken back with useNode, so the node is never created
            // twice.
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = A0.j_2.f
            // Policy, locals, key hash and modifier are applied to the node in this order; the row
            // below repeats the same sequence for its own node.
            P.d_2.R(setMeasurePolicy, composer, columnPolicy)
            val setLocals = A0.j_2.e
            P.d_2.R(setLocals, composer, columnLocals)
            val setKeyHash = A0.j_2.g
            // The key hash is written only on insert or when the remembered hash differs. s0.a_2.g
            // stores the new hash before applying it, so later passes see the new value and skip
            // this write.
            if (composer.O || composer.J() != columnKeyHash) {
                s0.a_2.g(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = A0.j_2.d
            P.d_2.R(setModifier, composer, columnModifier)

            // Header row: step title and progress
            val rowPolicy = z.L_2.a(z.j_2.a, b0.b_2.o, composer, 48)
            val rowKeyHash = composer.P_3
            val rowLocals = composer.n()
            // The row materializes the plain modifier, not paddedModifier, so the row sits inside
            // the column's 16.dp padding without adding its own.
            val rowModifier = b0.a_2.d(composer, modifier)
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.R(setMeasurePolicy, composer, rowPolicy)
            P.d_2.R(setLocals, composer, rowLocals)
            if (composer.O || composer.J() != rowKeyHash) {
                s0.a_2.g(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            P.d_2.R(setModifier, composer, rowModifier)
            // z.O_2.a returns the object itself, so rowScope.a(modifier, true) resolves to O_2's
            // two-argument function and gives the title weight 1 with fill.
            val rowScope = z.O_2.a
            val title = MissionUi.stepTitle(step)
            val bold = O0.k_2.i
            // The weighted title takes all free width in the row, which pushes the progress label
            // to the row's end.
            M.A2_2.b(title, rowScope.a(modifier, true), 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131036)
            composer.U(-622484537)
            // Progress shows only for routes of more than one step. For example, index 0 in a list
            // of 3 shows step 1/3, because index is zero-based.
            if (stepList.size > 1) {
                val progress = AppUtils.translate("Ad\u0131m ${index + 1}/${stepList.size}")
                val progressSize = s0.d_2.U(11)
                M.A2_2.b(progress, null, (composer.l(M.J_2.a) as M.H_2).s, progressSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
            }
            // Closes the progress group, then composer.q(true) ends the row node; the column node
            // stays open until the end of invoke.
            composer.q(false)
            composer.q(true)

            composer.U(-1714264725)
            // Each optional line sits in its own replace group, so toggling the subtitle or
            // warning between null and text only changes that group.
            if (subtitle != null) {
                M.A2_2.b(subtitle, null, i0.J_2.d(4283215696L), s0.d_2.U(13), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
            }
            composer.q(false)
            composer.U(-1714259971)
            if (warning != null) {
                // The warning is prefixed with a symbol and drawn in the scheme's error colour,
                // read through the J_2 overload of l.
                M.A2_2.b("\u26A0\uFE0F ".plus(warning), null, (composer.l(M.J_2.a) as M.H_2).w, s0.d_2.U(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
            }
            composer.q(false)

            val type = step.type
            // Composer.Empty is the marker rememberedValue returns for a slot that has never been
            // written. Each callback check below compares against it to know when to build the
            // first instance.
            val empty = P.l_2.a
            // Groups below are keyed by stage and step so per-step state resets
            val stepKey = stageId * 100 + index
            // The step type chooses the body. Any type not listed falls to the else branch, which
            // shows only a continue button that completes the step.
            when (type) {
                "qr" -> {
                    composer.U(-1599805852)
                    val hint = AppUtils.translate("G\u00f6rev noktas\u0131ndaki karekodu okutun.")
                    val hintSize = s0.d_2.U(13)
                    M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                    val fullWidth = modifier.fillMaxWidth()
                    // The scan button only calls onScan. This branch has no completion of its own;
                    // the step must be completed elsewhere or through the Next button below.
                    M.p0_2.b(onScan, fullWidth, false, null, null, null, null, null, null, ButtonIcons.scanLabel, composer, 805306416, 508)
                    composer.q(false)
                }
                "ses" -> {
                    composer.U(-1598174012)
                    // permissionGranted is the consent flag. When it is false the step offers only
                    // a skip button, which calls onComplete, before the microphone permission is
                    // even checked.
                    if (!permissionGranted) {
                        composer.U(-1598172431)
                        val hint = AppUtils.translate("Onamda ses kayd\u0131 iznini kapatt\u0131n\u0131z \u2014 bu ad\u0131m atlan\u0131r.")
                        val hintSize = s0.d_2.U(13)
                        M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        M.p0_2.b(onComplete, null, false, null, null, null, null, null, null, ButtonIcons.skipAudioLabel, composer, 805306368, 510)
                        composer.q(false)
                    } else {
                        composer.U(-1714112428)
                        // checkSelfPermission returns 0 for granted, so any other result counts as
                        // denied. The context is read from LocalContext through the generic l
                        // overload.
                        val micDenied = X1.a_2.l(
                            composer.l(AndroidCompositionLocals_androidKt.b) as Context,
                            "android.permission.RECORD_AUDIO",
                        ) != 0
                        composer.q(false)
                        if (micDenied) {
                            composer.U(-1597640099)
                            val hint = AppUtils.translate("Ses kayd\u0131 i\u00e7in mikrofon izni gerekli.")
                            val hintSize = s0.d_2.U(13)
                            M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                            val fullWidth = modifier.fillMaxWidth()
                            // With the microphone denied, the button calls onRecord instead of
                            // showing the recorder.
                            M.p0_2.b(onRecord, fullWidth, false, null, null, null, null, null, null, ButtonIcons.micPermissionLabel, composer, 805306416, 508)
                            composer.q(false)
                        } else {
                            composer.U(-1597110743)
                            val hint = AppUtils.translate("K\u0131sa bir ses kayd\u0131 al\u0131n.")
                            val hintSize = s0.d_2.U(13)
                            M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                            // The recorder lives inside this movable group, so its remembered file
                            // and recorder state belong to one stage and step. Moving to another
                            // step starts with no recording.
                            composer.S(-1714081974, stepKey)
                            composer.U(-1714078807)
                            // The wrapper is rebuilt only when onAudioResult changes or the slot
                            // is still empty; otherwise the remembered instance is reused, so
                            // AudioRecorder sees a stable lambda.
                            val resultChanged = composer.g(onAudioResult)
                            var recorderCallback = composer.J()
                            if (resultChanged || recorderCallback === empty) {
                                recorderCallback = AudioResultCallback(0, onAudioResult)
                                composer.e0(recorderCallback)
                            }
                            val onRecorded = recorderCallback as (Uri?) -> Unit
                            composer.q(false)
                            AudioRecorderKt.AudioRecorder(onRecorded, composer, 6)
                            composer.q(false)
                            composer.q(false)
                        }
                    }
                    composer.q(false)
                }
                "quiz" -> {
                    composer.U(-1637363406)
                    composer.S(-1714243680, stepKey)
                    composer.U(-1714241404)
                    // Uses `or` rather than `||`, so every changed check runs on each pass and
                    // reads its slots in the same order. A short-circuit would skip reads and
                    // shift the slots.
                    val answerChanged = composer.g(onQuizSubmit) or composer.i(liveSession) or composer.i(config) or composer.g(onComplete)
                    var answerCallback = composer.J()
                    if (answerChanged || answerCallback === empty) {
                        // The callback captures all four values; any one of them changing makes a
                        // new instance replace the remembered one.
                        answerCallback = QuizAnswerCallback(onQuizSubmit, liveSession, config, onComplete)
                        composer.e0(answerCallback)
                    }
                    val onAnswer = answerCallback as (Any?) -> Unit
                    composer.q(false)
                    QuizUi.QuizStep(step, onAnswer, composer, 0)
                    composer.q(false)
                    composer.q(false)
                }
                "anket" -> {
                    composer.U(-1637363406)
                    composer.S(-1714254491, stepKey)
                    composer.U(-1714252184)
                    // Like the quiz branch but without onQuizSubmit, since the survey reports only
                    // to the session and then completes.
                    val answerChanged = composer.i(liveSession) or composer.i(config) or composer.g(onComplete)
                    var answerCallback = composer.J()
                    if (answerChanged || answerCallback === empty) {
                        answerCallback = SurveyAnswerCallback(liveSession, config, onComplete)
                        composer.e0(answerCallback)
                    }
                    val onAnswer = answerCallback as (Any?, Any?) -> Unit
                    composer.q(false)
                    MissionUi.SurveyStep(step, onAnswer, composer, 0)
                    composer.q(false)
                    composer.q(false)
                }
                "medya" -> {
                    composer.U(-1637363406)
                    composer.S(-1714074957, stepKey)
                    // The media step gets onComplete directly, with no remembered wrapper, so it
                    // completes the step itself.
                    MissionUi.MediaStep(step, onComplete, composer, 0)
                    composer.q(false)
                    composer.q(false)
                }
                "nokta" -> {
                    composer.U(-1601513394)
                    val latitude = step.latitude
                    val longitude = step.longitude
                    // Both coordinates must be present to show distance, map and arrival. Without
                    // them the step shows a notice and a skip button instead.
                    if (latitude != null && longitude != null) {
                        composer.U(-1601267936)
                        // The supplier is called on every pass, so the label tracks the latest
                        // distance whenever the card is composed again. A null distance shows the
                        // waiting text.
                        val distance = distanceSupplier()
                        // toInt truncates, so 23.7 m is shown as 23 m.
                        val distanceLabel = distance?.let { AppUtils.translate("Hedefe ${it.toInt()} m") }
                            ?: AppUtils.translate("GPS bekleniyor\u2026")
                        val distanceSize = s0.d_2.U(17)
                        val semiBold = O0.k_2.j
                        val radius = step.radius
                        composer.U(-1714214727)
                        // Green once within twice the step radius
                        val distanceColor = if ((distance ?: 9999.0) <= (radius ?: 10.0) * 2) {
                            i0.J_2.d(4283215696L)
                        } else {
                            (composer.l(M.J_2.a) as M.H_2).q
                        }
                        composer.q(false)
                        M.A2_2.b(distanceLabel, null, distanceColor, distanceSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
                        val navigationMode = config.navigationMode
                        // A null navigation mode counts as "harita". Only "cubuk" shows the
                        // distance bar; every other value shows the map.
                        if ((navigationMode ?: "harita") == "cubuk") {
                            composer.U(-1714207293)
                            val currentLongitude = step.longitude
                            MissionUi.DistanceBar(step.latitude, currentLongitude, liveSession, compassSensor, gpsUpdateTick, composer, 0)
                            composer.q(false)
                        } else {
                            composer.U(-1714203728)
                            PointMapKt.PointMap(liveSession, latitude, longitude, radius ?: 10.0, routeProgram.style, composer, 0)
                            composer.q(false)
                        }
                        // The hint shows the truncated radius with the same 10 m default.
                        val walkHint = AppUtils.translate(
                            "\u0130\u015faretli noktaya y\u00fcr\u00fcy\u00fcn \u2014 ${(radius ?: 10.0).toInt()} m i\u00e7ine girince ad\u0131m kendili\u011finden tamamlan\u0131r.",
                        )
                        val walkHintSize = s0.d_2.U(12)
                        M.A2_2.b(walkHint, null, (composer.l(M.J_2.a) as M.H_2).s, walkHintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        // The manual arrival button appears only when gpsAccuracy is at least 90
                        // and the same twice-radius test passes. For example, accuracy 95, radius
                        // 10 and distance 18 shows it.
                        if (gpsAccuracy >= 90 && (distance ?: 9999.0) <= (radius ?: 10.0) * 2) {
                            composer.U(-1714187253)
                            // The distance is part of the check because ArrivalCallback captures
                            // it. A new reading makes a new callback, so the logged distance is
                            // the one shown.
                            val arrivalChanged = composer.i(liveSession) or composer.g(distance) or composer.i(step) or composer.g(onComplete)
                            var arrivalCallback = composer.J()
                            if (arrivalChanged || arrivalCallback === empty) {
                                arrivalCallback = ArrivalCallback(liveSession, distance, step, onComplete)
                                composer.e0(arrivalCallback)
                            }
                            val onArrived = arrivalCallback as () -> Unit
                            composer.q(false)
                            // This is the only button that goes through p0_2.g, so arrival is
                            // drawn as an OutlinedButton.
                            M.p0_2.g(onArrived, modifier.fillMaxWidth(), false, null, null, null, null, null, null, ButtonIcons.arrivedLabel, composer, 805306416, 508)
                        }
                        composer.q(false)
                    } else {
                        composer.U(-1601496809)
                        // Passes 0L as the colour. A Long is not a Color, so A2_2.b falls back to
                        // Color.Unspecified and the text keeps the default colour.
                        M.A2_2.b(AppUtils.translate("Bu ad\u0131m i\u00e7in koordinat tan\u0131mlanmam\u0131\u015f."), null, 0L, s0.d_2.U(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                        M.p0_2.b(onComplete, null, false, null, null, null, null, null, null, ButtonIcons.skipLabel, composer, 805306368, 510)
                        composer.q(false)
                    }
                    composer.q(false)
                }
                "selfie", "foto", "video" -> {
                    composer.U(-1599401953)
                    if (!permissionGranted) {
                        composer.U(-1599388747)
                        val hint = AppUtils.translate("Onamda foto/video iznini kapatt\u0131n\u0131z \u2014 bu ad\u0131m atlan\u0131r.")
                        val hintSize = s0.d_2.U(13)
                        M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        M.p0_2.b(onComplete, null, false, null, null, null, null, null, null, ButtonIcons.skipMediaLabel, composer, 805306368, 510)
                        composer.q(false)
                    } else {
                        composer.U(-1598993125)
                        // Only "video" records video; "selfie" and "foto" both go to onCapture as
                        // photos and differ only in the hint.
                        val isVideo = type == "video"
                        val maxDuration = step.maxDuration
                        // Recordings are capped at 20 seconds
                        val maxSeconds = minOf(20, maxDuration ?: 20)
                        val hint = if (type == "selfie") {
                            AppUtils.translate("\u00d6n kamerayla \u00f6z\u00e7ekim yap\u0131n.")
                        } else if (type == "video") {
                            // Only the video hint states the limit, though maxSeconds is passed to
                            // onCapture for every capture type.
                            AppUtils.translate("En \u00e7ok $maxSeconds saniyelik video \u00e7ekin.")
                        } else {
                            AppUtils.translate("Foto\u011fraf \u00e7ekin.")
                        }
                        val hintSize = s0.d_2.U(13)
                        M.A2_2.b(hint, null, (composer.l(M.J_2.a) as M.H_2).s, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        composer.U(-1714132868)
                        val captureChanged = composer.g(onCapture) or composer.h(isVideo) or composer.i(step) or composer.e(maxSeconds)
                        var captureCallback = composer.J()
                        if (captureChanged || captureCallback === empty) {
                            captureCallback = CaptureCallback(onCapture, isVideo, step, maxSeconds)
                            composer.e0(captureCallback)
                        }
                        val onCaptureClick = captureCallback as () -> Unit
                        composer.q(false)
                        // The label content comes from CaptureButtonContent; X.g_2.b hands that
                        // lambda back unchanged and ignores its key and composer.
                        M.p0_2.b(onCaptureClick, modifier.fillMaxWidth(), false, null, null, null, null, null, null, X.g_2.b(157695984, CaptureButtonContent(isVideo, 0), composer), composer, 805306416, 508)
                        composer.q(false)
                    }
                    composer.q(false)
                }
                else -> {
                    composer.U(-1714072032)
                    M.p0_2.b(onComplete, null, false, null, null, null, null, null, null, ButtonIcons.continueLabel, composer, 805306368, 510)
                    composer.q(false)
                }
            }
            composer.U(-1714069430)
            // When showNext is set, a full-width button in the route accent colour also calls
            // onComplete, below any step-specific controls.
            if (showNext) {
                val fullWidth = modifier.fillMaxWidth()
                M.p0_2.b(
                    onComplete,
                    fullWidth,
                    false,
                    null,
                    M.n_2.a(
                        MissionUi.accentColor, composer
                    ),
                    null,
                    null,
                    null,
                    null,
                    ButtonIcons.nextLabel,
                    composer,
                    805306416,
                    492
                )
            }
            composer.q(false)
            // Ends the column node that was started before the header row.
            composer.q(true)
        }
    }

    // The compiled names of the Compose calls above, on Compose's own API (ComposeUiNode and the
    // layout's measure policies as its inline Column, Row and Layout use them).
    private object P {
        /**
         * Sets a value on the current node through Composer.apply, using one of the ComposeUiNode
         * setters listed in A0.
         */
        object d_2 { fun <T> R(block: ComposeUiNode.(T) -> Unit, c: Composer, value: T) = c.apply(value, block) }
        object l_2 { val a = Composer.Empty }
    }

    private object A0 {
        object j_2 {
            val b = ComposeUiNode.Constructor
            val d = ComposeUiNode.SetModifier
            val e = ComposeUiNode.SetResolvedCompositionLocals
            val f = ComposeUiNode.SetMeasurePolicy
            val g = ComposeUiNode.SetCompositeKeyHash
        }
    }

    private object b0 {
        /**
         * Resolves the modifier against this composer's composition, which is why it is read
         * before each node starts.
         */
        object a_2 { fun d(c: Composer, modifier: Modifier) = c.materialize(modifier) }
        object b_2 {
            val o = Alignment.CenterVertically
            val p = Alignment.Start
        }
        object l_2 { val a = Modifier }
    }

    private object z {
        fun g_2(space: Float) = Arrangement.spacedBy(space.dp)
        object j_2 { val a = Arrangement.Start }
        object p {
            /**
             * The composer and changed flag are accepted but not used; the policy depends only on
             * the arrangement and alignment.
             */
            fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, c: Composer, changed: Int) =
                ColumnMeasurePolicy(arrangement, alignment)
        }
        object L_2 {
            fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, c: Composer, changed: Int) =
                RowMeasurePolicy(arrangement, alignment)
        }
        /** The row's scope; a(modifier, fill) is weight 1. */
        object O_2 {
            val a get() = this
            /**
             * RowScopeInstance supplies the weight extension; fill true makes the child take all
             * of its share of the width, not only what it needs.
             */
            fun a(modifier: Modifier, fill: Boolean) = with(RowScopeInstance) { modifier.weight(1f, fill) }
        }
    }

    private object s0 {
        object a_2 {
            /**
             * The hash is stored as the remembered value first, then applied to the node, which
             * keeps the compare at the key-hash check true on later passes.
             */
            fun g(hash: Int, c: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) {
                c.updateRememberedValue(hash)
                c.apply(value, block)
            }
        }
        object d_2 { fun U(size: Int) = size.sp }
    }

    private object O0 {
        object k_2 {
            val i = FontWeight.Bold
            val j = FontWeight.SemiBold
        }
    }

    private object i0 { object J_2 { fun d(color: Long) = Color(color) } }

    private object X1 { object a_2 { fun l(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission) } }

    private object X { object g_2 { fun b(key: Int, block: @Composable RowScope.() -> Unit, c: Composer) = block } }

    private object AndroidCompositionLocals_androidKt { val b = LocalContext }

    private object M {
        /** The theme's colour scheme, read through [l] as an [H_2]. */
        object J_2 { val a get() = this }
        /**
         * Keeps three roles of the scheme: q for normal text, s for muted hints, and w for
         * warnings.
         */
        class H_2(scheme: ColorScheme) {
            val q = scheme.onSurface
            val s = scheme.onSurfaceVariant
            val w = scheme.error
        }
        /**
         * Returns the colour unchanged; the composer is not used.
         */
        object n_2 { fun a(containerColor: Color, c: Composer) = containerColor }

        /** material3 Text: colour and size are Color/TextUnit where given, 0L where left at the default. */
        object A2_2 {
            /**
             * Only text, modifier, colour, font size and weight reach Text. A colour or size that
             * is not a Color or TextUnit becomes Unspecified, and every other argument is ignored.
             */
            fun b(text: String, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: Any?, fontWeight: FontWeight?,
                  fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
                  softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: Composer, changed: Int,
                  changed1: Int, default: Int) =
                c.emit {
                    Text(text, modifier ?: Modifier, color as? Color ?: Color.Unspecified, fontSize as? TextUnit ?: TextUnit.Unspecified,
                        fontWeight = fontWeight)
                }
        }

        /** material3 Button (b) and OutlinedButton (g); the card's buttons leave enabled at its default. */
        object p0_2 {
            fun b(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, containerColor: Color?, elevation: Any?,
                  border: Any?, padding: Any?, source: Any?, content: @Composable RowScope.() -> Unit, c: Composer, changed: Int,
                  default: Int) =
                c.emit {
                    // A non-null containerColor gives buttonColors with that container; null keeps
                    // the default colours. Shape, elevation, border and padding are ignored.
                    Button(onClick, modifier ?: Modifier, colors = containerColor?.let { ButtonDefaults.buttonColors(containerColor = it) }
                        ?: ButtonDefaults.buttonColors(), content = content)
                }

            /**
             * The colors argument is accepted but not passed on, so every outlined button uses
             * OutlinedButton's own colours.
             */
            fun g(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
                  border: Any?, padding: Any?, source: Any?, content: @Composable RowScope.() -> Unit, c: Composer, changed: Int,
                  default: Int) =
                c.emit { OutlinedButton(onClick, modifier ?: Modifier, content = content) }
        }
    }

    /**
     * M.J_2.a returns J_2 itself, so composer.l(M.J_2.a) picks this overload and returns an H_2
     * built from LocalColorScheme, instead of the generic read below.
     */
    private fun Composer.l(local: M.J_2) = M.H_2(consume(LocalColorScheme))
    private fun <T> Composer.l(local: CompositionLocal<T>): T = consume(local)

    /** The route player's step pieces (RouteScreens.kt), called with the card's composer. */
    private object MissionUi {
        val accentColor get() = app.route.accentColor
        fun stepTitle(step: MissionStep) = stepLabel(step)
        // The survey's second answer is the selections for a multiple-choice survey and the texts
        // otherwise, so SurveyAnswerCallback always gets exactly two maps.
        fun SurveyStep(step: MissionStep, onAnswer: (Any?, Any?) -> Unit, c: Composer, changed: Int) =
            c.emit { app.route.SurveyStep(step) { ratings, texts, selections, multi -> onAnswer(ratings, if (multi) selections else texts) } }
        fun MediaStep(step: MissionStep, onDone: () -> Unit, c: Composer, changed: Int) = c.emit { app.route.MediaStep(step, onDone) }
        // The card passes the step's coordinates, the session, the compass listener and the GPS
        // tick straight through to CompassArrow.
        fun DistanceBar(lat: Double?, lon: Double?, session: RecordingSession, compass: CompassSensorListener, tick: Int, c: Composer, changed: Int) =
            c.emit { CompassArrow(lat, lon, session, compass, tick) }
    }

    private object PointMapKt {
        fun PointMap(session: RecordingSession, lat: Double, lon: Double, radius: Double, style: String?, c: Composer, changed: Int) =
            c.emit { MapScreen(session, lat, lon, radius, style) }
    }

    private object AudioRecorderKt {
        fun AudioRecorder(onRecorded: (Uri?) -> Unit, c: Composer, changed: Int) = c.emit { AudioAnswerRecorder(onRecorded) }
    }

    private object QuizUi {
        fun QuizStep(step: MissionStep, onAnswer: (Any?) -> Unit, c: Composer, changed: Int) =
            c.emit { app.quiz.ui.QuizUi.QuizStep(step, onAnswer) }
    }
}

/**
 * The audio step's recorder: start (mono AAC into the cache, SessionTask kind 5), stop, listen,
 * record again, and send the file on.
 */
@Composable
private fun AudioAnswerRecorder(onRecorded: (Uri?) -> Unit) {
    // The four states are typed Any? and compared or cast at each use. recording holds a Boolean,
    // file a File, and recorder a MediaRecorder.
    val context = LocalContext.current
    val error = remember { mutableStateOf<Any?>(null) }
    val recorder = remember { mutableStateOf<Any?>(null) }
    val file = remember { mutableStateOf<Any?>(null) }
    val recording = remember { mutableStateOf<Any?>(false) }
    // The effect is keyed on Unit, so it runs once; on leaving composition any recorder still held
    // is released.
    DisposableEffect(Unit) { onDispose { (recorder.value as? MediaRecorder)?.release() } }
    val recorded = file.value as? File
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // While recording, the only button stops and releases the recorder, then clears it. The
        // file stays set, so the listen, re-record and send controls follow.
        if (recording.value == true) {
            Button({
                (recorder.value as? MediaRecorder)?.run { stop(); release() }
                recorder.value = null
                recording.value = false
            }) { StepButtonContent.stopRecordingButton.invoke(this) }
        } else if (recorded == null) {
            // SessionTask gets the context and all four states, so starting a recording, and any
            // error from it, come back through these states.
            Button({ SessionTask(context, error, recorder, file, recording)() }) { StepButtonContent.startRecordingButton.invoke(this) }
        } else {
            OutlinedButton({
                // Each tap makes a new player that plays the file from its path. prepare runs on
                // the calling thread, and the player releases itself when playback completes.
                MediaPlayer().apply {
                    setDataSource(recorded.absolutePath)
                    setOnCompletionListener { it.release() }
                    prepare()
                    start()
                }
            }) { StepButtonContent.listenButton.invoke(this) }
            // Clearing only the file reference brings back the record button; the file on disk is
            // left as it is.
            OutlinedButton({ file.value = null }) { StepButtonContent.rerecordButton.invoke(this) }
        }
    }
    // Sending is offered only after recording has stopped and a file exists. It hands on a file
    // Uri of that recording.
    if (recording.value != true && recorded != null) {
        Button({ onRecorded(Uri.fromFile(recorded)) }, Modifier.fillMaxWidth()) { StepButtonContent.sendRecordingButton.invoke(this) }
    }
    // Any error is shown through toString in the error colour at 12 sp.
    error.value?.let { Text(it.toString(), color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
}

/** Hands the recorded audio on. */
private class AudioResultCallback(private val mode: Int, private val onAudioResult: (Uri?) -> Unit) : (Uri?) -> Unit {
    /**
     * Passes the Uri on unchanged; mode is not read.
     */
    override fun invoke(uri: Uri?) = onAudioResult(uri)
}

/**
 * The quiz answer (QuizUi's JSON) goes into the session's events as the route player's answers do
 * (RouteCallback); an answer that took more than one attempt is told to onQuizSubmit, then the
 * step completes.
 */
private class QuizAnswerCallback(
    private val onQuizSubmit: (Boolean) -> Unit, private val session: RecordingSession, private val task: Task,
    private val onComplete: () -> Unit,
) : (Any?) -> Unit {
    override fun invoke(answer: Any?) {
        // The Int that RouteCallback passes is ignored, so onQuizSubmit receives true whenever
        // that lambda runs. A new RouteCallback is made for each answer.
        RouteCallback({ _: Int -> onQuizSubmit(true) }, session, task, onComplete)(answer)
    }
}

/** The survey's answers (ratings, then texts or choices) go into the session's events, then the step completes. */
private class SurveyAnswerCallback(
    private val session: RecordingSession, private val task: Task, private val onComplete: () -> Unit,
) : (Any?, Any?) -> Unit {
    /**
     * Both arguments are cast to Map, so a non-map value throws ClassCastException before anything
     * is logged. The JSON holds the type "anket", the ratings and the answers.
     */
    override fun invoke(ratings: Any?, answers: Any?) {
        RouteCallback({}, session, task, onComplete)(
            JSONObject().put("tur", "anket").put("puanlar", JSONObject(ratings as Map<*, *>)).put("yanitlar", JSONObject(answers as Map<*, *>))
        )
    }
}

/** "Noktadayım": the arrival is logged as a gate opened by hand (distance and radius), then the step completes. */
private class ArrivalCallback(
    private val session: RecordingSession, private val distance: Double?, private val step: MissionStep,
    private val onComplete: () -> Unit,
) : () -> Unit {
    /**
     * The arrival is logged before onComplete, using the distance captured when the callback was
     * built and a 10 m radius when the step has none.
     */
    override fun invoke() {
        session.logGpsGateOpened(distance, step.radius ?: 10.0)
        onComplete()
    }
}

/** Opens the camera for the step: video or photo, at most maxSeconds. */
private class CaptureCallback(
    private val onCapture: (Boolean, MissionStep, Int) -> Unit, private val isVideo: Boolean, private val step: MissionStep,
    private val maxSeconds: Int,
) : () -> Unit {
    /**
     * Passes the captured kind, step and cap on, so the camera uses the limit worked out when the
     * card was composed.
     */
    override fun invoke() = onCapture(isVideo, step, maxSeconds)
}

/** The capture button's label: photo or video (buttonLabelContent's first variant). */
private fun CaptureButtonContent(isVideo: Boolean, variant: Int) = buttonLabelContent(variant, isVideo)

// The composer's compiled member names.
private fun Composer.A() = skipping
private fun Composer.O() = skipToGroupEnd()
private val Composer.O get() = inserting
private val Composer.P_3 get() = compoundKeyHash
private fun Composer.n() = currentCompositionLocalMap
private fun Composer.Y() = startReusableNode()
private fun <T> Composer.m(factory: () -> T) = createNode(factory)
private fun Composer.h0() = useNode()
private fun Composer.J() = rememberedValue()
private fun Composer.U(key: Int) = startReplaceGroup(key)
/**
 * true ends the current node, while false ends the innermost group; each U and S call above is
 * closed with q(false).
 */
private fun Composer.q(node: Boolean) = if (node) endNode() else endReplaceGroup()
/**
 * A movable group keyed by data, so content with a different dataKey gets its own slots instead of
 * reusing the last ones.
 */
private fun Composer.S(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
private fun Composer.g(value: Any?) = changed(value)
/**
 * changedInstance compares by identity, so a different session or step object counts as changed
 * even when it is equal.
 */
private fun Composer.i(value: Any?) = changedInstance(value)
private fun Composer.h(value: Boolean) = changed(value)
private fun Composer.e(value: Int) = changed(value)
private fun Composer.e0(value: Any?) = updateRememberedValue(value)

// The step's and task's fields under the names the card uses.
private val MissionStep.type get() = tur
private val MissionStep.latitude get() = enlem
private val MissionStep.longitude get() = boylam
private val MissionStep.radius get() = yaricap
private val MissionStep.maxDuration get() = sureSn
/**
 * The navigation mode is read from the task's displayDirection, which the "nokta" branch compares
 * against "cubuk".
 */
private val Task.navigationMode get() = displayDirection
private val AksProgram.style get() = haritaStili
