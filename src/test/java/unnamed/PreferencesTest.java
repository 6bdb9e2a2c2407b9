/*
 * Tests MainActivity.applyPreferences through the app channel and by direct calls. setUp seeds the
 * "FlutterSharedPreferences" store with two "flutter."-prefixed entries; payload builds the
 * {removeKeys, values} argument map. One test checks removals and typed writes. The other feeds
 * malformed payloads, each of which must throw IllegalArgumentException and leave the store as it
 * was, so a payload applies in full or not at all.
 */
package unnamed;

import android.content.*;
import com.ralreria.ralreria_iptv.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
  private MainActivity activity;
  private FlutterEngine engine;
  private SharedPreferences store;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).get();
    engine = new FlutterEngine();
    activity.configureFlutterEngine(engine);
    // Mode 0 is MODE_PRIVATE; stored keys carry the "flutter." prefix that payload keys leave out.
    store = activity.getApplicationContext().getSharedPreferences("FlutterSharedPreferences", 0);
    // commit() writes synchronously, so the seed is in place before each test.
    store.edit().putString("flutter.live.favorites", "[1]").putString("flutter.session.username", "demo").commit();
  }

  private static Map<String, Object> payload(List<?> removeKeys, Object... keysAndValues) {
    Map<String, Object> values = new LinkedHashMap<>();
    // Reads alternating key and value arguments; LinkedHashMap keeps their order.
    for (int i = 0; i < keysAndValues.length; i += 2) values.put((String) keysAndValues[i], keysAndValues[i + 1]);
    Map<String, Object> payload = new HashMap<>();
    payload.put("removeKeys", removeKeys);
    payload.put("values", values);
    return payload;
  }

  @Test
  public void applyPreferencesThroughTheAppChannelCommitsThePayload() {
    Map<String, Object> payload = payload(Arrays.asList("live.favorites", "session.username"),
      "live.lastChannel", "News 24", "live.lastStreamId", 42, "movies.progress.17", 0.5,
      "series.favorites", Arrays.asList("a", "b"), "cache.seriesDetails.7", true);

    assertEquals("[true]", Dart.call(engine.messenger, "ralreria_iptv/app", "applyPreferences", payload)[0]);

    Map<String, ?> stored = store.getAll();
    // Both seeded keys were removed and five written, so exactly five entries remain.
    assertEquals(5, stored.size());
    assertEquals("News 24", stored.get("flutter.live.lastChannel"));
    // The Integer 42 is stored as a Long.
    assertEquals(42L, stored.get("flutter.live.lastStreamId"));
    // A double is stored as a string behind blockedPrefixes[1], and a string list as JSON behind
    // blockedPrefixes[0] plus "!".
    assertEquals(MainActivity.blockedPrefixes.get(1) + "0.5", stored.get("flutter.movies.progress.17"));
    assertEquals(MainActivity.blockedPrefixes.get(0) + "![\"a\",\"b\"]", stored.get("flutter.series.favorites"));
    assertEquals(true, stored.get("flutter.cache.seriesDetails.7"));
  }

  @Test
  public void refusedPayloadsAnswerAnErrorAndLeaveTheStoreAsItWas() {
    Map<String, ?> before = store.getAll();
    List<String> none = Collections.emptyList();
    Map<String, Object> noValues = payload(none);
    // Payloads each missing one of the two required entries.
    noValues.remove("values");
    Map<String, Object> noRemovals = payload(none);
    noRemovals.remove("removeKeys");
    List<Object> refused = Arrays.asList(
      payload(none, "session.username", "x"),
      payload(none, "unknown.key", "x"),
      payload(Arrays.asList("unknown.key")),
      payload(none, "live.lastStreamId", 1.5f),
      payload(none, "movies.progress.1", Double.NaN),
      payload(none, "series.favorites", Arrays.asList("a", 1)),
      payload(none, "live.lastChannel", MainActivity.blockedPrefixes.get(2) + "x"),
      noValues, noRemovals, "not a map");
    // Each is refused: a writable value for session.username, unknown keys in values or removals,
    // a float id, NaN progress, a mixed list, a string starting with blockedPrefixes[2], a missing
    // entry, or no map at all.
    for (Object arguments : refused) {
      // Called directly so the exception type can be checked; the payload's text labels any
      // failure.
      assertThrows(String.valueOf(arguments), IllegalArgumentException.class, () -> activity.applyPreferences(arguments));
      assertEquals(before, store.getAll());
    }
    String answer = Dart.call(engine.messenger, "ralreria_iptv/app", "applyPreferences",
      payload(Arrays.asList("live.favorites"), "live.lastChannel", "News", "session.username", "x"))[0];
    // One bad key among valid ones refuses the whole payload with Kotlin's default require
    // message, and even the valid removal is not applied.
    assertEquals("[\"error\",\"Failed requirement.\",null]", answer);
    assertEquals(before, store.getAll());
  }
}
