package app.route

import androidx.compose.runtime.MutableState
import app.util.AppUtils
import app.recording.RecordingSession
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Çekimi arka planda kaydeder. Başarılıysa hata mesajını temizler, geçici dosyayı siler ve
 * adımı tamamlar; değilse kullanıcıya hata mesajı gösterir.
 */
suspend fun runRecordingPersist(
    file: File,
    session: RecordingSession,
    resolvedProgramId: String,
    task: Task,
    step: MissionStep,
    errorMessage: MutableState<String?>,
    missionSteps: List<MissionStep>,
    pendingLocationStepIndex: MutableState<Int>,
    showMapModal: MutableState<Int>,
    punchInHintsShown: MutableState<String?>,
    program: Program,
    activityPartySizeLabel: MutableState<Boolean>,
    totalCheckpointsSec: MutableState<Boolean>,
    savedLocationPickVersion: MutableState<q2.g_2<*, *>?>,
    mPowerEnabled: MutableState<Boolean>,
    mPowerReached: MutableState<Int>,
    onSaved: MutableState<Boolean>,
    notReachedStepIndices: MutableState<Boolean>,
) {
    val dispatcher = M2.E_2.b
    val locationLabels = SaveFileCoroutine(session, file, resolvedProgramId, task, step, null)
    // Saving runs on M2.E_2.b. Execution resumes in the caller's context, where the state updates
    // below happen.
    val saved = withContext(dispatcher, locationLabels)
    if (!saved) {
            // On failure the file is not deleted, so the recording stays on disk.
            errorMessage.value = AppUtils.localized("Çekim kaydedilemedi (telefonun depolaması dolu olabilir). Lütfen tekrar deneyin.")
        } else {
            errorMessage.value = null
            // The delete result is ignored, and the file is removed before the step is completed.
            file.delete()
            RouteScreens.completeStep(
                session,
                missionSteps,
                pendingLocationStepIndex,
                showMapModal,
                punchInHintsShown,
                program,
                activityPartySizeLabel,
                totalCheckpointsSec,
                savedLocationPickVersion,
                mPowerEnabled,
                mPowerReached,
                onSaved,
                notReachedStepIndices,
            )
        }
}
