/*
 * Bidirectional list iterator that reads and edits an ImmutableListBuilder in place. Elements
 * below the root size are read through a TrieIterator over the builder's root, and the rest come
 * straight from the builder's tail array, with the inherited index as the shared cursor. Every
 * mutation made through the iterator goes to the builder first, then refreshes size, the expected
 * modification count and the trie iterator. A change made any other way makes the next call throw
 * ConcurrentModificationException.
 */
package app.collections;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class MutableVectorIterator extends IndexedIterator {
    public final ImmutableListBuilder vector;
    public TrieIterator leafIterator;
    public int expectedModCount;
    /**
     * Position of the element last handed out by next or previous, or -1 when there is nothing
     * that may be removed or replaced.
     */
    public int lastReturned;

    public MutableVectorIterator(ImmutableListBuilder vector, int index) {
        super(index, vector.getSize());
        this.vector = vector;
        this.expectedModCount = vector.modCount();
        this.lastReturned = -1;
        updateLeaf();
    }

    public final void checkForComodification() {
        if (this.expectedModCount != this.vector.modCount()) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final void add(Object element) {
        checkForComodification();
        this.vector.add(index, element);
        // The cursor moves past the inserted element, so a following next returns what came after
        // the insertion point; lastReturned is cleared, so remove or set right after add throws
        // IllegalStateException.
        index++;
        size = vector.getSize();
        this.expectedModCount = this.vector.modCount();
        this.lastReturned = -1;
        updateLeaf();
    }

    // Re-positions the trie iterator over the builder's root for the current index
    public final void updateLeaf() {
        Object[] root = this.vector.root;
        if (root == null) {
            this.leafIterator = null;
            return;
        }
        // Clearing the low five bits rounds size - 1 down to a multiple of 32: size 70 gives 64
        // and size 32 gives 0, and elements from that index onward sit in the tail.
        int rootSize = (this.vector.size - 1) & -32;
        int rootOffset = index > rootSize ? rootSize : index;
        // Each trie level takes five bits of the shift, so shift 5 gives a height of 2.
        int trieHeight = (this.vector.shift / 5) + 1;
        TrieIterator trieIterator = this.leafIterator;
        if (trieIterator == null) {
            this.leafIterator = new TrieIterator(root, rootOffset, rootSize, trieHeight);
            return;
        }
        trieIterator.index = rootOffset;
        trieIterator.size = rootSize;
        trieIterator.height = trieHeight;
        // The existing path array is reused and replaced only when it is too short for the new
        // height.
        if (trieIterator.path.length < trieHeight) {
            trieIterator.path = new Object[trieHeight];
        }
        trieIterator.path[0] = root;
        // At the end of the root, the path is filled for the last root element instead: size 70
        // with index 70 gives rootOffset 64, so the path leads to element 63 and atEnd is set.
        boolean atEnd = rootOffset == rootSize;
        trieIterator.atEnd = atEnd;
        trieIterator.fillPath(rootOffset - (atEnd ? 1 : 0), 1);
    }

    @Override
    public final Object next() {
        checkForComodification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastReturned = index;
        TrieIterator iterator = leafIterator;

        // A null leaf iterator means the builder has no root, so the cursor indexes the tail
        // directly.
        if (iterator == null) {
            Object[] values = vector.tail;
            int i = index;
            index = i + 1;
            return values[i];
        } else if (iterator.hasNext()) {
            index++;
            return iterator.next();
        } else {
            Object[] tailValues = vector.tail;
            int i2 = index;
            index = i2 + 1;
            return tailValues[i2 - iterator.size];
        }
    }

    @Override
    public final Object previous() {
        checkForComodification();
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        lastReturned = index - 1;
        TrieIterator iterator = leafIterator;
        if (iterator == null) {
            Object[] values = vector.tail;
            int i = index - 1;
            index = i;
            return values[i];
        } else if (index > iterator.size) {
            Object[] tailValues = vector.tail;
            int i2 = index - 1;
            index = i2;
            return tailValues[i2 - iterator.size];
        } else {
            int i3 = index - 1;
            index = i3;
            return iterator.previous();
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        int i = lastReturned;
        if (i == -1) {
            throw new IllegalStateException();
        }
        vector.removeAt(i);
        // Only a removal behind the cursor, made after next, moves it back: next returning element
        // 3 leaves index 4, and remove sets it to 3. After previous, lastReturned already equals
        // index.
        if (lastReturned < index) {
            index = lastReturned;
        }
        size = vector.getSize();
        expectedModCount = vector.modCount();
        lastReturned = -1;
        updateLeaf();
    }

    @Override
    public final void set(Object element) {
        checkForComodification();
        int i = lastReturned;
        if (i == -1) {
            throw new IllegalStateException();
        }
        // lastReturned stays set, so set may be called again; the leaf iterator is rebuilt from
        // whichever root array the builder holds after the write.
        vector.set(i, element);
        this.expectedModCount = this.vector.modCount();
        updateLeaf();
    }
}
