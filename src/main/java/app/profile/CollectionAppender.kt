package app.profile

import B.Y_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * The mode comes from switchingField and holder must match it; the second constructor selects mode
 * 1.
 */
class CollectionAppender(
    @JvmField val offset: Int,
    @JvmField val switchingField: Int,
    @JvmField val holder: Any?,
) : Lambda<Any>(1), (Any?) -> Any {
    constructor(offset: Int, collection: Collection<*>?) : this(offset, 1, collection)

    override fun invoke(p0: Any?): Any {
        val m = switchingField
        val result = when (m) {
            0 -> {
                val h = p0 as B.E_2
                val interval = (holder as A.I_2).a
                val snapshot = Z.s_2.c()
                val observer = if (snapshot != null) snapshot.f() else null
                Z.s_2.f(snapshot, Z.s_2.d(snapshot), observer)
                var count: Int = 0

                // Labels run from offset to offset + interval.a - 1, e.g. offset 3 and a = 2 give
                // 3 and 4; steps where bottom.c is null add nothing.
                while (count < interval.a) {
                    val statusLabel = offset + count
                    val relative = B.H_2.a
                    val bottom = h.b
                    val intVal = bottom.c

                    if (intVal != null) {
                        h.a.add(Y_2(intVal, statusLabel, relative, bottom.b))
                    }
                    count++
                }

                Unit
            }
            1 -> {
                val collectionValue = p0 as MutableList<Any?>
                val index = offset
                val items = holder as Collection<Any?>
                // Returns addAll's result; an offset larger than the list size throws
                // IndexOutOfBoundsException.
                collectionValue.addAll(index, items)
            }
            else -> {
                val wasUpdated = g0.d_2.C(p0 as g0.r_2, offset)
                val toMove = holder as Ref.ObjectRef<Boolean?>
                toMove.element = wasUpdated
                // The raw result, possibly null, goes into the ref; the lambda returns false for
                // null.
                wasUpdated ?: false
            }
        }
        return result
    }
}
