/*
 * List iterator that either walks an Object array within the bounds kept by IndexedIterator or
 * reports one stored value at one position. kind is fixed at construction and picks the branch in
 * next and previous, while value holds the array or the single element to match.
 */
package app.collections;

import java.util.NoSuchElementException;

public final class ValueListIterator extends IndexedIterator
{
    // 0: walks an array, 1: yields a single value
    public final int kind;
    public final Object value;

    public ValueListIterator(Object[] array, int index, int size)
    {
        super(index, size);
        kind = 0;
        this.value = array;
    }

    public ValueListIterator(int tailOffset, Object tail)
    {
        super(tailOffset, 1);
        kind = 1;
        this.value = tail;
    }

    @Override
    public final Object next()
    {
        switch(kind)
        {
            case 0:
                if(!hasNext())
                    throw new NoSuchElementException();
                return ((Object[]) value)[index++];
            default:
                if(!hasNext())
                    throw new NoSuchElementException();
                // In the single-value case only the cursor moves, and the same stored object is
                // returned in both directions.
                index++;
                return value;
        }
    }

    @Override
    public final Object previous()
    {
        switch(kind)
        {
            case 0:
                if (!hasPrevious())
                    throw new NoSuchElementException();
                return ((Object[]) value)[--index];
            default:
                if (!hasPrevious())
                    throw new NoSuchElementException();
                index--;
                return value;
        }
    }
}
