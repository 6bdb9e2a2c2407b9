/*
 * Stand-in for the Play Integrity client (outside code, not served here; no Google server is
 * reached). prepare completes with a session; the session's token request completes with a token
 * computed from the package name and the request hash it was given.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class ClientImpl {
    public final Context context;

    public ClientImpl(Context context) {
        this.context = context;
    }

    public PendingTask prepare(PrepareTokenRequest request) {
        PendingTask task = new PendingTask();
        task.setResult(new IntegritySession(this::request));
        return task;
    }

    private PendingTask request(VerdictRequest request) {
        PendingTask task = new PendingTask();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + ":" + request.requestHash).getBytes(StandardCharsets.UTF_8));
            task.setResult(Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            task.setException(e);
        }
        return task;
    }
}
