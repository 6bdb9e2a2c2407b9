package unnamed;

/** The serializers and parsers of AesEax parameters and keys. */
public final class AesEaxSerialization {
    public static final String parametersSerializer = "AesEax parameters serializer";
    public static final String parametersParser = "AesEax parameters parser";
    public static final String keySerializer = "AesEax key serializer";
    public static final String keyParser = "AesEax key parser";
}
