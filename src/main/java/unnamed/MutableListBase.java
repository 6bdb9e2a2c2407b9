package unnamed;

import java.util.AbstractList;

/** A list that refuses every change once isMutable is false. */
public abstract class MutableListBase extends AbstractList implements CopyableList {
    public boolean isMutable = true;

    protected void ensureIsMutable() {
        if (!isMutable) throw new UnsupportedOperationException();
    }
}
