package app.collections;

import kotlin.collections.AbstractMutableList;

/**
 * Mutable builder of a persistent vector (kotlinx.collections.immutable's PersistentVectorBuilder,
 * internal to the library): full 32-slot leaves sit in a trie under root, whose depth shift gives
 * in bits, the rest in tail. modCount tells iterators that the list changed under them.
 */
public abstract class ImmutableListBuilder extends AbstractMutableList {
    public Object[] root;
    public Object[] tail;
    public int size;
    public int shift;

    public final int modCount() {
        return modCount;
    }

    public abstract ImmutableListBase build();
}
