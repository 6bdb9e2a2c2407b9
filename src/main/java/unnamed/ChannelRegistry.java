/*
 * Four hash maps, each created empty along with the registry; the fields are final, so the map
 * objects are never swapped, only filled or emptied.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The four maps that a PluginChannelHandler copies. */
public final class ChannelRegistry {
    public final Map<Object, Object> stateMap = new HashMap<>();
    public final Map<Object, Object> channelMap = new HashMap<>();
    public final Map<Object, Object> listenerMap = new HashMap<>();
    public final Map<Object, Object> extraMap = new HashMap<>();
}
