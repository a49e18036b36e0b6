package screens

import androidx.compose.runtime.MutableState

/** Submit action of the post-workout survey: hands the two ratings (RPE, enjoyment) to [bitti]. */
class SurveySubmit(
    private val bitti: (Any?, Any?) -> Any?,
    private val rpeState: MutableState<Any?>,
    private val funState: MutableState<Any?>,
    private val variant: Int,
) : () -> Any? {
    /**
     * Both states are read at click time, so the latest ratings are handed on.
     */
    override fun invoke(): Any? = bitti(rpeState.value, funState.value)
}
