/*
 * When the class loads, its static block checks each key type's factory list for duplicate
 * primitive classes and then calls registerKeyManagers. That method registers AEAD key managers
 * with KeyRegistry and their parameter and key serializers and parsers with the global
 * SerializationRegistry. AES-CTR-HMAC and AES-GCM are always registered and restricted mode stops
 * there. Otherwise EAX follows, then GCM-SIV if the platform cipher exists, then ChaCha, two KMS
 * types and XChaCha.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class PrimitiveConfig {
  private static final int CONFIG_NAME_FIELD_NUMBER = RegistryConfigMessage.CONFIG_NAME_FIELD_NUMBER;

  public static void registerKeyManagers() throws GeneralSecurityException {
    // The AEAD wrapper and the prerequisite config are registered before any key manager.
    KeyRegistry.registerWrapper(AeadWrapping.instance);
    PrerequisiteConfig.register();
    // Each KeyManagerSpec pairs a key type with one AeadPrimitive factory, and every registration
    // passes true alike.
    KeyRegistry.registerKeyManager(new KeyManagerSpec(AesCtrHmacKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 1)
    }, 2), true);
    SerializationRegistry registry = SerializationRegistry.global;
    registry.registerParametersSerializer(AesCtrHmacSerialization.parametersSerializer);
    registry.registerParametersParser(AesCtrHmacSerialization.parametersParser);
    registry.registerKeySerializer(AesCtrHmacSerialization.keySerializer);
    registry.registerKeyParser(AesCtrHmacSerialization.keyParser);
    KeyRegistry.registerKeyManager(new KeyManagerSpec(AesGcmKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 4)
    }, 4), true);
    registry.registerParametersSerializer(AesGcmSerialization.parametersSerializer);
    registry.registerParametersParser(AesGcmSerialization.parametersParser);
    registry.registerKeySerializer(AesGcmSerialization.keySerializer);
    registry.registerKeyParser(AesGcmSerialization.keyParser);
    // In restricted mode only the key types above are registered.
    if (RestrictedMode.isActive()) {
      return;
    }
    KeyRegistry.registerKeyManager(new KeyManagerSpec(AesEaxKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 3)
    }, 3), true);
    registry.registerParametersSerializer(AesEaxSerialization.parametersSerializer);
    registry.registerParametersParser(AesEaxSerialization.parametersParser);
    registry.registerKeySerializer(AesEaxSerialization.keySerializer);
    registry.registerKeyParser(AesEaxSerialization.keyParser);
    // GCM-SIV is only registered when the platform provides the cipher.
    boolean gcmSivAvailable = true;
    try {
      // Cipher.getInstance throws only these two checked exceptions for an unsupported
      // transformation, so anything else propagates.
      Cipher.getInstance("AES/GCM-SIV/NoPadding");
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      gcmSivAvailable = false;
    }
    if (gcmSivAvailable) {
      KeyRegistry.registerKeyManager(new KeyManagerSpec(AesGcmSivKeyType.class, new PrimitiveFactory[] {
          new PrimitiveFactory(AeadPrimitive.class, 5)
      }, 5), true);
      registry.registerParametersSerializer(AesGcmSivSerialization.parametersSerializer);
      registry.registerParametersParser(AesGcmSivSerialization.parametersParser);
      registry.registerKeySerializer(AesGcmSivSerialization.keySerializer);
      registry.registerKeyParser(AesGcmSivSerialization.keyParser);
    }
    KeyRegistry.registerKeyManager(new KeyManagerSpec(ChaChaKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 7)
    }, 7), true);
    registry.registerParametersSerializer(ChaChaSerialization.parametersSerializer);
    registry.registerParametersParser(ChaChaSerialization.parametersParser);
    registry.registerKeySerializer(ChaChaSerialization.keySerializer);
    registry.registerKeyParser(ChaChaSerialization.keyParser);
    // The two KMS types get key managers only; no serializers or parsers are registered for them
    // here.
    KeyRegistry.registerKeyManager(new KeyManagerSpec(KmsAeadKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 9)
    }, 8), true);
    KeyRegistry.registerKeyManager(new KeyManagerSpec(KmsEnvelopeKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 10)
    }, 9), true);
    KeyRegistry.registerKeyManager(new KeyManagerSpec(XChaChaKeyType.class, new PrimitiveFactory[] {
        new PrimitiveFactory(AeadPrimitive.class, 11)
    }, 10), true);
    registry.registerParametersSerializer(XChaChaSerialization.parametersSerializer);
    registry.registerParametersParser(XChaChaSerialization.parametersParser);
    registry.registerKeySerializer(XChaChaSerialization.keySerializer);
    registry.registerKeyParser(XChaChaSerialization.keyParser);
  }

  // Indexes the factories of one key type by primitive class and rejects duplicates.
  private static boolean indexFactories(int factoryKind) {
    PrimitiveFactory[] factories = {new PrimitiveFactory(AeadPrimitive.class, factoryKind)};
    HashMap<Class, PrimitiveFactory> byPrimitive = new HashMap<>();
    for (PrimitiveFactory factory : factories) {
      // A second factory for the same primitive class fails through
      // Logger.throwIllegalArgumentFor, and false is returned if that call returns.
      if (byPrimitive.containsKey(factory.primitiveClass)) {
        Logger.throwIllegalArgumentFor(factory.primitiveClass.getCanonicalName(),
            "KeyTypeManager constructed with duplicate factories for primitive ");
        return false;
      }
      byPrimitive.put(factory.primitiveClass, factory);
    }
    Collections.unmodifiableMap(byPrimitive);
    return true;
  }

  static {
    // The kinds match the factory numbers in registerKeyManagers, and && short-circuits, so the
    // first failing check skips all registration.
    if (indexFactories(1) && indexFactories(4) && indexFactories(5) && indexFactories(3)
        && indexFactories(9) && indexFactories(10) && indexFactories(7) && indexFactories(11)) {
      try {
        registerKeyManagers();
      } catch (GeneralSecurityException e) {
        // A static initializer cannot throw a checked exception, so the failure is wrapped and the
        // class then fails to initialize.
        throw new ExceptionInInitializerError(e);
      }
    }
  }
}
