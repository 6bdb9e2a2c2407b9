package unnamed;

/** The serializers and parsers of AesGcmSiv parameters and keys. */
public final class AesGcmSivSerialization {
    public static final String parametersSerializer = "AesGcmSiv parameters serializer";
    public static final String parametersParser = "AesGcmSiv parameters parser";
    public static final String keySerializer = "AesGcmSiv key serializer";
    public static final String keyParser = "AesGcmSiv key parser";
}
