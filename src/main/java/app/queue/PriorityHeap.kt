/*
 * Keeps HeapNode elements in an array-backed binary min-heap, where each node records its heap and
 * its current slot so it can later be removed by index. add grows the array when full, appends the
 * node and sifts it up; removeAtIndex fills the freed slot with the last element and sifts that up
 * or down. swap is the only place nodes move, and it rewrites both index fields so each node's
 * index always matches its slot. The element count is read and written through a field updater on
 * _size.
 */
package app.queue

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** A heap element (kotlinx.coroutines' ThreadSafeHeapNode is internal API): its heap and slot. */
internal interface HeapNode : Comparable<HeapNode> {
    var owner: PriorityHeap?
    var index: Int
}

internal open class PriorityHeap {
    /**
     * Null until the first add creates four slots, so removeAtIndex and siftUp need at least one
     * prior add.
     */
    private var heap: Array<HeapNode?>? = null

    @Volatile
    private var _size: Int = 0

    fun add(node: HeapNode) {
        node.owner = this
        val arr = heap ?: arrayOfNulls<HeapNode>(4).also { heap = it }
        // Grows only when every slot is used: four slots holding four nodes are copied into eight,
        // and each node keeps its slot.
        if (sizeUpdater.get(this) >= arr.size) {
            heap = arr.copyOf(sizeUpdater.get(this) * 2).also { heap = it }
        }
        val index = sizeUpdater.getAndIncrement(this)
        heap!![index] = node
        node.index = index
        siftUp(index)
    }

    /** Verilen indisteki düğümü çıkarır: yerine son elemanı koyup onu yukarı ya da aşağı kaydırır. */
    fun removeAtIndex(k: Int): HeapNode {
        val arr = heap!!
        // Precondition: k is below the old size. After the decrement, the size is also the index
        // of the last element, which is swapped into slot k and then removed from the end.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1)
        var parentIndex = k
        if (parentIndex < sizeUpdater.get(this)) {
            swap(parentIndex, sizeUpdater.get(this))
            val upperIndex = (parentIndex - 1) / 2
            // Example: size 5 and k 1 means slot 4 moves to slot 1 and is compared with slot 0. If
            // it is smaller it moves up; otherwise it sifts down.
            if (parentIndex > 0 && arr[parentIndex]!!.compareTo(arr[upperIndex]!!) < 0) {
                swap(parentIndex, upperIndex)
                siftUp(upperIndex)
            } else {
                while (true) {
                    val leftIndex = 2 * parentIndex + 1
                    if (leftIndex >= sizeUpdater.get(this)) break
                    val rightIndex = leftIndex + 1
                    var smallestIndex = leftIndex
                    if (rightIndex < sizeUpdater.get(this) &&
                        arr[rightIndex]!!.compareTo(arr[leftIndex]!!) < 0
                    ) {
                        smallestIndex = rightIndex
                    }
                    // Sifting down stops when the node is no larger than its smaller child, or
                    // when it has no left child within the size.
                    if (arr[parentIndex]!!.compareTo(arr[smallestIndex]!!) <= 0) break
                    swap(parentIndex, smallestIndex)
                    parentIndex = smallestIndex
                }
            }
        }
        // When k was already the last slot, no swap happens and that node is returned directly.
        // Clearing owner and index marks it as outside any heap.
        val removed = arr[sizeUpdater.get(this)]!!
        removed.owner = null
        removed.index = -1
        arr[sizeUpdater.get(this)] = null
        return removed
    }

    fun siftUp(k: Int) {
        var childIndex = k
        while (childIndex > 0) {
            val arr = heap!!
            val parentIndex = (childIndex - 1) / 2
            // Moves the node up while its parent compares greater, which keeps the smallest
            // element at slot 0.
            if (arr[parentIndex]!!.compareTo(arr[childIndex]!!) > 0) {
                swap(childIndex, parentIndex)
                childIndex = parentIndex
            } else return
        }
    }

    private fun swap(i: Int, j: Int) {
        val arr = heap!!
        val tmp = arr[j]!!
        arr[j] = arr[i]!!
        arr[i] = tmp
        arr[j]!!.index = j
        arr[i]!!.index = i
    }

    private companion object {
        val sizeUpdater: AtomicIntegerFieldUpdater<PriorityHeap> =
            AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "_size")
    }
}
