package unnamed;

import android.util.Log;

/**
 * Logs warnings and raises argument errors. An instance in a PluginChannelHandler's limit slot
 * lets logMessage hand its text on to the engine.
 */
public final class Logger {
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentFor(String value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void warn(String message) {
        Log.w("Logger", message);
    }

    public static void warnWithValue(Object value, String message) {
        warn(message + value);
    }
}
