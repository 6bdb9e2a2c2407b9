package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports whether this installation may run: "allowed" is TRUE only when the Play Store installed
 * the app on a supported device. The installer info it rests on is returned beside it.
 */
public final class InstallVerifier {
    public static Map<String, Object> verify(Context context) {
        PluginChannelHandler probe = new PluginChannelHandler();
        probe.where = context;
        Map<String, Object> result = new HashMap<>(probe.getInstallerInfo());
        // "google_play" is given only for a supported device, so it covers both conditions.
        result.put("allowed", Equality.areEqual(result.get("distribution"), "google_play"));
        return result;
    }
}
