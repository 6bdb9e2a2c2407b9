/*
 * Coordinates one shared in-flight integrity token request and a separate verdict request. enqueue
 * answers at once, joins the current RequestState's callback list, or creates a state with a 60
 * second timeout and calls sendRequest. sendRequest applies the one-minute window and starts an
 * asynchronous prepare task. finishRequest cancels the state's timers, clears currentRequest and
 * gives one result to every waiter; the verdict path mirrors this but needs integrityManager. Send
 * and finish methods compare the given state with the current one by identity, so calls made with
 * a finished state do nothing.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Requests integrity tokens and verdicts while limiting how often requests are sent.
 *
 * <ul>
 *   <li>At most five token requests are sent within one minute.
 *   <li>At most sixteen callbacks may wait on one pending token request.
 *   <li>After a failed request a thirty second cooldown is recorded.
 * </ul>
 */
public final class IntegrityTokenRequester {
  /**
   * Once non-null, enqueue succeeds at once and verdict requests can be sent.
   */
  public IntegritySession integrityManager;
  /**
   * When true, both send methods return without acting and enqueue fails every caller.
   */
  public boolean disabled;
  public RequestState currentRequest;
  public final TimestampDeque requestTimestamps;
  /**
   * elapsedRealtime in milliseconds before which enqueue rejects new requests; set 30 seconds
   * ahead on any error.
   */
  public long rateLimitedUntil;
  public final Callbacks callbacks;
  public long verdictRateLimitedUntil;
  public VerdictState currentVerdictRequest;
  public final TaskClient taskClient;

  public IntegrityTokenRequester(final TaskClient taskClient, final Callbacks callbacks) {
    this.taskClient = taskClient;
    this.callbacks = callbacks;
    this.requestTimestamps = new TimestampDeque();
  }

  public final void sendRequest(final RequestState requestState) {
    if (this.disabled) {
      return;
    }
    if (this.currentRequest != requestState) {
      return;
    }
    final long elapsedRealtime = SystemClock.elapsedRealtime();
    // Drop timestamps older than one minute.
    TimestampDeque requestTimestamps;
    // Example: at now 75000 with stamps 10000, 20000, 70000, the first is 65000 old and dropped,
    // and the loop stops at 20000 (55000 old), leaving three.
    while (true) {
      requestTimestamps = this.requestTimestamps;
      if (requestTimestamps.isEmpty()) {
        break;
      }
      if (requestTimestamps.isEmpty()) {
        throw new NoSuchElementException("ArrayDeque is empty.");
      }
      if (elapsedRealtime
              - ((Number) requestTimestamps.elements[requestTimestamps.head]).longValue()
          < 60000L) {
        break;
      }
      requestTimestamps.removeFirst();
    }
    // A sixth send within the window fails the whole request, and finishRequest then starts the 30
    // second cooldown.
    if (requestTimestamps.count >= 5) {
      final IntegrityException ex = new IntegrityException("integrity_rate_limited", 6);
      this.finishRequest(requestState, new ErrorResult(ex));
      return;
    }
    // Recorded before the task starts, so attempts that later fail still count toward the limit.
    requestTimestamps.addLast(elapsedRealtime);
    requestState.attempts++;
    final TaskClient taskClient = this.taskClient;
    final ResultCallback requestCallback = new ResultCallback(this, requestState, 2);
    try {
      // Success and failure of the task reach requestCallback on CallbackExecutors.DEFAULT through
      // the wrapping listeners.
      final PendingTask task = taskClient.manager.prepare(new PrepareTokenRequest());
      final TaskListener taskListener = new TaskListener(1, requestCallback);
      final PluginMethodHandler listenerWrapper = new PluginMethodHandler(3, taskListener);
      final CallbackExecutor executor = CallbackExecutors.DEFAULT;
      task.addSuccessListener(executor, listenerWrapper);
      task.addFailureListener(executor, new PluginMethodHandler(4, requestCallback));
      return;
    } catch (Exception e) {
      // A synchronous failure is mapped and reported through the same callback, so callers see one
      // result path.
      final IntegrityException ex = ExceptionMapper.map(e);
      final ErrorResult errorResult = new ErrorResult(ex);
      requestCallback.onResult(new ResultBox(errorResult));
      return;
    }
  }

  public final void finishVerdictRequest(final VerdictState verdictState, final Serializable value) {
    VerdictState verdictState2 = verdictState;
    if (this.currentVerdictRequest != verdictState2) {
      return;
    }

    ((Cancellable) verdictState.timeout).cancel();

    ((Cancellable) verdictState.retryTimer).cancel();

    this.currentVerdictRequest = null;
    if (value instanceof ErrorResult) {
      // Only an ErrorResult starts the 30 second verdict cooldown; a success leaves the previous
      // deadline in place.
      this.verdictRateLimitedUntil = SystemClock.elapsedRealtime() + 30000L;
    }
    PluginChannelHandler.completeWithIntegrityError(((SenderHolder) verdictState2.responder).target, value);
  }

  public final void finishRequest(final RequestState requestState, final Object o) {
    if (this.currentRequest != requestState) {
      return;
    }
    final Cancellable timeout = (Cancellable) requestState.timeout;
    final ArrayList waiting = (ArrayList) requestState.callbacks;
    timeout.cancel();
    ((Cancellable) requestState.retryTimer).cancel();
    // Cleared before callbacks run, so a callback that calls enqueue starts a new request instead
    // of joining this finished list.
    this.currentRequest = null;
    if (o instanceof ErrorResult) {
      this.rateLimitedUntil = SystemClock.elapsedRealtime() + 30000L;
    }
    final Iterable pending = PollUtils.toList(waiting);
    waiting.clear();
    for (final Callback callback : (Iterable<Callback>) pending) {
      callback.onResult(new ResultBox(o));
    }
  }

  public final void sendVerdictRequest(final VerdictState verdictState) {
    if (this.disabled) {
      return;
    }
    if (this.currentVerdictRequest != verdictState) {
      return;
    }
    final IntegritySession integrityManager = this.integrityManager;
    // Without a session the request fails at once and attempts is not increased.
    if (integrityManager == null) {
      final IntegrityException ex = new IntegrityException("integrity_unavailable", 6);
      this.finishVerdictRequest(verdictState, new ErrorResult(ex));
      return;
    }
    verdictState.attempts++;
    final String s = (String) verdictState.payload;
    final ResultCallback requestCallback = new ResultCallback(this, verdictState, 1);
    try {
      final TokenProvider tokenProvider = integrityManager.tokenProvider;
      final int defaultFlags = RequestDefaults.flags;
      final VerdictOptOut l = VerdictOptOut.DEFAULT;
      if (l == null) {
        throw new NullPointerException("Null verdictOptOut");
      }
      final PendingTask task = tokenProvider.request(new VerdictRequest(s, l));
      final TaskListener taskListener = new TaskListener(2, requestCallback);
      final PluginMethodHandler listenerWrapper = new PluginMethodHandler(5, taskListener);
      final CallbackExecutor executor = CallbackExecutors.DEFAULT;
      task.addSuccessListener(executor, listenerWrapper);
      task.addFailureListener(executor, new PluginMethodHandler(6, requestCallback));
      return;
    } catch (Exception e) {
      final IntegrityException ex = ExceptionMapper.map(e);
      final ErrorResult errorResult = new ErrorResult(ex);
      requestCallback.onResult(new ResultBox(errorResult));
    }
  }

  public final void enqueue(final Callback callback) {
    // Checks run in order: disabled, already prepared, joining an in-flight request, cooldown,
    // then a new request.
    if (this.disabled) {
      final IntegrityException ex = new IntegrityException("integrity_unavailable", 6);
      final ErrorResult errorResult = new ErrorResult(ex);
      callback.onResult(new ResultBox(errorResult));
      return;
    }
    if (this.integrityManager != null) {
      final EmptyResult a = EmptyResult.INSTANCE;
      callback.onResult(new ResultBox(a));
      return;
    }
    final RequestState current = this.currentRequest;
    if (current != null) {
      final ArrayList waiting = (ArrayList) current.callbacks;
      // Sixteen callers may wait; the seventeenth gets integrity_busy without being queued.
      if (waiting.size() >= 16) {
        final IntegrityException ex2 = new IntegrityException("integrity_busy", 6);
        final ErrorResult errorResult2 = new ErrorResult(ex2);
        callback.onResult(new ResultBox(errorResult2));
        return;
      }
      waiting.add(callback);
      return;
    }
    if (SystemClock.elapsedRealtime() < this.rateLimitedUntil) {
      final IntegrityException ex3 = new IntegrityException("integrity_rate_limited", 6);
      final ErrorResult errorResult3 = new ErrorResult(ex3);
      callback.onResult(new ResultBox(errorResult3));
      return;
    }
    final Callback[] initialCallbacks = {callback};
    final ListFactory listFactory = new ListFactory(0, initialCallbacks);
    final ArrayList list = new ArrayList<>(listFactory);
    final RequestState requestState = new RequestState(list);
    // Set before sendRequest, whose identity check would otherwise drop the new state.
    this.currentRequest = requestState;
    final TimeoutTask timeoutTask = new TimeoutTask(0, this, requestState);
    // The timeout's handle is kept so finishRequest can cancel it; sendRequest may finish the
    // state synchronously, as on rate limiting.
    requestState.timeout = this.callbacks.postDelayed(60000L, timeoutTask);
    this.sendRequest(requestState);
  }
}
