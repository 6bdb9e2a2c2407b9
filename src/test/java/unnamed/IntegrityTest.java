/*
 * Drives the integrity channel through Dart.call against a MainActivity set up on a FlutterEngine.
 * The main looper is advanced with idle to fire timeouts and cool-downs. The tests cover
 * capability answers before and after installPlayPackages, request-hash checks, busy and
 * rate-limit refusals, the cap on waiting prepare callers, retries after failure, and how engine
 * cleanup ends pending requests. stalledRequester swaps in a requester whose prepare never
 * completes, or fails at once, so the timeout paths can be reached.
 */
package unnamed;

import android.os.*;
import com.ralreria.ralreria_iptv.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegrityTest {
  /**
   * Accepted as a canonical hash; dropping a character, adding one, or swapping '_' for '+' each
   * makes it invalid.
   */
  private static final String HASH = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJ0123_-9";
  private MainActivity activity;
  private FlutterEngine engine;

  @Before
  public void setUp() {
    // get() skips the lifecycle, which refuses unverified installs (see MainScreenTest), so the
    // engine is configured directly.
    activity = Robolectric.buildActivity(MainActivity.class).get();
    engine = new FlutterEngine();
    activity.configureFlutterEngine(engine);
  }

  private String[] call(String method, Object hash) {
    // The hash goes as a one-entry map under "requestHash", or the arguments are null when there
    // is no hash.
    return Dart.call(engine.messenger, "ralreria_iptv/integrity", method, hash == null ? null : Collections.singletonMap("requestHash", hash));
  }

  private static String error(String code) {
    // The JSON-encoded error list of code, fixed message and null details.
    return "[\"" + code + "\",\"Play Integrity could not complete this request.\",null]";
  }

  private IntegrityTokenRequester requester() {
    // The active requester lives in limit; stalledRequester replaces it and engine cleanup clears
    // it.
    return (IntegrityTokenRequester) activity.integrity.limit;
  }

  private static void idle(long seconds) {
    // Advances the main looper's clock and runs every delayed task due within that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** A requester whose prepare never answers, or fails when failure is given. */
  private IntegrityTokenRequester stalledRequester(Exception failure) {
    IntegrityTokenRequester requester = new IntegrityTokenRequester(new TaskClient(new ClientImpl(activity) {
      // The task is never completed unless a failure is given, so callers wait until a timeout.
      @Override public PendingTask prepare(PrepareTokenRequest request) {
        PendingTask task = new PendingTask();
        if (failure != null) task.setException(failure);
        return task;
      }
    }), new Callbacks(4, activity.integrity));
    // Installed where the channel looks, so later calls reach this requester.
    activity.integrity.limit = requester;
    return requester;
  }

  @Test
  public void capabilityPrepareAndRequestTokenThroughTheChannel() {
    // With no packages installed, capability reports unsupported with versionCode 0.
    assertEquals("[{\"supported\":false,\"distribution\":\"unsupported\",\"versionCode\":0}]", call("capability", null)[0]);
    for (String method : new String[] {"prepare", "requestToken"}) {
      assertEquals("[\"integrity_unavailable\",\"Play Integrity is not enabled or supported.\",null]", call(method, HASH)[0]);
    }
    // An unknown method gets a null answer, meaning not implemented.
    assertNull(call("verify", null)[0]);

    Dart.installPlayPackages();
    assertTrue(call("capability", null)[0].contains("\"supported\":true,\"distribution\":\"sideload\""));
    String[] prepared = call("prepare", null);
    // prepare answers asynchronously, so the looper must run before the answer appears.
    idle(1);
    assertEquals("[null]", prepared[0]);
    String[] token = call("requestToken", HASH);
    idle(1);
    String[] expected = new String[1];
    // Computes the expected token from the same provider, hash and DEFAULT opt-out; Runnable::run
    // delivers it inline.
    requester().integrityManager.tokenProvider.request(new VerdictRequest(HASH, VerdictOptOut.DEFAULT)).addSuccessListener(Runnable::run, t -> expected[0] = "[\"" + t + "\"]");
    assertEquals(expected[0], token[0]);
  }

  @Test
  public void requestTokenRefusesBadHashesBusyAndRateLimitedRequests() {
    Dart.installPlayPackages();
    for (String hash : new String[] {HASH.substring(1), HASH + "a", HASH.replace('_', '+')}) {
      assertEquals(error("invalid_request_hash"), call("requestToken", hash)[0]);
    }
    // A null hash is refused with its own "required" message rather than the generic one.
    assertTrue(call("requestToken", null)[0].contains("\"invalid_request_hash\",\"A canonical request hash is required."));
    String[] first = call("requestToken", HASH);
    // A second request while the first is pending is refused at once as busy.
    assertEquals(error("integrity_busy"), call("requestToken", HASH)[0]);
    idle(1);
    assertTrue(first[0].length() > 40);
    // A session whose request never completes, so the next call can only end by timeout.
    requester().integrityManager = new IntegritySession(request -> new PendingTask());
    String[] stalled = call("requestToken", HASH);
    idle(69);
    assertEquals("no answer", stalled[0]);
    idle(1);
    // Unanswered at 69 seconds but failed at 70, so the token timeout falls in that last second.
    assertEquals(error("integrity_unavailable"), stalled[0]);
    // After a timeout the next call is rate limited at once; 30 seconds later a call is accepted
    // and left pending.
    assertEquals(error("integrity_rate_limited"), call("requestToken", HASH)[0]);
    idle(30);
    assertEquals("no answer", call("requestToken", HASH)[0]);
  }

  @Test
  public void prepareLimitsWaitingCallersRequestsPerMinuteAndRetriesAfterFailure() {
    Dart.installPlayPackages();
    stalledRequester(null);
    String[] waiting = call("prepare", null);
    // One caller plus fifteen more make sixteen waiting; the seventeenth is refused as busy.
    for (int i = 1; i < 16; i++) call("prepare", null);
    assertEquals(error("integrity_busy"), call("prepare", null)[0]);
    idle(59);
    assertEquals("no answer", waiting[0]);
    idle(1);
    // The prepare wait times out between 59 and 60 seconds.
    assertEquals(error("integrity_unavailable"), waiting[0]);

    IntegrityTokenRequester requester = stalledRequester(null);
    // A request whose only callback records the error code; the no-op timeout and current-request
    // setup let sendRequest be called directly.
    RequestState state = new RequestState(new java.util.ArrayList<>(Collections.singletonList(
      (Callback) result -> waiting[0] = ((ErrorResult) result.value).exception.errorCode)));
    state.timeout = (Cancellable) () -> { };
    requester.currentRequest = state;
    // Six sends leave attempts at 5, and the callback gets integrity_rate_limited.
    for (int i = 0; i < 6; i++) requester.sendRequest(state);
    assertEquals(5, state.attempts);
    assertEquals("integrity_rate_limited", waiting[0]);

    // prepare now fails at once, so the answer is unavailable after one looper pass.
    stalledRequester(new IllegalStateException("offline"));
    String[] failed = call("prepare", null);
    idle(1);
    assertEquals(error("integrity_unavailable"), failed[0]);
    assertEquals(error("integrity_rate_limited"), call("prepare", null)[0]);
    idle(30);
    String[] retried = call("prepare", null);
    idle(1);
    // After the 30-second cool-down, prepare is tried again and fails the same way instead of
    // being rate limited.
    assertEquals(error("integrity_unavailable"), retried[0]);
  }

  @Test
  public void cancelPendingEndsWaitingRequestsOnce() {
    Dart.installPlayPackages();
    stalledRequester(null);
    String[] prepare = call("prepare", null);
    String[] token = call("requestToken", HASH);
    boolean[] ran = {false};
    ((android.os.Handler) activity.integrity.components).postDelayed(() -> ran[0] = true, 10);

    // Cleanup answers both waiting calls with unavailable, clears the requester and removes the
    // channel handler.
    activity.cleanUpFlutterEngine(engine);
    assertEquals(error("integrity_unavailable"), prepare[0]);
    assertEquals(error("integrity_unavailable"), token[0]);
    assertNull(activity.integrity.limit);
    assertFalse(engine.messenger.handlers.containsKey("ralreria_iptv/integrity"));
    // A second cleanup runs over the already-cleared state.
    activity.cleanUpFlutterEngine(engine);
    idle(120);
    // The runnable posted on the handler in components never runs, so cleanup drops that handler's
    // queued work.
    assertFalse(ran[0]);
    // With the handler removed, the channel answers null.
    assertNull(call("capability", null)[0]);
  }
}
