package unnamed;

/** The serializers and parsers of AesCtrHmac parameters and keys. */
public final class AesCtrHmacSerialization {
    public static final String parametersSerializer = "AesCtrHmac parameters serializer";
    public static final String parametersParser = "AesCtrHmac parameters parser";
    public static final String keySerializer = "AesCtrHmac key serializer";
    public static final String keyParser = "AesCtrHmac key parser";
}
