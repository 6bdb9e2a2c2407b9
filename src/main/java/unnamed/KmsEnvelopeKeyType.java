package unnamed;

/** The KmsEnvelope AEAD key type. */
public final class KmsEnvelopeKeyType {
}
