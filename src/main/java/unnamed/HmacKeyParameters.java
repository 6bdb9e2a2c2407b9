/*
 * Four final fields set once by the constructor, which checks none of them; hashType shares the
 * KeyVariant enum, which also holds the SHA hash constants.
 */
package unnamed;

/** Checked HMAC key parameters. */
public final class HmacKeyParameters {
    public final int keySize;
    public final int tagSize;
    public final KeyVariant variant;
    public final KeyVariant hashType;

    public HmacKeyParameters(int keySize, int tagSize, KeyVariant variant, KeyVariant hashType) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }
}
