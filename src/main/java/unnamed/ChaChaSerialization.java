package unnamed;

/** The serializers and parsers of ChaCha parameters and keys. */
public final class ChaChaSerialization {
    public static final String parametersSerializer = "ChaCha parameters serializer";
    public static final String parametersParser = "ChaCha parameters parser";
    public static final String keySerializer = "ChaCha key serializer";
    public static final String keyParser = "ChaCha key parser";
}
