package unnamed;

import java.util.NoSuchElementException;

/** A growable ring of elements: count of them from head on, added at the end, taken from the front. */
public final class TimestampDeque {
    public Object[] elements = new Object[8];
    public int head;
    public int count;

    public boolean isEmpty() {
        return count == 0;
    }

    public void addLast(Object element) {
        if (count == elements.length) {
            Object[] grown = new Object[count * 2];
            for (int i = 0; i < count; i++) grown[i] = elements[(head + i) % count];
            elements = grown;
            head = 0;
        }
        elements[(head + count++) % elements.length] = element;
    }

    public Object removeFirst() {
        if (count == 0) throw new NoSuchElementException("ArrayDeque is empty.");
        Object first = elements[head];
        elements[head] = null;
        head = (head + 1) % elements.length;
        count--;
        return first;
    }
}
