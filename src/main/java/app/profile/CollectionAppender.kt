/*
 * Acts as a one-argument function that, in mode 1, inserts the held collection into the list it
 * receives at position offset and returns addAll's Boolean; other modes do nothing and return
 * Unit.
 */
package app.profile

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class CollectionAppender(
    @JvmField val offset: Int,
    @JvmField val switchingField: Int,
    @JvmField val holder: Any?,
) : Lambda<Any>(1), (Any?) -> Any {
    constructor(offset: Int, collection: Collection<*>?) : this(offset, 1, collection)

    override fun invoke(p0: Any?): Any {
        val m = switchingField
        val result = when (m) {
            1 -> {
                val collectionValue = p0 as MutableList<Any?>
                val index = offset
                val items = holder as Collection<Any?>
                collectionValue.addAll(index, items)
            }
            else -> {
            }
        }
        return result
    }
}
