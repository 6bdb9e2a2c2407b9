/*
 * Checks that loading PrimitiveConfig registers key types, wrappers and serializers in a fixed
 * order, and that two builders reject bad input. check drives a builder on the shared handler:
 * each row fills the handler's four fields, then compares the builder's result, logged message or
 * thrown exception class with the row's first column. registersKeyTypesInOrder loads the classes
 * fresh in isolated class loaders, so static registration runs once per mode, and checks the full
 * list and then the restricted one.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.KeyVariant.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptoConfigTest {
 /**
  * Shared by all rows and tests; each row overwrites all four fields, so no earlier row's values
  * carry over.
  */
 private final PluginChannelHandler handler = new PluginChannelHandler();

 /**
  * Rows are {expected, where, components, set, limit}; expected is null for a non-null result, the
  * first "Logger" message for a null result, or the exception class for a throw.
  */
 private void check(Callable<?> build, Object[][] rows) {
  for (Object[] c : rows) {
   handler.where = c[1];
   handler.components = c[2];
   handler.set = c[3];
   handler.limit = c[4];
   try {
    // A null result means the builder logged why, so that message is compared. assertEquals
    // failures are Errors, not Exceptions, so the catch below does not swallow them.
    assertEquals(c[0], build.call() == null ? ShadowLog.getLogsForTag("Logger").get(0).msg : null);
   } catch (Exception e) {
    assertEquals(c[0], e.getClass());
   }
   // Clears the log so the next row's get(0) reads its own message, not a stale one.
   ShadowLog.clear();
  }
 }

 /**
  * Reads a public static field from the class as loaded by the given loader, so the value is that
  * loader's copy.
  */
 private static Object get(ClassLoader loader, String type, String field) throws Exception {
  return loader.loadClass("unnamed." + type).getField(field).get(null);
 }

 @Test
 public void registersKeyTypesInOrder() throws Exception {
  // The trailing space keeps the names apart once the string is joined and split on spaces.
  String gcmSiv = "AesGcmSiv ";
  try {
   Cipher.getInstance("AES/GCM-SIV/NoPadding");
  } catch (Exception e) {
   // Without an AES/GCM-SIV cipher in this JVM, that key type is expected to be absent from the
   // list.
   gcmSiv = "";
  }
  List<String> names = List.of(("AesCtrHmac AesGcm AesEax " + gcmSiv + "ChaCha KmsAead KmsEnvelope XChaCha")
    .split(" "));
  // Resolving ".." from the class file gives the classpath root; with a null parent, every class
  // in the package loads afresh with its own statics.
  URL[] classes = {new URL(PrimitiveConfig.class.getResource("PrimitiveConfig.class"), "..")};
  for (List<String> types : List.of(names, names.subList(0, 2))) {
   var loader = new URLClassLoader(classes, null);
   // The subList is a different object, so this is true only on the second pass; it is set before
   // PrimitiveConfig is initialized.
   loader.loadClass("unnamed.RestrictedMode").getField("active").setBoolean(null, types != names);
   Class.forName("unnamed.PrimitiveConfig", true, loader);
   assertEquals(List.of(get(loader, "AeadWrapping", "instance"), get(loader, "PrerequisiteConfig", "instance")),
     get(loader, "KeyRegistry", "wrappers"));
   List<Object> expected = new ArrayList<>();
   for (String name : types) expected.add(loader.loadClass("unnamed." + name + "KeyType"));
   // Comparing keySet as a list tests order, e.g. AesCtrHmacKeyType first and AesGcmKeyType second
   // when restricted.
   assertEquals(expected, List.copyOf(((Map<?, ?>) get(loader, "KeyRegistry", "keyManagers")).keySet()));
   Object registry = get(loader, "SerializationRegistry", "global");
   for (String field : List.of("parametersSerializer", "parametersParser", "keySerializer", "keyParser")) {
    expected.clear();
    // Kms types have no serialization entries, so the full list expects six serializers, or five
    // without GCM-SIV.
    for (String name : types) if (!name.startsWith("Kms")) expected.add(get(loader, name + "Serialization", field));
    assertEquals(expected, registry.getClass().getField(field + "s").get(registry));
   }
  }
 }

 @Test
 public void aesCtrHmacKeyChecks() {
  // Rows pass 258 as an ID requirement for TINK and null for NO_PREFIX; the mismatch rows show
  // that each variant needs its matching case.
  AesCtrHmacParams tink = new AesCtrHmacParams(16, 16, TINK), noPrefix = new AesCtrHmacParams(16, 16, NO_PREFIX);
  Callbacks key = new Callbacks(0, null);
  key.keyMaterial = AesKeyMaterial.create(new byte[16]);
  // Columns are parameters, AES key material, HMAC key material and ID requirement; the same
  // 16-byte key fills both key slots.
  check(handler::buildAesCtrHmacKey, new Object[][] {
   {null, tink, key, key, 258},
   {null, noPrefix, key, key, null},
   {"Cannot build without parameters", null, key, key, 258},
   {"Cannot build without key material", tink, null, key, 258},
   {"Cannot build without key material", tink, key, null, 258},
   {"AES key size mismatch", new AesCtrHmacParams(32, 16, TINK), key, key, 258},
   {"HMAC key size mismatch", new AesCtrHmacParams(16, 32, TINK), key, key, 258},
   {"Cannot create key without ID requirement with parameters with ID requirement", tink, key, key, null},
   {"Cannot create key with ID requirement with parameters without ID requirement", noPrefix, key, key, 258},
   {"Unknown AesCtrHmacAeadParameters.Variant: SHA256", new AesCtrHmacParams(16, 16, SHA256), key, key, 258}
  });
 }

 @Test
 public void hmacParametersChecks() {
  // Columns are key size, tag size, hash type and variant. With key size 32, tags 10 and 32 pass
  // while 9 and 33 throw. Key size 15 throws the subclass InvalidAlgorithmParameterException, and
  // check compares exact classes.
  check(handler::buildHmacParameters, new Object[][] {
   {null, 32, 10, SHA256, TINK},
   {null, 32, 32, SHA256, TINK},
   {"key size is not set", null, 32, SHA256, TINK},
   {"tag size is not set", 32, null, SHA256, TINK},
   {"hash type is not set", 32, 32, null, TINK},
   {"variant is not set", 32, 32, SHA256, null},
   {"unknown hash type; must be SHA256, SHA384 or SHA512", 32, 16, NO_PREFIX, TINK},
   {InvalidAlgorithmParameterException.class, 15, 16, SHA256, TINK},
   {GeneralSecurityException.class, 32, 9, SHA256, TINK},
   {GeneralSecurityException.class, 32, 33, SHA256, TINK}
  });
 }
}
