package unnamed;

/** The serializers and parsers of AesGcm parameters and keys. */
public final class AesGcmSerialization {
    public static final String parametersSerializer = "AesGcm parameters serializer";
    public static final String parametersParser = "AesGcm parameters parser";
    public static final String keySerializer = "AesGcm key serializer";
    public static final String keyParser = "AesGcm key parser";
}
