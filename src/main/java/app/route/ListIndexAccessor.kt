/*
 * Reads the list element at the given index, so an out-of-range index throws, and always returns
 * null.
 */
package app.route

class ListIndexAccessor(
    private val items: List<Any?>,
    private val branchIndex: Int,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        if (this.branchIndex == 0) {
            val item = this.items[index]
            return null
        }
        val item2 = this.items[index]
        return null
    }
}
