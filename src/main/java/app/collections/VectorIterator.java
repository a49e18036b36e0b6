/*
 * Read-only bidirectional iterator over a vector stored as a trie root plus a tail array.
 * Positions below the largest multiple of 32 not above size - 1 come from a TrieIterator; the rest
 * come from tail, at the index minus the trie's size.
 */
package app.collections;

import java.util.NoSuchElementException;

public final class VectorIterator extends IndexedIterator {
    public final TrieIterator trieIterator;
    public final Object[] tail;

    public VectorIterator(Object[] root, Object[] tail, int offset, int size, int trieHeight) {
        super(offset, size);
        this.tail = tail;
        int rootSize = (size - 1) & -32;
        // The trie cursor is clamped to the root size while this iterator keeps the full offset:
        // size 70 with offset 68 starts the trie at 64, and next then reads tail[4].
        offset = offset > rootSize ? rootSize : offset;
        this.trieIterator = new TrieIterator(root, offset, rootSize, trieHeight);
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        TrieIterator iterator = trieIterator;
        if (iterator.hasNext()) {
            index++;
            return iterator.next();
        }
        Object[] values = tail;
        int i = index;
        index = i + 1;
        return values[i - iterator.size];
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Example: with a root size of 64, index 65 reads tail[0], while index 64 steps back into
        // the trie.
        if (index > trieIterator.size) {
            Object[] values = tail;
            int newIndex = index - 1;
            index = newIndex;
            return values[newIndex - trieIterator.size];
        }
        int newIndex = index - 1;
        index = newIndex;
        return trieIterator.previous();
    }
}
