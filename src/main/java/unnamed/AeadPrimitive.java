package unnamed;

/** The AEAD primitive class that key types make. */
public interface AeadPrimitive {
}
