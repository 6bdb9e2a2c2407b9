/*
 * Handles platform channel method calls and asynchronous callbacks, and kind together with the
 * type of target picks the behavior. Kind 2 serves integrity requests for a PluginChannelHandler:
 * it checks each token request, then starts it with a timeout. The default call kind reads and
 * writes subscription records. Each call either replies through the given MethodResult or passes
 * it on in a SenderHolder for a later reply. The listener methods pass a task result on, turn an
 * exception into an integrity error result, or read a key event's handled flag.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginMethodHandler implements ResultListener, FailureListener, CallHandler, ReplyHandler {
    public final Object target;

    public final int kind;

    public PluginMethodHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(Settings call, MethodResult result) {
        switch (this.kind) {
            case 2:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) this.target;
                // getClass() throws NullPointerException when call is null, before any reply
                // is sent.
                call.getClass();
                String method = (String) call.key;
                // "capability" answers with the installer info map even when the feature is
                // unsupported. Method names other than prepare and requestToken get the
                // notImplemented reply.
                if (method.equals("capability")) {
                    result.success(pluginChannelHandler.getInstallerInfo());
                    return;
                }
                if (!ArrayConversions.toList(new String[]{"prepare", "requestToken"}).contains(method)) {
                    result.notImplemented();
                    return;
                }
                // Only a value equal to Boolean.TRUE passes; a missing key or any other value
                // sends the unavailable error.
                if (!Equality.areEqual(pluginChannelHandler.getInstallerInfo().get("supported"), Boolean.TRUE)) {
                    result.error("integrity_unavailable", "Play Integrity is not enabled or supported.", null);
                    return;
                }
                IntegrityTokenRequester integrityTokenRequester;
                try {
                    // The requester is created once and kept in limit. If creating it throws,
                    // limit stays null, so the next call tries again.
                    integrityTokenRequester = (IntegrityTokenRequester) pluginChannelHandler.limit;
                    if (integrityTokenRequester == null) {
                        integrityTokenRequester = pluginChannelHandler.createIntegrityManager();
                        pluginChannelHandler.limit = integrityTokenRequester;
                    }
                } catch (Exception e) {
                    result.error("integrity_unavailable", "Play Integrity is unavailable.", null);
                    return;
                }
                // prepare only waits for readiness; its SenderHolder (mode 0) sends the reply
                // later.
                if (method.equals("prepare")) {
                    integrityTokenRequester.enqueue(new SenderHolder(pluginChannelHandler, result, 0));
                    return;
                }
                Object arguments = call.value;
                // A non-map argument, or a requestHash that is absent or not a String, counts as
                // missing.
                Map map = arguments instanceof Map ? (Map) arguments : null;
                Object rawHash = map != null ? map.get("requestHash") : null;
                String requestHash = rawHash instanceof String ? (String) rawHash : null;
                if (requestHash == null) {
                    result.error("invalid_request_hash", "A canonical request hash is required.", null);
                    return;
                }
                SenderHolder senderHolder = new SenderHolder(pluginChannelHandler, result, 1);
                Callbacks callbacks = integrityTokenRequester.callbacks;
                // The hash must be exactly 43 characters drawn from letters, digits, '_' and '-'.
                // A value of 42 or 44 characters, or one containing '+', is rejected.
                Pattern pattern = Pattern.compile("[A-Za-z0-9_-]{43}");
                if (!pattern.matcher(requestHash).matches()) {
                    PluginChannelHandler.completeWithIntegrityError(result, new ErrorResult(new IntegrityException("invalid_request_hash", 6)));
                    return;
                }
                // These checks run in a fixed order, so a disabled requester reports unavailable
                // even while another request is active or the rate limit holds.
                if (integrityTokenRequester.disabled) {
                    PluginChannelHandler.completeWithIntegrityError(result, new ErrorResult(new IntegrityException("integrity_unavailable", 6)));
                    return;
                }
                // Only one verdict request may be active at a time.
                if (integrityTokenRequester.currentVerdictRequest != null) {
                    PluginChannelHandler.completeWithIntegrityError(result, new ErrorResult(new IntegrityException("integrity_busy", 6)));
                    return;
                }
                // elapsedRealtime counts milliseconds since boot, so changes to the wall clock do
                // not move the rate-limit window.
                if (SystemClock.elapsedRealtime() < integrityTokenRequester.verdictRateLimitedUntil) {
                    PluginChannelHandler.completeWithIntegrityError(result, new ErrorResult(new IntegrityException("integrity_rate_limited", 6)));
                    return;
                }
                VerdictState verdictState = new VerdictState(requestHash, senderHolder);
                // The request is recorded before waiting for readiness, so a second call that
                // arrives meanwhile gets integrity_busy. The timeout task is scheduled 70000 ms,
                // which is 70 seconds, from now.
                integrityTokenRequester.currentVerdictRequest = verdictState;
                verdictState.timeout = callbacks.postDelayed(70000L, new TimeoutTask(integrityTokenRequester, verdictState, 0));
                integrityTokenRequester.enqueue(new ResultCallback(integrityTokenRequester, verdictState, 0));
                return;
            default:
                SubscriptionRecordStore recordStore = (SubscriptionRecordStore) this.target;
                call.getClass();
                try {
                    // Any exception in this block becomes the same storage failure error. That
                    // includes the argument checks below and failures inside the store.
                    String name = (String) call.key;
                    if (name.equals("readRecords")) {
                        result.success(recordStore.readRecords());
                    } else if (name.equals("writeRecord")) {
                        Object args = call.value;
                        Map fields = args instanceof Map ? (Map) args : null;
                        // writeRecord needs a map argument with String values under "key" and
                        // "value"; anything else throws into the catch below.
                        if (fields == null) {
                            throw new IllegalArgumentException();
                        }
                        Object rawKey = fields.get("key");
                        String key = rawKey instanceof String ? (String) rawKey : null;
                        if (key == null) {
                            throw new IllegalArgumentException();
                        }
                        Object rawValue = fields.get("value");
                        String value = rawValue instanceof String ? (String) rawValue : null;
                        if (value == null) {
                            throw new IllegalArgumentException();
                        }
                        result.success(recordStore.writeRecord(key, value));
                    } else {
                        result.notImplemented();
                    }
                    return;
                } catch (Exception e) {
                    result.error("subscription_record_storage_failed", "Subscription record storage unavailable", null);
                    return;
                }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Both kinds hand the received object to the task listener unchanged.
        TaskListener taskListener = (TaskListener) this.target;
        switch (this.kind) {
            case 3:
                taskListener.complete(result);
                return;
            default:
                taskListener.complete(result);
                return;
        }
    }

    @Override
    public void onFailure(Exception failure) {
        ResultCallback resultCallback = (ResultCallback) this.target;
        switch (this.kind) {
            case 4:
                // Both kinds map the exception to an IntegrityException and give the callback an
                // error Result.
                IntegrityException integrityException = ExceptionMapper.map(failure);
                ErrorResult errorResult = new ErrorResult(integrityException);
                resultCallback.onResult(new ResultBox(errorResult));
                return;
            default:
                IntegrityException integrityException2 = ExceptionMapper.map(failure);
                ErrorResult errorResult2 = new ErrorResult(integrityException2);
                resultCallback.onResult(new ResultBox(errorResult2));
                return;
        }
    }

    @Override
    public void onMessage(Object message) {
        // target is another PluginMethodHandler, and that handler's own target is the
        // KeyEventCallback.
        PluginMethodHandler pluginMethodHandler = (PluginMethodHandler) this.target;
        boolean handled = false;
        // A null message, or JSON whose handled value is missing or cannot be read as a boolean,
        // leaves handled false, so the key event counts as not handled.
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventCallback) pluginMethodHandler.target).onHandled(handled);
    }
}
