/*
 * Drives the subscription records channel as the Dart side would: each test configures a fresh
 * engine on an un-created activity, calls through the in-process messenger and checks the encoded
 * replies, and stored records must also be read back by a new SubscriptionRecordStore.
 */
package unnamed;

import com.ralreria.ralreria_iptv.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRecordsTest {
  private static final String CHANNEL = "ralreria_iptv/subscription_records";

  /**
   * A null value leaves the "value" key out, which the bad-argument test relies on.
   */
  private static Map<String, Object> record(Object key, Object value) {
    Map<String, Object> record = new HashMap<>();
    record.put("key", key);
    if (value != null) record.put("value", value);
    return record;
  }

  /**
   * get() runs no lifecycle, so configureFlutterEngine is called here to register the channel
   * handlers.
   */
  private static FlutterEngine start(MainActivity activity) {
    FlutterEngine engine = new FlutterEngine();
    activity.configureFlutterEngine(engine);
    return engine;
  }

  @Test
  public void writtenRecordsAreReadBackAndSurviveANewStore() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    FlutterEngine engine = start(activity);
    String server = "{\"server\":\"http://127.0.0.1:8080\",\"user\":\"demo\"}";

    assertEquals("[true]", Dart.call(engine.messenger, CHANNEL, "writeRecord", record("sub-1", server))[0]);
    assertEquals("[true]", Dart.call(engine.messenger, CHANNEL, "writeRecord", record("sub-2", "x"))[0]);

    Map<String, String> expected = new HashMap<>();
    expected.put("sub-1", server);
    expected.put("sub-2", "x");
    String answer = Dart.call(engine.messenger, CHANNEL, "readRecords", null)[0];
    // Substring checks keep the test free of entry order; the value of sub-1 is compared through
    // the store below.
    assertTrue(answer, answer.contains("\"sub-2\":\"x\"") && answer.contains("\"sub-1\":"));
    assertEquals(expected, new SubscriptionRecordStore(activity).readRecords());
  }

  @Test
  public void badArgumentsAnswerTheStorageErrorAndOtherMethodsNotImplemented() {
    FlutterEngine engine = start(Robolectric.buildActivity(MainActivity.class).get());
    String failed = "[\"subscription_record_storage_failed\",\"Subscription record storage unavailable\",null]";
    // A missing value, a non-string key, a bare string and a list each get the same storage error.
    for (Object arguments : new Object[] {record("sub-1", null), record(7, "x"), "sub-1", Collections.emptyList()}) {
      assertEquals(failed, Dart.call(engine.messenger, CHANNEL, "writeRecord", arguments)[0]);
    }
    assertNull(Dart.call(engine.messenger, CHANNEL, "deleteRecord", record("sub-1", null))[0]);
    // An empty map shows that no rejected write stored anything.
    assertEquals("[{}]", Dart.call(engine.messenger, CHANNEL, "readRecords", null)[0]);
  }
}
