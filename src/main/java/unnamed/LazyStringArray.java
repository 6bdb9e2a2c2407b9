package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * An implementation of {@link RawStringList} that is backed by an {@link ArrayList} of {@link
 * Object} such that all elements are either {@code String}, {@code ByteSequence} or {@code byte[]}.
 * This class delays the conversion to {@code String}, thus saving memory usage and improving
 * performance.
 */
public final class LazyStringArray extends MutableListBase implements RawStringList, RandomAccess {

  static {
    new LazyStringArray(10).isMutable = false;
  }

  public final ArrayList list;

  @Override
  public boolean addAll(Collection c) {
    return addAll(list.size(), c);
  }

  @Override
  public void add(int index, Object element) {
    ensureIsMutable();
    list.add(index, (String) element);
    modCount++;
  }

  @Override
  public boolean addAll(int index, Collection c) {
    ensureIsMutable();

    // When copying from another RawStringList, directly copy the underlying elements rather than
    // forcing each element to be decoded to String.
    if (c instanceof RawStringList) {
      c = ((RawStringList) c).asUnmodifiableList();
    }

    boolean ret = list.addAll(index, c);
    modCount++;
    return ret;
  }

  @Override
  public CopyableList mutableCopyWithCapacity(int capacity) {
    if (capacity < list.size()) {
      throw new IllegalArgumentException();
    }
    ArrayList newList = new ArrayList(capacity);
    newList.addAll(list);
    return new LazyStringArray(newList);
  }

  @Override
  public RawStringList getUnmodifiableView() {
    return isMutable ? new UnmodifiableStringListView(this) : this;
  }

  @Override
  public void clear() {
    ensureIsMutable();
    list.clear();
    modCount++;
  }

  @Override
  public Object getRaw(int index) {
    return list.get(index);
  }

  @Override
  public List asUnmodifiableList() {
    return Collections.unmodifiableList(list);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object get(int index) {
    Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteSequence) {
      ByteSequence bs = (ByteSequence) o;
      Charset charset = TextEncoding.UTF_8;
      String s;
      if (bs.size() == 0) {
        s = "";
      } else {
        ArrayByteSequence source = (ArrayByteSequence) bs;
        s = new String(source.bytes, source.offset(), source.size(), charset);
      }
      // Cache the decoded string only when the bytes are valid UTF-8.
      ArrayByteSequence array = (ArrayByteSequence) bs;
      int offset = array.offset();
      byte[] bytes = array.bytes;
      int end = array.size() + offset;
      if (Utf8Checker.processor.isValidUtf8(bytes, offset, end)) {
        list.set(index, s);
      }
      return s;
    } else {
      byte[] ba = (byte[]) o;
      String s = new String(ba, TextEncoding.UTF_8);
      if (Utf8Checker.processor.isValidUtf8(ba, 0, ba.length)) {
        list.set(index, s);
      }
      return s;
    }
  }

  @Override
  public Object remove(int index) {
    ensureIsMutable();
    Object o = list.remove(index);
    modCount++;
    return asString(o);
  }

  @Override
  public Object set(int index, Object s) {
    ensureIsMutable();
    return asString(list.set(index, (String) s));
  }

  @Override
  public int size() {
    return list.size();
  }

  public LazyStringArray(int initialCapacity) {
    this(new ArrayList(initialCapacity));
  }

  public LazyStringArray(ArrayList list) {
    this.list = list;
  }

  /**
   * Returns a {@code String} based on the given object. The object must be a {@code String}, a
   * {@code ByteSequence} or a {@code byte[]}.
   */
  private static String asString(Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteSequence) {
      ByteSequence bs = (ByteSequence) o;
      Charset charset = TextEncoding.UTF_8;
      if (bs.size() == 0) {
        return "";
      }
      ArrayByteSequence array = (ArrayByteSequence) bs;
      return new String(array.bytes, array.offset(), array.size(), charset);
    } else {
      byte[] ba = (byte[]) o;
      return new String(ba, TextEncoding.UTF_8);
    }
  }

  @Override
  public void addByteString(ByteSequence element) {
    ensureIsMutable();
    list.add(element);
    modCount++;
  }
}
