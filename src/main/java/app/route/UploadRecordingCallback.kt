/*
 * Acts as a one-argument callback for the route player's answer flow, with its branch fixed by the
 * constructor: the sendingState-first constructor handles a String result, and the
 * repository-first one handles a recorded audio File. Both end by handing the shared task, timer,
 * score and arrival states to AppPreferences.submitAnswer. The File path first stores the clip in
 * the RecordingSession and continues only when that succeeds.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.route.AksProgram as RouteModel
import app.util.AppUtils
import java.io.File

class UploadRecordingCallback private constructor(
    private val branchIndex: Int,
    private val repository: RecordingSession,
    private val routeTasks: List<Task>,
    private val sendingState: MutableState<Boolean>,
    private val recordingState: MutableState<RecordingSession?>,
    private val errorState: MutableState<String?>,
    private val sessionState: MutableState<RouteModel?>,
    private val routeProgram: RouteModel,
    private val hintsUsedState: MutableState<Boolean>,
    private val selectedState: MutableState<Int>,
    private val scoreDialogState: MutableState<Int>,
    private val startedTaskState: MutableState<Int>,
    private val taskSecondsState: MutableState<Int>,
    private val taskDoneState: MutableState<Boolean>,
    private val arrivalConfirmedState: MutableState<Boolean>,
) : Function1<Any?, Any> {
    constructor(
        sendingState: MutableState<Boolean>,
        repository: RecordingSession,
        routeTasks: List<Task>,
        recordingState: MutableState<RecordingSession?>,
        errorState: MutableState<String?>,
        sessionState: MutableState<RouteModel?>,
        routeProgram: RouteModel,
        hintsUsedState: MutableState<Boolean>,
        selectedState: MutableState<Int>,
        scoreDialogState: MutableState<Int>,
        startedTaskState: MutableState<Int>,
        taskSecondsState: MutableState<Int>,
        taskDoneState: MutableState<Boolean>,
        arrivalConfirmedState: MutableState<Boolean>,
    ) : this(
        0, repository, routeTasks, sendingState, recordingState, errorState, sessionState, routeProgram,
        hintsUsedState, selectedState, scoreDialogState, startedTaskState, taskSecondsState, taskDoneState, arrivalConfirmedState,
    )

    constructor(
        repository: RecordingSession,
        routeTasks: List<Task>,
        sendingState: MutableState<Boolean>,
        recordingState: MutableState<RecordingSession?>,
        errorState: MutableState<String?>,
        sessionState: MutableState<RouteModel?>,
        routeProgram: RouteModel,
        hintsUsedState: MutableState<Boolean>,
        selectedState: MutableState<Int>,
        scoreDialogState: MutableState<Int>,
        startedTaskState: MutableState<Int>,
        taskSecondsState: MutableState<Int>,
        taskDoneState: MutableState<Boolean>,
        arrivalConfirmedState: MutableState<Boolean>,
    ) : this(
        1, repository, routeTasks, sendingState, recordingState, errorState, sessionState, routeProgram,
        hintsUsedState, selectedState, scoreDialogState, startedTaskState, taskSecondsState, taskDoneState, arrivalConfirmedState,
    )

    /**
     * Returns Unit for the String branch and a Boolean for the File branch, so callers reading the
     * result must know which constructor was used.
     */
    override operator fun invoke(arg: Any?): Any {
        if (branchIndex == 0) {
            arg as String
            // sendingState is cleared before submitAnswer runs; the String itself is only checked
            // by the cast, which throws for any other type.
            sendingState.value = false
            AppPreferences.submitAnswer(
                repository, routeTasks, recordingState, errorState, sessionState, routeProgram, hintsUsedState,
                selectedState, scoreDialogState, startedTaskState, taskSecondsState, taskDoneState, arrivalConfirmedState,
            )
            return Unit
        }
        val file = arg as File
        // updateTaskState runs before currentTask, so the title is read after that update; a null
        // task gives an empty title.
        AppPreferences.updateTaskState(routeTasks, sendingState, recordingState)
        val task = AppPreferences.currentTask(routeTasks, sendingState)
        val title = task?.title ?: ""
        // The clip is stored under the name and step type "ses", with the task title as its
        // mission id.
        val stored = repository.storeFile(file, "ses", title, "ses")
        return if (stored) {
            errorState.value = null
            // The local file is deleted only after a successful store and before the answer is
            // submitted, so a failed store keeps it on disk.
            file.delete()
            AppPreferences.submitAnswer(
                repository, routeTasks, sendingState, recordingState, sessionState, routeProgram, hintsUsedState,
                selectedState, scoreDialogState, startedTaskState, taskSecondsState, taskDoneState, arrivalConfirmedState,
            )
            true
        } else {
            // On failure the answer is not submitted, the file stays, and the translated message
            // asks the user to send again; false reports the failure.
            errorState.value = AppUtils.translate("Ses kaydı saklanamadı (telefonun depolaması dolu olabilir). Lütfen tekrar gönderin.")
            false
        }
    }
}

// The names this file gives the session and the route player's step functions.

/** The audio answer is kept in the session as a media clip (file, "ses", task, step type). */
private fun RecordingSession.storeFile(file: File, name: String, missionId: String, type: String) =
    addMediaClip(file, name, missionId, type)

