package app.route

import androidx.compose.runtime.MutableState as Z_2
import android.Manifest
import android.content.Context
import android.media.MediaRecorder
import app.i18n.ParticipantCodeLoader
import app.quiz.ui.QuizUi
import app.telemetry.TelemetryLogger
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.route.AksProgram as RouteModel
import app.route.MediaItem as HistoryItem

/**
 * Task whose action depends on kind, which each constructor fixes. The same fields hold different
 * types per kind, and invoke casts them by kind, so a field must be filled by the matching
 * constructor.
 */
class SessionTask : () -> Any? {
    private val kind: Int
    private val state: Z_2<Any?>
    private val extra: Any?
    private val primary: Any?
    private val secondary: Any?
    private val context: Any?


    constructor(
        state: Z_2<Any?>,
        extra: Z_2<Any?>,
        primary: CoroutineScope,
        secondary: RouteModel,
        context: Context
    ) {
        this.kind = 2
        this.primary = primary
        this.state = state
        this.context = context
        this.secondary = secondary
        this.extra = extra
    }

    constructor(
        primary: CoroutineScope,
        state: Z_2<Any?>,
        extra: Z_2<Any?>,
        context: Context,
        secondary: Z_2<Any?>
    ) {
        this.kind = 0
        this.primary = primary
        this.state = state
        this.extra = extra
        this.context = context
        this.secondary = secondary
    }

    constructor(
        secondary: HistoryItem?,
        primary: CoroutineScope,
        state: Z_2<Any?>,
        context: Context,
        extra: Z_2<Any?>
    ) {
        this.kind = 3
        this.secondary = secondary
        this.primary = primary
        this.state = state
        this.context = context
        this.extra = extra
    }

    constructor(
        primary: RouteModel,
        context: List<*>,
        state: Z_2<Any?>,
        extra: Z_2<Any?>,
        secondary: Z_2<Any?>
    ) {
        this.kind = 4
        this.primary = primary
        this.context = context
        this.state = state
        this.extra = extra
        this.secondary = secondary
    }

    constructor(
        context: Context,
        state: Z_2<Any?>,
        extra: Z_2<Any?>,
        secondary: Z_2<Any?>,
        primary: Z_2<Any?>
    ) {
        this.kind = 5
        this.context = context
        this.state = state
        this.extra = extra
        this.secondary = secondary
        this.primary = primary
    }

    constructor(primary: (Any?) -> Any?, secondary: () -> Any?, state: Z_2<Any?>, context: List<*>, extra: Z_2<Any?>) {
        this.kind = 1
        this.primary = primary
        this.secondary = secondary
        this.state = state
        this.context = context
        this.extra = extra
    }

    constructor(secondary: (Any?) -> Any?, extra: CoroutineScope, state: Z_2<Any?>, context: Context, primary: String?) {
        this.kind = 6
        this.primary = primary
        this.extra = extra
        this.state = state
        this.secondary = secondary
        this.context = context
    }

    /**
     * Kind 7 has no branch of its own and runs the else branch.
     */
    constructor(context: Context, primary: RouteModel, secondary: ActivityResultLauncher<Array<String>>, state: Z_2<Any?>, extra: Z_2<Any?>) {
        this.kind = 7
        this.context = context
        this.primary = primary
        this.secondary = secondary
        this.state = state
        this.extra = extra
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                var primary = primary as CoroutineScope
                var state = state
                var requestError = extra as Z_2<Any?>
                var context = context as Context
                var secondary = secondary as Z_2<Any?>
                AppUtils.startRequest(primary, state, requestError, context, secondary)
                return Unit
            }

            1 -> {
                // Mark every answer that matches its expected value; report success only when all match
                var primary = (state.value as List<Boolean>).toMutableList()
                var secondary = context as List<*>
                var answersState = extra as Z_2<Any?>
                var allOk = true
                for (sIndex in 0 until secondary.size) {
                    // Entries already marked correct are skipped and stay true. The state list and
                    // the answer list must be at least as long as the expected list, or indexing
                    // throws.
                    if (primary[sIndex]) continue
                    val userPairs = (answersState.value as List<*>)[sIndex] as String
                    val expectedPairs = secondary[sIndex] as String
                    if (QuizUi.normalizeText(userPairs) == QuizUi.normalizeText(expectedPairs)) {
                        primary[sIndex] = true
                    } else {
                        allOk = false
                    }
                }
                state.value = primary
                // The all check also covers state entries beyond the expected list's length.
                if (allOk && primary.all { it }) {
                    // Answers are joined for the callback, so ["a", "b"] becomes "a | b".
                    val joinedAnswers = (answersState.value as List<*>).joinToString(" | ")
                    (this.primary as (Any?) -> Any?).invoke(joinedAnswers)
                } else {
                    (this.secondary as () -> Any?).invoke()
                }
                return Unit
            }

            2 -> {
                var state = state
                // The busy flag is raised before launching. It is cleared only after the cache is
                // cleared and its status re-read, because withContext suspends until the clearing
                // finishes.
                state.value = true
                var primary = secondary as RouteModel
                var cacheCountState = extra as Z_2<Any?>
                var secondary = context as Context
                (this.primary as CoroutineScope).launch {
                    withContext(Dispatchers.IO, PrefetchMediaCoroutine(secondary, primary, null) as suspend CoroutineScope.() -> Unit)
                    val cacheCounts = MediaCache.cacheStatus(secondary, primary)
                    cacheCountState.value = cacheCounts
                    state.value = false
                }
                return Unit
            }

            3 -> {
                var historyItem = secondary as HistoryItem?
                var primary = primary as CoroutineScope
                var loadedFileState = extra as Z_2<Any?>
                var loadContext = context as Context
                if (historyItem != null) {
                    // A null item does nothing. The flag stops a second load from starting while
                    // it is true.
                    if (!(state.value as Boolean)) {
                        state.value = true
                        primary.launch(block = LoadCacheFileCoroutine(loadContext, historyItem, loadedFileState as MutableState<File?>, state as MutableState<Boolean>))
                    }
                }
                return Unit
            }

            4 -> {
                var secondary = secondary as Z_2<Any?>
                // Task and step are logged 1-based. Task index 0 of 5 at step index 2 reads "görev
                // 1/5 · adım 3".
                TelemetryLogger.logError(
                    "katılımcı sorun bildirdi: rota ${(primary as RouteModel).title} · " +
                            "görev ${(state.value as Number).toInt() + 1}/" +
                            "${(context as List<*>).size} · adım ${((extra as Z_2<Any?>).value as Number).toInt() + 1}"
                )
                // The flag is set only after the log call returns.
                secondary.value = true
                return Unit
            }

            5 -> {
                var recorderState = extra as Z_2<Any?>
                var secondary = secondary as Z_2<Any?>
                var recordingFlag = primary as Z_2<Any?>
                // Any earlier error message is cleared before the new attempt.
                state.value = null
                // The temp file is created outside the try, so a failure here propagates instead
                // of setting the error message.
                val tempAudioFile = File.createTempFile("ses_", ".m4a", (context as Context).cacheDir)
                try {
                    // MediaRecorder needs this order: source, then format, then encoder and output
                    // file, then prepare before start. It records mono AAC at 44100 Hz into an
                    // MPEG-4 file.
                    val primary = MediaRecorder().apply {
                        try {
                            setAudioSource(MediaRecorder.AudioSource.MIC)
                            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                            setAudioSamplingRate(44100)
                            setAudioChannels(1)
                            setOutputFile(tempAudioFile.absolutePath)
                            prepare()
                            start()
                        } catch (e: Exception) {
                            release()
                            throw e
                        }
                    }
                    // Recorder, file and recording flag are published only after start succeeded.
                    recorderState.value = primary
                    secondary.value = tempAudioFile
                    recordingFlag.value = true
                } catch (e: Exception) {
                    // On failure the recorder is released, the temp file deleted and the
                    // recording flags stay unchanged.
                    tempAudioFile.delete()
                    state.value = AppUtils.translate("Mikrofon açılamadı — izin verildiğinden emin olun.")
                    TelemetryLogger.logError("ses: ${e.message}")
                }
                return Unit
            }

            6 -> {
                var primary = primary as String?
                var secondary = secondary as (Any?) -> Any?
                var state = state
                var context = context as Context
                // The previous value is cleared before the load is launched.
                state.value = null
                (extra as CoroutineScope).launch { ParticipantCodeLoader(secondary as (String) -> Unit, context, primary.orEmpty())() }
                return Unit
            }

            else -> {
                extra@ run {
                    // Remember the day of the sensor check before asking for permissions
                    val prefs = (context as Context).getSharedPreferences(
                        "actiscope", Context.MODE_PRIVATE
                    )
                    // Locale.US keeps the yyyyMMdd digits the same on every device locale. apply
                    // writes asynchronously.
                    prefs.edit().putString(
                        "sensorDogrulamaGunu",
                        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
                    ).apply()
                    state.value = null
                    primary@ run {
                        var primary = primary as RouteModel
                        var state = extra as Z_2<Any?>
                        // The route is stored before the permission request is made.
                        state.value = primary
                        secondary@ run {
                            var locationPermissionLauncher = secondary as ActivityResultLauncher<Array<String>>
                            locationPermissionLauncher.G(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.POST_NOTIFICATIONS,
                                )
                            )
                        }
                    }

                }
                return Unit
            }
        }
    }
}

// Other names the merged bodies use for members of the real classes.
private val RouteModel.title get() = ad
private fun <I> ActivityResultLauncher<I>.G(input: I) = launch(input)
private fun AppUtils.Companion.startRequest(scope: CoroutineScope, loading: Z_2<Any?>, error: Z_2<Any?>, context: Context, program: Z_2<Any?>) =
    AppUtils.refresh(scope, loading as Z_2<Boolean>, error as Z_2<String?>, context, program as Z_2<TaskResponse?>)
