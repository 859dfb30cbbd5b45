/*
 * A set that keeps its elements in ascending compareTo order in an ArrayList, while a parallel
 * HashSet answers membership, so contains works by hashing and positional access works by index.
 * Every mutator updates both collections together; the public fields can be changed directly,
 * which bypasses that pairing. Ordering uses compareTo and membership uses equals and hashCode, so
 * the two must agree for the element type.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.RandomAccess;
import java.util.Set;

public class SortedArraySet<T extends Comparable<? super T>> implements RandomAccess, Set<T>
{
    public final ArrayList<T> items = new ArrayList<>();
    public final HashSet<T> lookup = new HashSet<>();

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c)
    {
        boolean ret = false;
        for (T value : c)
        {
            ret = add(value) || ret;
        }
        return ret;
    }

    @Override
    public void clear()
    {
        items.clear();
        lookup.clear();
    }

    @Override
    public boolean contains(@Nullable Object o)
    {
        return lookup.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c)
    {
        return lookup.containsAll(c);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty set.
     */
    public T last()
    {
        return items.get(size() - 1);
    }

    public T removeAt(int idx)
    {
        T ret = items.remove(idx);
        lookup.remove(ret);
        return ret;
    }

    /**
     * Replaces in place without re-sorting or checking for duplicates, so the caller must pass a
     * value that keeps items ascending and is not already present.
     */
    public void setAt(int idx, T value)
    {
        T lastValue = items.get(idx);
        lookup.remove(lastValue);

        items.set(idx, value);
        lookup.add(value);
    }

    /**
     * Duplicates are rejected through the hash lookup. A value above the current last element is
     * appended; otherwise lowerBound gives the insertion point. For example, adding 7 to [2, 5,
     * 9]: binarySearch returns -3, which gives index 2 and [2, 5, 7, 9].
     */
    @Override
    public boolean add(T t)
    {
        if (contains(t))
        {
            return false;
        }
        if (!isEmpty() && (t.compareTo(last()) <= 0))
        {
            int idx = lowerBound(t);
            items.add(idx, t);
        }
        else
        {
            items.add(t);
        }
        return lookup.add(t);
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<T> iterator()
    {
        final Iterator<T> it = items.iterator();
        return new Iterator<T>()
        {
            private T current;

            @Override
            public boolean hasNext()
            {
                return it.hasNext();
            }

            @Override
            public T next()
            {
                current = it.next();
                return current;
            }

            @Override
            public void remove()
            {
                // Removing through the iterator also drops the last returned value from lookup,
                // keeping both collections in step.
                it.remove();
                lookup.remove(current);
            }
        };
    }

    public int indexOf(@Nullable T value)
    {
        if (value == null || !contains(value))
        {
            return -1;
        }
        return lowerBound(value);
    }

    public T get(int idx)
    {
        return items.get(idx);
    }

    /**
     * For a found value the loop steps left while the slot holds the very same reference, then
     * steps back once, so it returns that value's index. For a missing value it turns
     * binarySearch's negative result into the insertion point.
     */
    public int lowerBound(T value)
    {
        int binIdx = Collections.binarySearch(items, value);

        if (binIdx >= 0)
        {
            T found = get(binIdx);

            while (binIdx >= 0 && found == get(binIdx))
            {
                --binIdx;
            }

            binIdx += 1;
        }
        else
        {
            binIdx = -binIdx - 1;
        }

        return binIdx;
    }

    /**
     * Mirrors lowerBound: for a found value it returns the index just past it, and for a missing
     * one the insertion point.
     */
    public int upperBound(T value)
    {
        int binIdx = Collections.binarySearch(items, value);

        if (binIdx >= 0)
        {
            T found = get(binIdx);

            while (binIdx < size() && found == get(binIdx))
            {
                ++binIdx;
            }
        }
        else
        {
            binIdx = -binIdx - 1;
        }

        return binIdx;
    }

    @Override
    public boolean remove(@Nullable Object o)
    {
        // A null or absent object gets -1 from indexOf before any comparison runs.
        int idx = indexOf((T) o);
        if (idx == -1)
        {
            return false;
        }
        items.remove(idx);
        return lookup.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c)
    {
        boolean ret = false;
        for (Object item : c)
        {
            ret = remove(item) || ret;
        }
        return ret;
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c)
    {
        boolean changed = false;

        // delete from back to keep idx
        for (int i = size() - 1; i >= 0; --i)
        {
            T value = items.get(i);

            if (!c.contains(value))
            {
                items.remove(i);
                lookup.remove(value);
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public int size()
    {
        return items.size();
    }

    @NonNull
    @Override
    public Object[] toArray()
    {
        return items.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] a)
    {
        return items.toArray(a);
    }
}
