/*
 * Stand-in for the Play Integrity library's component (outside code, not served here): its
 * provider gives the client.
 */
package unnamed;

import android.content.Context;

import java.util.function.Supplier;

public final class IntegrityComponent {
    public final Supplier<Object> provider;

    public IntegrityComponent(Context context) {
        ClientImpl client = new ClientImpl(context);
        provider = () -> client;
    }
}
