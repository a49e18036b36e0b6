package app.quiz.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.route.AksAdim as MissionStep
import app.route.CorrectAnswerAction
import app.route.MultiActionCallback
import app.route.QuizAnswerLogger
import app.route.QuizOption
import app.route.SequenceItem
import app.route.SessionTask
import app.route.SettingsActionHandler
import app.route.MoveItemAction
import app.util.AppUtils
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject

/** The quiz steps' helpers. */
@Suppress("UNCHECKED_CAST")
object QuizUi {
    /** An answer as it is compared: trimmed, inner spaces collapsed, lower case (Turkish rules, so "I" gives "ı"). */
    @JvmStatic
    fun normalizeText(text: String): String = text.trim().replace(Regex("\\s+"), " ").lowercase(Locale("tr"))

    /**
     * Same rule as normalizeText, so answers compared through either name match alike.
     */
    @JvmStatic
    fun normalizeAnswer(text: String): String = normalizeText(text)

    /**
     * Halves round up, so 2.5 gives 3 and -2.5 gives -2. NaN throws.
     */
    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToInt()

    /**
     * A right answer goes to [onAnswer] as the step's answer record: the question, the answer
     * text, its score (estimates) and the attempt it took (the wrong ones in [wrong], plus this).
     */
    @JvmStatic
    fun logAnswer(step: MissionStep, onAnswer: (Nothing) -> Unit, wrong: MutableState<*>, answer: String, score: Int?) {
        (onAnswer as (Any?) -> Unit)(
            JSONObject().put("tur", "quiz").put("kip", mode(step)).put("soru", step.soru ?: "").put("yanit", answer)
                .put("puan", score ?: JSONObject.NULL).put("deneme", ((wrong.value as? Number)?.toInt() ?: 0) + 1)
        )
    }

    /** The quiz kind: the step's kip, else what its fields hold. */
    @JvmStatic
    fun mode(step: MissionStep): String = step.kip?.takeIf { it in MODES } ?: when {
        // Fields are checked in this order, so a step with both dogruDeger and options counts as
        // tahmin. siralama comes only from kip.
        step.dogruDeger != null -> "tahmin"
        step.boslukMetin != null -> "bosluk"
        step.secenekler.isNotEmpty() -> "secmeli"
        else -> "metin"
    }

    /**
     * A kip outside this set is ignored, and the kind is inferred from the fields.
     */
    private val MODES = setOf("metin", "secmeli", "tahmin", "siralama", "bosluk")

    /** Moves the item at [index] of the list in [state] by [delta] places, if it stays in the list. */
    @JvmStatic
    fun moveItem(index: Int, state: MutableState<*>, delta: Int) {
        // A copy is edited and assigned back, so observers of the state see a new list.
        val list = (state.value as List<Any?>).toMutableList()
        val to = index + delta
        // A move off either end does nothing, for example index 0 with delta -1.
        if (index !in list.indices || to !in list.indices) return
        // Swaps the two items: list[to] is read before also overwrites it.
        list[index] = list[to].also { list[to] = list[index] }
        (state as MutableState<Any?>).value = list
    }

    /** One quiz step: the question, its answer form by kind, and "wrong" with a retry until it is right. */
    @Composable
    @JvmStatic
    fun QuizStep(step: MissionStep, onAnswer: (Any?) -> Any?) {
        // Keyed on step, so the wrong count starts at 0 for each new step.
        val wrong = remember(step) { mutableStateOf(0) }
        val wrongCount: MutableState<*> = wrong
        val onWrong = { wrong.value = wrong.value + 1 }
        val answer: (Any?) -> Unit = { onAnswer(it) }
        val onCorrect = CorrectAnswerAction(step, answer, wrongCount as MutableState<String>, 0)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            step.soru?.let { Text(it, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
            when (mode(step)) {
                "secmeli" -> renderOptionChoices(step, onWrong, onCorrect)
                "siralama" -> renderOrderingQuestion(step, onWrong, onCorrect)
                "bosluk" -> renderFillInBlanks(step, onWrong, onCorrect)
                "tahmin" -> renderEstimate(step, onWrong, QuizAnswerLogger(step, answer, wrongCount as MutableState<Any?>))
                else -> renderTextQuestion(step, onWrong, onCorrect)
            }
            // Shown from the first wrong answer on, with the running count, for example "(2)".
            if (wrong.value > 0) {
                Text(AppUtils.translate("Yanlış — tekrar deneyin") + " (" + wrong.value + ")", color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }
        }
    }

    @Composable
    @JvmStatic
    fun renderQuestion(step: MissionStep, onAnswer: (Any?) -> Any?) = QuizStep(step, onAnswer)

    /** Free text, right when it matches the correct text once both are normalised (SettingsActionHandler kind 2). */
    @Composable
    @JvmStatic
    fun renderTextQuestion(step: MissionStep, onWrong: () -> Unit, onCorrect: (String) -> Unit) {
        val answer = remember(step) { mutableStateOf("") }
        OutlinedTextField(value = answer.value, onValueChange = { answer.value = it }, modifier = Modifier.fillMaxWidth(),
            label = { Text(AppUtils.translate("Yanıtınız")) })
        Button(onClick = SettingsActionHandler(step, onCorrect, onWrong, answer, 2)) { Text(AppUtils.translate("Yanıtla")) }
    }

    /**
     * The options (secenekler); the right ones are those the correct text lists ("a | b"). Right
     * when exactly the right ones are chosen (SettingsActionHandler kind 3).
     */
    @Composable
    @JvmStatic
    fun renderOptionChoices(step: MissionStep, onWrong: () -> Unit, onCorrect: (String) -> Unit) {
        val options = remember(step) {
            // Both sides are normalised, so the option "Paris " matches "paris" in the correct
            // text. Options with the same text are all right or all wrong.
            val right = answers(step).map(::normalizeText)
            step.secenekler.map { QuizOption(it, normalizeText(it) in right) }
        }
        val selected = remember(step) { mutableStateOf(emptySet<Int>()) }
        options.forEachIndexed { i, option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The selection holds indices, so options with the same text are still told apart.
                Checkbox(checked = i in selected.value, onCheckedChange = { selected.value = if (it) selected.value + i else selected.value - i })
                Text(option.text)
            }
        }
        Button(onClick = SettingsActionHandler(options, onCorrect, onWrong, selected, 3)) { Text(AppUtils.translate("Yanıtla")) }
    }

    /** The options to put in their listed order, shown shuffled; ↑/↓ move one (MoveItemAction), the check is MultiActionCallback 1. */
    @Composable
    @JvmStatic
    fun renderOrderingQuestion(step: MissionStep, onWrong: () -> Unit, onCorrect: (String) -> Unit) {
        val items = remember(step) {
            val all = step.secenekler.mapIndexed { i, text -> SequenceItem(text, i, false) }
            // A shuffle that happens to keep the right order is turned by one, so it never starts solved.
            val shuffled = all.shuffled(kotlin.random.Random(step.secenekler.hashCode()))
            // For example, [A, B, C] shuffled back to [A, B, C] becomes [B, C, A]. A single item
            // stays as it is.
            mutableStateOf(if (shuffled == all && all.size > 1) all.drop(1) + all.first() else shuffled)
        }
        items.value.forEachIndexed { i, item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text((i + 1).toString() + ". " + item.text, modifier = Modifier.weight(1f), fontWeight = if (item.done) FontWeight.Bold else null)
                TextButton(onClick = MoveItemAction(i, items, 0) as () -> Unit) { Text("↑") }
                TextButton(onClick = MoveItemAction(i, items, 1) as () -> Unit) { Text("↓") }
            }
        }
        Button(onClick = MultiActionCallback(onCorrect, onWrong, items, 1)) { Text(AppUtils.translate("Yanıtla")) }
    }

    /** The blank text with one field per blank (___); each blank is checked on its own (SessionTask kind 1). */
    @Composable
    @JvmStatic
    fun renderFillInBlanks(step: MissionStep, onWrong: () -> Unit, onCorrect: (String) -> Unit) {
        // For example, dogruMetin "a | b" gives two blanks. An empty or null text gives none,
        // whatever ___ the text shows.
        val expected = remember(step) { answers(step) }
        // One empty answer and one false mark per expected blank, so the lists index alike.
        val given = remember(step) { mutableStateOf<Any?>(List(expected.size) { "" }) }
        val marks = remember(step) { mutableStateOf<Any?>(List(expected.size) { false }) }
        step.boslukMetin?.let { Text(it, fontSize = 15.sp) }
        expected.indices.forEach { i ->
            val done = (marks.value as List<Boolean>)[i]
            OutlinedTextField(
                value = (given.value as List<String>)[i], enabled = !done,
                onValueChange = { v -> given.value = (given.value as List<String>).toMutableList().also { it[i] = v } },
                modifier = Modifier.fillMaxWidth(), label = { Text((i + 1).toString() + ". " + AppUtils.translate("boşluk") + if (done) " ✓" else "") }
            )
        }
        // Each click builds a new SessionTask from the current states.
        Button(onClick = { SessionTask(onCorrect as (Any?) -> Any?, onWrong, marks, expected, given)() }) { Text(AppUtils.translate("Yanıtla")) }
    }

    /** A number guess scored by its distance from the correct value (SettingsActionHandler kind 4), then its score with "Devam". */
    @Composable
    @JvmStatic
    fun renderEstimate(step: MissionStep, onWrong: () -> Unit, onScore: (String, Int?) -> Unit) {
        val guess = remember(step) { mutableStateOf("") }
        val scored = remember(step) { mutableStateOf<Pair<String, Int>?>(null) }
        val result = scored.value
        // Once scored, the score replaces the form until "Devam" passes the answer and score on.
        if (result != null) {
            renderScoreFeedback(result.second, 100) { onScore(result.first, result.second) }
            return
        }
        OutlinedTextField(value = guess.value, onValueChange = { guess.value = it }, modifier = Modifier.fillMaxWidth(),
            label = { Text(AppUtils.translate("Tahmininiz")) })
        Button(onClick = SettingsActionHandler(step, onWrong, { a: String, p: Int -> scored.value = a to p }, guess, 4)) {
            Text(AppUtils.translate("Yanıtla"))
        }
    }

    /** The points of an answer out of [total], and "Devam". */
    @Composable
    @JvmStatic
    fun renderScoreFeedback(score: Int, total: Int, onContinue: () -> Unit) {
        Text("⭐ $score / $total", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Button(onClick = onContinue) { Text(AppUtils.translate("Devam")) }
    }

    /** The right answers the step lists in its correct text, separated by "|". */
    private fun answers(step: MissionStep): List<String> =
        (step.dogruMetin ?: "").split("|").map { it.trim() }.filter { it.isNotEmpty() }
}
