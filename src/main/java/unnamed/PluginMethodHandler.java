/*
 * Handles platform channel method calls and asynchronous callbacks, and kind together with the
 * type of target picks the behavior. Kind 2 serves integrity requests for a PluginChannelHandler:
 * it checks each token request, then starts it with a timeout. The default call kind reads and
 * writes subscription records. Each call either replies through the given xg or passes it on in a
 * SenderHolder for a later reply. The listener methods pass a task result on, turn an exception
 * into an integrity error result, or read a key event's handled flag.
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

    public PluginMethodHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onMethodCall(Settings settings, xg restorationChannel) {
        switch (this.kind) {
            case 2:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) this.target;
                // getClass() throws NullPointerException when settings is null, before any reply
                // is sent.
                settings.getClass();
                String str = (String) settings.key;
                // "capability" answers with the installer info map even when the feature is
                // unsupported. Method names other than prepare and requestToken get the b() reply.
                if (str.equals("capability")) {
                    restorationChannel.d(pluginChannelHandler.getInstallerInfo());
                    return;
                }
                if (!ArrayConversions.toList(new String[]{"prepare", "requestToken"}).contains(str)) {
                    restorationChannel.b();
                    return;
                }
                // Only a value equal to Boolean.TRUE passes; a missing key or any other value
                // sends the unavailable error.
                if (!Equality.areEqual(pluginChannelHandler.getInstallerInfo().get("supported"), Boolean.TRUE)) {
                    restorationChannel.a("integrity_unavailable", "Play Integrity is not enabled or supported.", null);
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
                    restorationChannel.a("integrity_unavailable", "Play Integrity is unavailable.", null);
                    return;
                }
                // prepare only waits for readiness; its SenderHolder (mode 0) sends the reply
                // later.
                if (str.equals("prepare")) {
                    integrityTokenRequester.enqueue(new SenderHolder(pluginChannelHandler, restorationChannel, 0));
                    return;
                }
                Object obj = settings.value;
                // A non-map argument, or a requestHash that is absent or not a String, counts as
                // missing.
                Map map = obj instanceof Map ? (Map) obj : null;
                Object obj2 = map != null ? map.get("requestHash") : null;
                String str2 = obj2 instanceof String ? (String) obj2 : null;
                if (str2 == null) {
                    restorationChannel.a("invalid_request_hash", "A canonical request hash is required.", null);
                    return;
                }
                SenderHolder senderHolder = new SenderHolder(pluginChannelHandler, restorationChannel, 1);
                Callbacks callbacks = integrityTokenRequester.callbacks;
                // The hash must be exactly 43 characters drawn from letters, digits, '_' and '-'.
                // A value of 42 or 44 characters, or one containing '+', is rejected.
                Pattern patternCompile = Pattern.compile("[A-Za-z0-9_-]{43}");
                patternCompile.getClass();
                if (!patternCompile.matcher(str2).matches()) {
                    PluginChannelHandler.completeWithIntegrityError(restorationChannel, new ErrorResult(new IntegrityException("invalid_request_hash", 6)));
                    return;
                }
                // These checks run in a fixed order, so a disabled requester reports unavailable
                // even while another request is active or the rate limit holds.
                if (integrityTokenRequester.disabled) {
                    PluginChannelHandler.completeWithIntegrityError(restorationChannel, new ErrorResult(new IntegrityException("integrity_unavailable", 6)));
                    return;
                }
                // Only one verdict request may be active at a time.
                if (integrityTokenRequester.currentVerdictRequest != null) {
                    PluginChannelHandler.completeWithIntegrityError(restorationChannel, new ErrorResult(new IntegrityException("integrity_busy", 6)));
                    return;
                }
                // elapsedRealtime counts milliseconds since boot, so changes to the wall clock do
                // not move the rate-limit window.
                if (SystemClock.elapsedRealtime() < integrityTokenRequester.verdictRateLimitedUntil) {
                    PluginChannelHandler.completeWithIntegrityError(restorationChannel, new ErrorResult(new IntegrityException("integrity_rate_limited", 6)));
                    return;
                }
                VerdictState verdictState = new VerdictState(str2, senderHolder);
                // The request is recorded before waiting for readiness, so a second call that
                // arrives meanwhile gets integrity_busy. The timeout task is scheduled 70000 ms,
                // which is 70 seconds, from now.
                integrityTokenRequester.currentVerdictRequest = verdictState;
                verdictState.timeout = callbacks.postDelayed(70000L, new TimeoutTask(integrityTokenRequester, verdictState, 0));
                integrityTokenRequester.enqueue(new ResultCallback(integrityTokenRequester, verdictState, 0));
                return;
            default:
                SubscriptionRecordStore recordStore = (SubscriptionRecordStore) this.target;
                settings.getClass();
                try {
                    // Any exception in this block becomes the same storage failure error. That
                    // includes the argument checks below and failures inside the store.
                    String str3 = (String) settings.key;
                    if (str3.equals("readRecords")) {
                        restorationChannel.d(recordStore.readRecords());
                    } else if (str3.equals("writeRecord")) {
                        Object obj3 = settings.value;
                        Map map2 = obj3 instanceof Map ? (Map) obj3 : null;
                        // writeRecord needs a map argument with String values under "key" and
                        // "value"; anything else throws into the catch below.
                        if (map2 == null) {
                            throw new IllegalArgumentException();
                        }
                        Object obj4 = map2.get("key");
                        String str4 = obj4 instanceof String ? (String) obj4 : null;
                        if (str4 == null) {
                            throw new IllegalArgumentException();
                        }
                        Object obj5 = map2.get("value");
                        String str5 = obj5 instanceof String ? (String) obj5 : null;
                        if (str5 == null) {
                            throw new IllegalArgumentException();
                        }
                        restorationChannel.d(recordStore.writeRecord(str4, str5));
                    } else {
                        restorationChannel.b();
                    }
                    return;
                } catch (Exception e2) {
                    restorationChannel.a("subscription_record_storage_failed", "Subscription record storage unavailable", null);
                    return;
                }
        }
    }

    @Override
    public void onFailure(Object obj) {
        // Both kinds hand the received object to the task listener unchanged.
        TaskListener taskListener = (TaskListener) this.target;
        switch (this.kind) {
            case 3:
                taskListener.complete(obj);
                return;
            default:
                taskListener.complete(obj);
                return;
        }
    }

    @Override
    public void onSuccess(Exception exc) {
        ResultCallback resultCallback = (ResultCallback) this.target;
        switch (this.kind) {
            case 4:
                // Both kinds map the exception to an IntegrityException and give the callback an
                // error Result.
                IntegrityException integrityException = ExceptionMapper.map(exc);
                ErrorResult errorResult = new ErrorResult(integrityException);
                resultCallback.onResult(new ResultBox(errorResult));
                return;
            default:
                IntegrityException integrityException2 = ExceptionMapper.map(exc);
                ErrorResult errorResult2 = new ErrorResult(integrityException2);
                resultCallback.onResult(new ResultBox(errorResult2));
                return;
        }
    }

    @Override
    public void onMessage(Object obj) {
        // target is another PluginMethodHandler, and that handler's own target is the
        // KeyEventCallback.
        PluginMethodHandler pluginMethodHandler = (PluginMethodHandler) this.target;
        boolean z = false;
        // A null message, or JSON whose handled value is missing or cannot be read as a boolean,
        // leaves z false, so the key event counts as not handled.
        if (obj != null) {
            try {
                z = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventCallback) pluginMethodHandler.target).onHandled(z);
    }
}
