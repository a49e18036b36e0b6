package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession as KayitYoneticisi

// Deferred call of the quiz card's wrong-answer handler for a step.
internal fun yanlisAction(
    step: AksAdim,
    quizState: MutableState<*>,
    answerState: MutableState<*>,
    resultState: MutableState<*>
): () -> Unit = { yanlis(step, quizState, answerState, resultState) }

// Deferred lookup of the distance to the current point step of the route.
internal fun noktaAdimUzaklikAction(
    manager: KayitYoneticisi,
    points: List<*>,
    position: MutableState<*>,
    stepIndex: MutableState<*>
): () -> Double? = { noktaAdimUzaklik(manager, points, position, stepIndex) }

/** The quiz card's wrong answer: one more wrong try counted, the typed answer cleared, no result shown. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
private fun yanlis(step: AksAdim, quizState: MutableState<*>, answerState: MutableState<*>, resultState: MutableState<*>) {
    (quizState as MutableState<Any?>).value = ((quizState.value as? Number)?.toInt() ?: 0) + 1
    (answerState as MutableState<Any?>).value = ""
    (resultState as MutableState<Any?>).value = null
}

/** RouteScreens' distanceToTarget with the card's argument order (session, tasks, task index, step index). */
@Suppress("UNCHECKED_CAST")
private fun noktaAdimUzaklik(manager: KayitYoneticisi, points: List<*>, position: MutableState<*>, stepIndex: MutableState<*>) =
    distanceToTarget(position as MutableState<Int>, stepIndex as MutableState<Int>, manager, points as List<Task>)
