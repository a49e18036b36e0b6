/*
 * Iterates a 32-way trie in both directions by keeping path, the node chosen at each level from
 * root to leaf, in step with index. next and previous move index by one and call shiftPath, which
 * re-descends only the levels whose 5-bit segment just wrapped.
 */
package app.collections

import kotlin.NoSuchElementException

class TrieIterator(path: Array<Any?>, index: Int, size: Int, height: Int) : IndexedIterator(index, size) {

    @JvmField
    var path = arrayOfNulls<Any?>(height)

    @JvmField
    var height = height
    @JvmField
    var atEnd = false

    init {
        // At the end position, path is filled for index - 1, so the last leaf is already loaded
        // when previous runs first.
        atEnd = (index == size)
        this.path[0] = path
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    fun currentValue(): Any? {
        // The low 5 bits pick the leaf slot: index 37 reads slot 5.
        val i = index and 0x1f
        return (path[height - 1] as Array<Any?>)[i]
    }

    // Walks down from level [trailingShifts] to the leaf, storing the child node for [index2] at each level.
    fun fillPath(index2: Int, trailingShifts: Int) {
        var shift = (height - trailingShifts) * 5
        var indexWalk = trailingShifts
        while (indexWalk < height) {
            path[indexWalk] = (path[indexWalk - 1] as Array<Any?>)[(index2 shr shift) and 31]
            shift -= 5
            indexWalk++
        }
    }

    // Finds the trailing levels whose index segment equals [shift] and refreshes the path below them.
    fun shiftPath(shift: Int) {
        var nshift = 0
        // Counts the trailing 5-bit segments equal to shift. Stepping from 31 to 32 gives nshift
        // 5, so only the leaf is refreshed.
        while (((index shr nshift) and 31) == shift) nshift += 5
        if (nshift > 0) {
            val base = height - 1 - (nshift / 5)
            fillPath(index, base + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext())
            throw NoSuchElementException()
        val result = currentValue()
        if (++index == size) {
            atEnd = true
            return result
        }
        shiftPath(0)
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious())
            throw NoSuchElementException()

        index--
        if (atEnd) {
            atEnd = false
            return currentValue()
        }
        shiftPath(31)
        return currentValue()
    }

}
