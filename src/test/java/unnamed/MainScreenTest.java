/*
 * Covers MainActivity's install gate, its three channels and the awaitViewport handshake. The gate
 * test runs InstallVerifier before and after installPlayPackages and checks that both activity
 * setup and ReleaseTrustApplication refuse each case with the same message. The viewport test
 * advances the main looper in steps, showing that the answer comes only after the splash has
 * exited and the view has a positive size, and only once.
 */
package unnamed;

import android.content.*;
import android.view.*;
import android.widget.*;
import android.window.*;
import com.ralreria.ralreria_iptv.MainActivity;
import com.ralreria.ralreria_iptv.ReleaseTrustApplication;
import io.flutter.embedding.engine.FlutterEngine;
import java.time.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  private static void assertRefused(Runnable start) {
    // The exact message is required, not just the exception type.
    SecurityException refused = assertThrows(SecurityException.class, start::run);
    assertEquals("This installation could not be verified.", refused.getMessage());
  }

  @Test
  public void gateRefusesUnsupportedAndSideloadedInstalls() {
    Context context = RuntimeEnvironment.getApplication();
    // With no packages installed, the verifier reports "unsupported".
    assertEquals("unsupported", InstallVerifier.verify(context).get("distribution"));
    assertRefused(() -> Robolectric.buildActivity(MainActivity.class).setup());
    assertRefused(() -> new ReleaseTrustApplication().attachBaseContext(context));

    Dart.installPlayPackages();
    assertEquals("sideload", InstallVerifier.verify(context).get("distribution"));
    // A sideloaded install is reported but not allowed, so both entry points still refuse it.
    assertEquals(false, InstallVerifier.verify(context).get("allowed"));
    assertRefused(() -> Robolectric.buildActivity(MainActivity.class).setup());
    assertRefused(() -> new ReleaseTrustApplication().attachBaseContext(context));
  }

  @Test
  public void configureFlutterEngineRegistersTheThreeChannels() {
    // get() avoids setup, which would run the gate and throw.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    FlutterEngine engine = new FlutterEngine();
    activity.configureFlutterEngine(engine);

    // An unknown method on the app channel answers null.
    assertNull(Dart.call(engine.messenger, "ralreria_iptv/app", "unknown", null)[0]);
    assertTrue(Dart.call(engine.messenger, "ralreria_iptv/integrity", "capability", null)[0]
      .startsWith("[{"));
    // readRecords answers an empty map when nothing has been stored.
    assertEquals("[{}]", Dart.call(engine.messenger, "ralreria_iptv/subscription_records", "readRecords", null)[0]);
  }

  @Test
  public void awaitViewportAnswersOnceAfterSplashAndPositiveSize() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    MainActivity activity = controller.get();
    FlutterView view = new FlutterView(activity);
    // The zero-by-zero layout keeps the size non-positive until the test resizes the view.
    activity.setContentView(view, new ViewGroup.LayoutParams(0, 0));
    FlutterEngine engine = new FlutterEngine();
    activity.configureFlutterEngine(engine);
    // Makes the activity visible so layout passes run when the looper idles.
    controller.visible();

    String[] answer = Dart.call(engine.messenger, "ralreria_iptv/app", "awaitViewport", null);
    // The call is recorded as waiting for a viewport but not answered yet.
    assertTrue(activity.needsViewport);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("no answer", answer[0]);

    // Splash exit alone sets splashReady; with a zero size, nothing is scheduled.
    new SplashExitListener(activity).onSplashScreenExit(new SplashScreenView(activity));
    assertTrue(activity.splashReady);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("no answer", answer[0]);
    assertFalse(activity.viewportScheduled);

    view.setLayoutParams(new FrameLayout.LayoutParams(100, 50));
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(40));
    // Within 40 ms of the resize the answer is scheduled but not yet sent; it arrives within the
    // next 100 ms.
    assertTrue(activity.viewportScheduled);
    assertEquals("no answer", answer[0]);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("[true]", answer[0]);

    String[] later = Dart.call(engine.messenger, "ralreria_iptv/app", "awaitViewport", null);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // A second awaitViewport is never answered, so the answer is given once.
    assertEquals("no answer", later[0]);
  }
}
