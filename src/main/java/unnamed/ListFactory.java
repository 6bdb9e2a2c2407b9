package unnamed;

import java.util.AbstractList;

/** A read-only list view of an array, to copy into a new list. */
public final class ListFactory extends AbstractList<Object> {
    public final int kind;
    public final Object[] values;

    public ListFactory(int kind, Object[] values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
