/*
 * Runs one of seven actions, chosen by kind, with four untyped input slots that each branch casts.
 * Kind 0 launches sharing and kind 1 stores and applies a language. Kinds 2 to 4 grade text,
 * multiple-choice and numeric answers: they call a success callback with the answer text, plus a
 * score for numeric answers, or a wrong-answer callback. Kind 5 logs an opened GPS gate, and any
 * other kind resets mission flags before calling back.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.quiz.ui.QuizUi
import app.recording.RecordingSession
import app.route.AksAdim as MissionStep
import app.route.RouteScreensCalls as RouteScreens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsActionHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : () -> Unit {
    /**
     * Slot order is latitude, step, callback, recording, the order branch 5 reads them in.
     */
    constructor(
        recording: RecordingSession,
        latitude: Double?,
        location: MissionStep,
        onGpsGateOpened: () -> Unit,
    ) : this(latitude, location, onGpsGateOpened, recording, 5)

    /**
     * Slot order is prefs, context, language, state, with kind 1.
     */
    constructor(dil: String, prefs: SharedPreferences, context: Context, selectedLanguage: MutableState<String>) : this(prefs, context, dil, selectedLanguage, 1)

    override fun invoke() {
        // Default used both as the tolerance factor in branch 4 and as the radius in branch 5 when
        // the step leaves them null.
        val d = 10.0
        var ctx: Activity? = null
        when (kind) {
            0 -> {
                val text = third as String
                val recording = fourth as RecordingSession
                val context = second as Context
                (first as CoroutineScope).launch { shareActivity(recording, context, text) }
            }
            1 -> {
                val selectedLanguage = fourth as MutableState<String>
                val dil = third as String
                selectedLanguage.value = dil
                val prefs = first as SharedPreferences
                val editor = prefs.edit()
                // An empty language removes the key instead of storing an empty string.
                if (dil.length == 0) {
                    editor.remove("dil")
                } else {
                    editor.putString("dil", dil)
                }
                editor.apply()
                val context = second as Context
                // The context is recreated only when it is an Activity. Otherwise the preference
                // and state still change, but nothing restarts.
                ctx = context as? Activity
                ctx?.recreate()
            }
            2 -> {
                val session = fourth as MutableState<String>
                val correctText = (first as MissionStep).correctText
                val safeCorrect = correctText ?: ""
                // Both sides go through QuizUi.normalizeAnswer, but the success callback gets the
                // raw typed text. A null correct text is compared as "".
                if (QuizUi.normalizeAnswer(session.value) == QuizUi.normalizeAnswer(safeCorrect)) {
                    (second as (String) -> Unit).invoke(session.value)
                } else {
                    (third as () -> Unit).invoke()
                }
            }
            3 -> {
                val selectedState = fourth as MutableState<Set<Int>>
                val options = first as List<QuizOption>
                // Every selected option has to be a correct one
                val onlyCorrectSelected = selectedState.value.all { options[it].correct == true }
                val correctOptions = options.withIndex().filter { it.value.correct == true }
                // Every correct option has to be selected
                val allCorrectSelected = correctOptions.all { selectedState.value.contains(it.index) }
                // With correct options at 0 and 2, the selection {2,0} passes and reports the
                // labels of 0 and 2 joined as "A | C". The selection {0} fails. An empty selection
                // always fails, even when no option is correct.
                if (selectedState.value.isNotEmpty() && onlyCorrectSelected && allCorrectSelected) {
                    (second as (String) -> Unit).invoke(
                        selectedState.value.sorted().joinToString(" | ", transform = SelectionLabelFunction(options, 1)),
                    )
                } else {
                    (third as () -> Unit).invoke()
                }
            }
            4 -> {
                val guessState = fourth as MutableState<String>
                // A comma counts as a decimal point, so "3,5" parses as 3.5. Blank or unparseable
                // text goes to onWrong.
                val num = guessState.value.replace(",", ".").toDoubleOrNull()
                val step = first as MissionStep
                val onWrong = second as () -> Unit
                if (num != null) {
                    val correctValue = step.correctValue
                    // A step without a correct value always counts as wrong.
                    if (correctValue != null) {
                        val min = step.minValue
                        // The bounds are checked first, so a guess outside min or max is wrong
                        // however close it is.
                        if (min != null && num < min) {
                            onWrong()
                            return
                        }
                        val max = step.maxValue
                        if (max != null && num > max) {
                            onWrong()
                            return
                        }
                        val diff = Math.abs(num - correctValue)
                        // The difference is multiplied by the tolerance, not compared as a
                        // percentage. With a correct value of 100 and no tolerance, 103 gives 3*10
                        // = 30 and a score of 70, while 115 gives 150, so the score is held at 0.
                        val allowance = diff * (step.tolerancePercent ?: d)
                        (third as (String, Int) -> Unit).invoke(guessState.value, Math.max(0, 100 - QuizUi.roundToInt(allowance)))
                        return
                    }
                }
                onWrong()
            }
            5 -> {
                // The radius falls back to 10.0, and the latitude in first may be null when it is
                // logged.
                val radius = (second as MissionStep).radius ?: d
                (fourth as RecordingSession).logGpsGateOpened(first as Double?, radius)
                (third as () -> Unit).invoke()
            }
            else -> {
                // Clears the unlocked flag, then hands the third callback and the fourth state to
                // RouteScreens.runOnce, and calls the first callback last.
                val missionUnlocked = second as MutableState<Boolean>
                RouteScreens.writeBoolean(missionUnlocked, false)
                RouteScreens.runOnce(third as () -> Unit, fourth as MutableState<Boolean>)
                (first as () -> Unit).invoke()
            }
        }
    }
}

/**
 * These read-only aliases name the step's fields as the branches above use them.
 */
private val MissionStep.correctText get() = dogruMetin
private val MissionStep.correctValue get() = dogruDeger
private val MissionStep.minValue get() = minDeger
private val MissionStep.maxValue get() = maksDeger
private val MissionStep.tolerancePercent get() = sapmaYuzde
private val MissionStep.radius get() = yaricap

/** The label of a chosen option for the answer text (`{ i -> options[i].text }`). */
private class SelectionLabelFunction(private val options: List<QuizOption>, private val kind: Int) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence = options[index].text
}
