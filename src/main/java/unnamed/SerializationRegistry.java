/*
 * Keeps key-parameter and key serializers and parsers in four ordered lists on one shared
 * instance. Each register method appends under the instance lock, so concurrent registrations keep
 * a single consistent order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The registered serializers and parsers of key parameters and keys, in order. */
public final class SerializationRegistry {
    public static final SerializationRegistry global = new SerializationRegistry();

    /**
     * Nothing checks for duplicates, so registering the same object twice lists it twice.
     */
    public final List<Object> parametersSerializers = new ArrayList<>();
    public final List<Object> parametersParsers = new ArrayList<>();
    public final List<Object> keySerializers = new ArrayList<>();
    public final List<Object> keyParsers = new ArrayList<>();

    public synchronized void registerParametersSerializer(Object serializer) {
        parametersSerializers.add(serializer);
    }

    public synchronized void registerParametersParser(Object parser) {
        parametersParsers.add(parser);
    }

    public synchronized void registerKeySerializer(Object serializer) {
        keySerializers.add(serializer);
    }

    public synchronized void registerKeyParser(Object parser) {
        keyParsers.add(parser);
    }
}
