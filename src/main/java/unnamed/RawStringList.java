package unnamed;

import java.util.List;

/** A list of strings whose elements may be kept as undecoded bytes. */
public interface RawStringList extends List {
    Object getRaw(int index);

    List asUnmodifiableList();

    RawStringList getUnmodifiableView();

    void addByteString(ByteSequence element);
}
