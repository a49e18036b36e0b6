package app.quiz.ui

import java.util.Locale

/** The quiz steps' helpers. */
object QuizUi {
    /** An answer as it is compared: trimmed, inner spaces collapsed, lower case (Turkish rules, so "I" gives "ı"). */
    @JvmStatic
    fun normalizeText(text: String): String = text.trim().replace(Regex("\\s+"), " ").lowercase(Locale("tr"))
}
