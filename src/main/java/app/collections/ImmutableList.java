package app.collections;

import java.util.List;

/**
 * A list that never changes in place (kotlinx.collections.immutable's ImmutableList, internal to
 * compose-runtime's copy of the library).
 */
public interface ImmutableList extends List {
    int getSize();
}
