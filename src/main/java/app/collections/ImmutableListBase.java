/*
 * Base for lists whose update operations return a new ImmutableListBase instead of changing the
 * receiver. Subclasses supply indexed access, the builder, and the with, remove and transform
 * variants. Membership tests go through indexOf, every forward or bidirectional iteration starts
 * from listIterator(0), and sub lists are views that keep reading from this list.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.AbstractList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import collections.view.SubListView;

public abstract class ImmutableListBase extends AbstractList implements ImmutableList, List, Collection, KMappedMarker
{
    public abstract ImmutableListBase withSetAt(int i, Object value);

    public abstract ImmutableListBase withAdded(Object value);

    @Override
    public final boolean contains(Object element)
    {
        // Returns true only when indexOf finds a position, so it follows whatever equality indexOf
        // applies.
        return indexOf(element) != -1;
    }

    @Override
    public final boolean containsAll(Collection elements)
    {
        Iterable iterable = elements;
        boolean result = true;
        // An empty Collection argument skips the loop and yields true; other iterables are
        // scanned, and the loop stops at the first element that contains rejects.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                if (!contains(iterator.next())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public ImmutableListBase withAllAdded(Collection elements)
    {
        // The result starts from whatever content the subclass's builder() holds; the given
        // elements are appended to it and build() produces the new list.
        ImmutableListBuilder builder = builder();
        builder.addAll(elements);
        return builder.build();
    }

    public abstract ImmutableListBuilder builder();

    public abstract ImmutableListBase transform(Function1 block);

    public abstract ImmutableListBase removeAt(int i);

    public abstract ImmutableListBase withInsertAt(int i, Object values);

    @Override
    public final Iterator iterator()
    {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator()
    {
        return listIterator(0);
    }

    @Override
    public final List subList(int fromIndex, int toIndex)
    {
        return new SubListView(this, fromIndex, toIndex);
    }
}
