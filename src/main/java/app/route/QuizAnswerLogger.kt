/*
 * Adapts QuizUi.logAnswer into a two-argument function with card, onSelect and selected bound, so
 * callers pass only puan and dogru.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.quiz.ui.QuizUi
import app.route.AksAdim as MissionStep

internal class QuizAnswerLogger(
    private val card: MissionStep,
    private val onSelect: (Int?) -> Unit,
    private val selected: MutableState<Any?>,
) : (String, Int?) -> Unit {
    override fun invoke(puan: String, dogru: Int?) = QuizUi.logAnswer(
        card, onSelect, selected, puan, dogru,
    )
}
