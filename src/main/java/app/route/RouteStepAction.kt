package app.route

import androidx.compose.runtime.MutableState
import app.recording.KayitYoneticisi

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
