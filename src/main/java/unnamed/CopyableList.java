package unnamed;

import java.util.List;

/** A list that can give a mutable copy of itself with room for more elements. */
public interface CopyableList extends List {
    CopyableList mutableCopyWithCapacity(int capacity);
}
