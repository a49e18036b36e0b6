package app.route

import androidx.compose.runtime.MutableState
import app.util.AppUtils
import app.recording.RecordingSession
import java.io.File
import kotlinx.coroutines.withContext
import app.route.AksAdim as MissionStep
import app.route.AksProgram as Program
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Çekimi arka planda kaydeder. Başarılıysa hata mesajını temizler, geçici dosyayı siler ve
 * adımı tamamlar; değilse kullanıcıya hata mesajı gösterir.
 */
suspend fun runRecordingPersist(
    file: File,
    session: RecordingSession,
    captureKind: String,
    task: Task,
    step: MissionStep,
    errorMessage: MutableState<String?>,
    taskList: List<MissionStep>,
    activeTaskIndex: MutableState<Int>,
    activeStepIndex: MutableState<Int>,
    stepStatus: MutableState<String?>,
    program: Program,
    usedHints: MutableState<Boolean>,
    runningScore: MutableState<Boolean>,
    scorePopup: MutableState<Pair<*, *>?>,
    taskStartIndex: MutableState<Boolean>,
    secondsOnTask: MutableState<Int>,
    taskFinished: MutableState<Boolean>,
    arrivalMarked: MutableState<Boolean>,
) {
    val dispatcher = Dispatchers.IO
    val saveBlock = SaveFileCoroutine(session, file, captureKind, task, step, null)
    // Saving runs on Dispatchers.IO. Execution resumes in the caller's context, where the state updates
    // below happen.
    val saved = withContext(dispatcher, saveBlock)
    if (!saved) {
            // On failure the file is not deleted, so the recording stays on disk.
            errorMessage.value = AppUtils.localized("Çekim kaydedilemedi (telefonun depolaması dolu olabilir). Lütfen tekrar deneyin.")
        } else {
            errorMessage.value = null
            // The delete result is ignored, and the file is removed before the step is completed.
            file.delete()
            PersistStepCalls.completeStep(
                session,
                taskList,
                activeTaskIndex,
                activeStepIndex,
                stepStatus,
                program,
                usedHints,
                runningScore,
                scorePopup,
                taskStartIndex,
                secondsOnTask,
                taskFinished,
                arrivalMarked,
            )
        }
}

/**
 * ImageFileHandler's launch block: [runRecordingPersist] with the capture's file, kind ("video",
 * "selfie", "foto"), task and step, and the route player's states. The trailing continuation is
 * the slot the Java call fills with null.
 */
class RecordingPersistCoroutine(
    private val file: File, private val session: RecordingSession, private val kind: String, private val task: Task?,
    private val step: MissionStep?, private val errorMessage: MutableState<String?>, private val tasks: List<Task>,
    private val taskIndex: MutableState<Int>, private val stepIndex: MutableState<Int>, private val statusMessage: MutableState<String?>,
    private val program: Program, private val hintsUsed: MutableState<Int>, private val score: MutableState<Int>,
    private val scoreDialog: MutableState<Pair<*, *>?>, private val startedTaskIndex: MutableState<Int>,
    private val taskSeconds: MutableState<Int>, private val taskDone: MutableState<Boolean>,
    private val arrivalConfirmed: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = runRecordingPersist(
        file, session, kind, task!!, step!!, errorMessage, tasks as List<MissionStep>, taskIndex, stepIndex, statusMessage, program,
        hintsUsed as MutableState<Boolean>, score as MutableState<Boolean>, scoreDialog, startedTaskIndex as MutableState<Boolean>,
        taskSeconds, taskDone, arrivalConfirmed,
    )
}

private fun AppUtils.Companion.localized(text: String) = AppUtils.translate(text)

/** Runs SaveFileCoroutine (a compiled suspend block) on [context]; its result is addMediaClip's. */
@Suppress("UNCHECKED_CAST")
private suspend fun withContext(context: CoroutineContext, block: SaveFileCoroutine): Boolean =
    kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Boolean)

/** The route player's step completion, with the states in the slots and names this file gives them. */
@Suppress("UNCHECKED_CAST")
private object PersistStepCalls {
    fun completeStep(
        session: RecordingSession, tasks: List<*>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>,
        statusMessage: MutableState<String?>, program: Program, hintsUsed: MutableState<*>, score: MutableState<*>,
        scoreDialog: MutableState<*>, startedTaskIndex: MutableState<*>, taskSeconds: MutableState<Int>,
        taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>,
    ) = app.route.completeStep(
        session, tasks as List<Task>, taskIndex, stepIndex, statusMessage, program, hintsUsed as MutableState<Int>,
        score as MutableState<Int>, scoreDialog as MutableState<Pair<Int, Int>?>, startedTaskIndex as MutableState<Int>,
        taskSeconds, taskDone, arrivalConfirmed,
    )
}
