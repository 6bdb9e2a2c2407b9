package unnamed;

/** The serializers and parsers of XChaCha parameters and keys. */
public final class XChaChaSerialization {
    public static final String parametersSerializer = "XChaCha parameters serializer";
    public static final String parametersParser = "XChaCha parameters parser";
    public static final String keySerializer = "XChaCha key serializer";
    public static final String keyParser = "XChaCha key parser";
}
