package app.route

/** One item of an ordering quiz: its text, its right place and whether it sits there. */
data class SequenceItem(val text: String, val target: Int, val done: Boolean)

/** Compiled lambdas of the quiz screens; kind 7 gives an item's text. */
class UiCallbacks(private val kind: Int) : (SequenceItem) -> CharSequence {
    /**
     * kind is not read; every instance returns the item's text unchanged.
     */
    override fun invoke(item: SequenceItem): CharSequence = item.text
}
