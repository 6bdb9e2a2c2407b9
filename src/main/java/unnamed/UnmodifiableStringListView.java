/*
 * Wraps a RawStringList and forwards reads to it, so later changes to the wrapped list show
 * through. Writes throw UnsupportedOperationException: AbstractList's default add, set and remove
 * throw, and addByteString throws explicitly.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/** A read-only view of a RawStringList that follows its changes. */
public final class UnmodifiableStringListView extends AbstractList implements RawStringList, RandomAccess {
    public final RawStringList list;

    public UnmodifiableStringListView(RawStringList list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object getRaw(int index) {
        return list.getRaw(index);
    }

    @Override
    public List asUnmodifiableList() {
        return list.asUnmodifiableList();
    }

    @Override
    public RawStringList getUnmodifiableView() {
        // The view is already read-only, so it returns itself rather than wrapping itself again.
        return this;
    }

    @Override
    public void addByteString(ByteSequence element) {
        throw new UnsupportedOperationException();
    }
}
