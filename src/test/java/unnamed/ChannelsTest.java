/*
 * Robolectric tests that drive PluginChannelHandler against a DartMessenger whose Dart side is
 * stubbed by dartAnswers. Messages reaching Dart and answers encoded by recorder both land in seen
 * in the order they occur. This lets a single list assertion check both directions.
 */
package unnamed;

import android.content.res.*;
import android.os.*;
import io.flutter.embedding.engine.DartMessenger;
import java.nio.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  private final DartMessenger messenger = new DartMessenger();
  private final PluginChannelHandler channel = new PluginChannelHandler(messenger, "test");
  /**
   * Shared log of the text of each message the Dart side gets and each reply recorder encodes,
   * interleaved in order.
   */
  private final List<String> seen = new ArrayList<>();
  /**
   * The answer the stub sends next; null makes it reply with no message.
   */
  private String dartReply;

  private static String text(ByteBuffer buffer) {
    return buffer == null ? null : UTF_8.decode(buffer).toString();
  }

  /** The Dart side records each message and answers with dartReply. */
  private void dartAnswers(String name) {
    messenger.setDartHandler(name, (message, reply) -> {
      seen.add(text(message));
      reply.reply(dartReply == null ? null : UTF_8.encode(dartReply));
    });
  }

  /** A MethodResult that encodes each answer it gets into seen. */
  private MethodResult recorder() {
    // Mode 1 encodes through channel's codec. A success becomes a one-element JSON array, as in
    // [1], and an error becomes [code,message,details].
    return new MethodResult(1, new Settings(1, channel, null), (ReplySink) reply -> seen.add(text(reply)));
  }

  @Test
  public void sendMessageDeliversTheCallAndItsAnswer() {
    dartAnswers("test");
    channel.sendMessage("setLocale", Arrays.asList("en", "US"), null);
    dartReply = "[5]";
    channel.sendMessage("a", null, recorder());
    dartReply = "[\"bad\",\"no\",{\"id\":1}]";
    // The error envelope is decoded into MethodResult.error and then re-encoded unchanged by
    // recorder.
    channel.sendMessage("b", 2, recorder());
    dartReply = null;
    // With no Dart answer, the result gets notImplemented, which mode 1 encodes as a null reply;
    // that is the final null in seen.
    channel.sendMessage("c", true, recorder());
    assertEquals(Arrays.asList("{\"method\":\"setLocale\",\"args\":[\"en\",\"US\"]}",
      "{\"method\":\"a\",\"args\":null}", "[5]", "{\"method\":\"b\",\"args\":2}", "[\"bad\",\"no\",{\"id\":1}]",
      "{\"method\":\"c\",\"args\":true}", null), seen);
  }

  @Test
  public void sendSerializableDecodesTheKeyEventReply() {
    PluginChannelHandler keyEvents = new PluginChannelHandler(messenger, "keys", SerializerCodec.instance, null);
    dartAnswers("keys");
    List<Boolean> handled = new ArrayList<>();
    PluginMethodHandler reply = new PluginMethodHandler(0, new PluginMethodHandler(0, (KeyEventCallback) handled::add));
    // A handled value of true gives true. No reply, a non-boolean handled, or a missing key each
    // give false.
    for (String answer : new String[] {"{\"handled\":true}", null, "{\"handled\":\"maybe\"}", "{}"}) {
      dartReply = answer;
      keyEvents.sendSerializable(new java.util.HashMap<>(Collections.singletonMap("keyCode", 29)), reply);
    }
    assertEquals(Arrays.asList(true, false, false, false), handled);
    assertEquals("{\"keyCode\":29}", seen.get(0));
  }

  @Test
  public void handlersAreRegisteredOnTheirQueueAndRemoved() {
    TaskQueue queue = new TaskQueue(11);
    PluginChannelHandler queued = new PluginChannelHandler(messenger, "q", DefaultMethodCodec.instance, queue);
    // Settings.handle answers a throwing handler with code error and the exception message, here
    // boom 1 for argument 1.
    queued.setCallback((call, result) -> { throw new IllegalStateException("boom " + call.value); });
    assertSame(queue, messenger.queues.get("q"));
    assertEquals("[\"error\",\"boom 1\",null]", Dart.call(messenger, "q", "m", 1)[0]);
    queued.setCallback(null);
    assertFalse(messenger.handlers.containsKey("q") || messenger.queues.containsKey("q"));

    channel.setResultCallback(new ResultCallback(null, null, 2));
    // A kind 13 Settings passes raw messages to a Callback instead of method calls to a
    // CallHandler.
    assertEquals(13, messenger.handlers.get("test").kind);
    channel.setResultCallback(null);
    assertTrue(messenger.handlers.isEmpty());
  }

  @Test
  public void resultModesPostEncodeOrStoreTheirAnswers() {
    MethodResult posted = new MethodResult(recorder());
    posted.success(1);
    posted.error("c", "m", null);
    posted.notImplemented();
    // Mode 0 only posts to the main looper, so nothing reaches seen until the looper is idled.
    assertTrue(seen.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    // The posted answers run in call order: success, then error, then notImplemented's null.
    assertEquals(Arrays.asList("[1]", "[\"c\",\"m\",null]", null), seen);

    RestorationStore store = new RestorationStore();
    byte[] restoration = {7};
    MethodResult restorationChannel = new MethodResult(2, store, restoration);
    // This mode only logs errors and leaves store untouched.
    restorationChannel.error("lost", "gone", null);
    assertEquals("Error lost while sending restoration data to framework: gone",
      ShadowLog.getLogsForTag("RestorationChannel").get(0).msg);
    assertNull(store.data);
    // In this mode, success ignores its argument and stores the target bytes.
    restorationChannel.success(null);
    assertSame(restoration, store.data);
  }

  @Test
  public void localesAreParsedAndSentInOrder() {
    assertEquals(new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build(),
      LocaleUpdater.parseLocale("zh-Hant-TW"));
    assertEquals(new Locale("en", "US"), LocaleUpdater.parseLocale("en_US"));
    assertEquals(new Locale("fr"), LocaleUpdater.parseLocale("fr"));

    dartAnswers("test");
    Configuration configuration = new Configuration();
    configuration.setLocales(LocaleList.forLanguageTags("fr-CA,zh-Hant-TW"));
    new LocaleUpdater(RuntimeEnvironment.getApplication(), new LocalizationSettings(channel)).sendLocalesToFlutter(configuration);
    // Each locale becomes four strings: language, country, script and variant. fr-CA has an empty
    // script and variant.
    assertEquals(Collections.singletonList("{\"method\":\"setLocale\",\"args\":[\"fr\",\"CA\",\"\",\"\",\"zh\",\"TW\",\"Hant\",\"\"]}"), seen);
  }
}
