package unnamed;

import android.app.*;
import android.content.pm.*;
import io.flutter.embedding.engine.DartMessenger;
import org.robolectric.RuntimeEnvironment;
import java.nio.charset.*;
import static org.robolectric.Shadows.shadowOf;

/** Plays the Dart side of the messenger stand-in, and sets up the device, in tests. */
final class Dart {
  /** Calls a method; [0] becomes its JSON answer, or null for not implemented. */
  static String[] call(DartMessenger messenger, String channel, String method, Object arguments) {
    String[] answer = {"no answer"};
    messenger.sendFromDart(channel, DefaultMethodCodec.instance.encode(new Settings(method, arguments, 12, false)),
      reply -> answer[0] = reply == null ? null : StandardCharsets.UTF_8.decode(reply).toString());
    return answer;
  }

  /** Installs the Play Store and Play services, so the device counts as supported. */
  static void installPlayPackages() {
    Application app = RuntimeEnvironment.getApplication();
    for (String name : new String[] {"com.android.vending", "com.google.android.gms"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = name;
      shadowOf(app.getPackageManager()).installPackage(info);
    }
  }
}
