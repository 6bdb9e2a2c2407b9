/*
 * Combines an Android dead-key accent with the next typed character, keeping the accent waiting in
 * pendingDeadKey between calls.
 */
package unnamed;

import android.view.KeyCharacterMap;

public final class DeadKeyCombiner {
  public int pendingDeadKey = 0;

  public DeadKeyCombiner() {}

  public Character combine(int unicodeChar) {
    char result = (char) unicodeChar;

    // Remove the holding bit from the unicodeChar.
    final boolean holdingDeadKey = (unicodeChar >>> 31) != 0;
    unicodeChar &= 0x7FFFFFFF;

    if (holdingDeadKey) {
      if (pendingDeadKey != 0) {
        // Two dead keys merge; a 0 from getDeadChar clears the pending accent.
        pendingDeadKey = KeyCharacterMap.getDeadChar(pendingDeadKey, unicodeChar);
      } else {
        pendingDeadKey = unicodeChar;
      }
    } else if (pendingDeadKey != 0) {
      int combinedChar = KeyCharacterMap.getDeadChar(pendingDeadKey, unicodeChar);
      // If nothing combines, the plain character is returned and the accent dropped.
      if (combinedChar > 0) {
        result = (char) combinedChar;
      }
      pendingDeadKey = 0;
    }

    return result;
  }

  public DeadKeyCombiner(int pendingDeadKey) {
    this.pendingDeadKey = pendingDeadKey;
  }
}
