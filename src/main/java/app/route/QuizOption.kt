package app.route

/**
 * quiz sorusunun tek seçeneği: metin + bu seçimin doğru olup olmadığı (null olabilir).
 */
data class QuizOption(
    val text: String,
    val correct: Boolean?,
) {
    /**
     * The Turkish labels replace the default data-class text. Equality and hashing are unaffected.
     */
    override fun toString(): String = "QuizSecenek(metin=$text, dogru=$correct)"
}
