/*
 * Forwards each string it receives, with the stored step, wrong-answer callback and answer state,
 * to QuizUi.logAnswer.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.quiz.ui.QuizUi
import app.route.AksAdim as MissionStep

class CorrectAnswerAction(
    private val item: MissionStep,
    private val onWrong: (Any?) -> Unit,
    private val answer: MutableState<String>,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(correctDistance: String) {
        // The last argument is always passed as null from here.
        QuizUi.logAnswer(item, onWrong, answer, correctDistance, null)
    }
}
