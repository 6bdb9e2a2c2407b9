package unnamed;

import static org.junit.Assert.*;
import static unnamed.WindowInsetsControllerApi30.*;
import android.content.*;
import android.graphics.*;
import android.text.*;
import android.text.style.*;
import android.util.*;
import android.view.*;
import io.flutter.embedding.engine.FlutterJNI;
import java.io.*;
import java.nio.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextImageSystemTest {

 @Test
 public void toSpannableAddsRangeUrlAndLanguageSpans() {
  PluginChannelHandler h = new PluginChannelHandler();
  assertNull(h.toSpannable());
  h.where = "Hello 42";
  // Expected spans: the fr-FR locale on 0 to 5, a verbatim TTS span from 6 for the spell-out
  // range, and the URL and the components language tag each running to the end of the text.
  h.limit = Arrays.asList(new LocaleTextSpan(0, 5, "fr-FR"), new TextSpan(TextSpan.Kind.SPELL_OUT, 6, 8));
  h.set = "https://example.com";
  h.components = "de";
  SpannableString s = h.toSpannable();
  assertEquals("Hello 42", s.toString());
  LocaleSpan[] locales = s.getSpans(0, 8, LocaleSpan.class);
  assertEquals(2, locales.length);
  assertEquals(Locale.FRANCE, locales[0].getLocale());
  assertEquals(5, s.getSpanEnd(locales[0]));
  assertEquals(Locale.GERMAN, locales[1].getLocale());
  assertEquals(8, s.getSpanEnd(locales[1]));
  TtsSpan tts = s.getSpans(0, 8, TtsSpan.class)[0];
  assertEquals(TtsSpan.TYPE_VERBATIM, tts.getType());
  assertEquals(6, s.getSpanStart(tts));
  URLSpan url = s.getSpans(0, 8, URLSpan.class)[0];
  assertEquals("https://example.com", url.getURL());
  assertEquals(8, s.getSpanEnd(url));

  // With no ranges and empty strings for the URL and the language, no span of any type is added.
  h.limit = null;
  h.set = "";
  h.components = "";
  assertEquals(0, h.toSpannable().getSpans(0, 8, Object.class).length);
 }

 // NATIVE graphics: ImageDecoder refuses a cut-off image that BitmapFactory still decodes.
 @Test
 @GraphicsMode(GraphicsMode.Mode.NATIVE)
 public void decodeFitsAndRotatesImages() {
  Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
  for (int i = 0; i < 5000; i++) src.setPixel(i % 100, i / 100, 0xFF000000 | (i * 7919));
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  src.compress(Bitmap.CompressFormat.PNG, 100, out);
  byte[] png = out.toByteArray();
  byte[] cut = Arrays.copyOf(png, png.length * 3 / 4);
  // Fitting 100x50 into 40x40 scales by 0.4, giving 40x20; a 90-degree rotation swaps that to
  // 20x40.
  Size box = new Size(40, 40);

  RotatingBitmapDecoder d = new RotatingBitmapDecoder(new BitmapCache(4), 0);
  Bitmap fitted = d.decode(ByteBuffer.wrap(png), new DecodeOptions(0, box));
  assertEquals(new Size(40, 20), new Size(fitted.getWidth(), fitted.getHeight()));
  Bitmap turned = d.decode(ByteBuffer.wrap(cut), new DecodeOptions(90, box));
  assertEquals(new Size(20, 40), new Size(turned.getWidth(), turned.getHeight()));
  Bitmap straight = d.decode(ByteBuffer.wrap(cut), new DecodeOptions(0, box));
  assertEquals(new Size(40, 20), new Size(straight.getWidth(), straight.getHeight()));
  // Bytes that are no image decode to null on both the plain and the rotating path.
  assertNull(d.decode(ByteBuffer.wrap("not an image".getBytes()), new DecodeOptions(0, box)));
  assertNull(d.decode(ByteBuffer.wrap("not an image".getBytes()), new DecodeOptions(90, box)));
 }

 @Test
 public void lightBarCallsChangeOnlyTheirOwnBit() {
  WindowInsetsController c = Robolectric.buildActivity(android.app.Activity.class).setup().get()
    .getWindow().getInsetsController();
  setLightNavigationBars(c);
  // Mask 24 covers the light status-bar flag 8 and the light navigation-bar flag 16, so the steps
  // read 16, 24, 8 and 0 as one bit changes at a time.
  assertEquals(16, c.getSystemBarsAppearance() & 24);
  setLightStatusBars(c);
  assertEquals(24, c.getSystemBarsAppearance() & 24);
  clearLightNavigationBars(c);
  assertEquals(8, c.getSystemBarsAppearance() & 24);
  clearLightStatusBars(c);
  assertEquals(0, c.getSystemBarsAppearance() & 24);
 }

 @Test
 public void deadAccentCombinesWithNextLetter() {
  DeadKeyCombiner k = new DeadKeyCombiner();
  // The high bit is Android's combining-accent flag; e then combines to è, and the accent is
  // spent, so a follows unchanged.
  k.combine('`' | 0x80000000);
  assertEquals(Character.valueOf('è'), k.combine('e'));
  assertEquals(Character.valueOf('a'), k.combine('a'));
  k.combine('`' | 0x80000000);
  // A letter with no accented form comes back as itself.
  assertEquals(Character.valueOf('x'), k.combine('x'));
 }

 @Test
 public void textureIsUnregisteredOnlyWhileAttached() {
  FlutterJNI jni = new FlutterJNI();
  new TextureUnregisterTask(7, jni).run();
  // After detaching, texture 11 must not reach the engine, so only 7 is recorded.
  jni.attached = false;
  new TextureUnregisterTask(11, jni).run();
  assertEquals(Arrays.asList(7L), jni.unregisteredTextures);
 }

 @Test
 public void engineLibraryFileAndLogging() {
  Context ctx = RuntimeEnvironment.getApplication();
  PluginChannelHandler h = new PluginChannelHandler();
  // With components unset the lookup fails; it expects a LibraryLoader there, as the
  // ClassCastException for a string at the end shows.
  assertThrows(NullPointerException.class, () -> h.getNativeLibraryFile(ctx));
  h.components = new LibraryLoader(20);
  assertEquals(new File(ctx.getDir("lib", Context.MODE_PRIVATE), "libflutter.so"), h.getNativeLibraryFile(ctx));

  Locale before = Locale.getDefault();
  // A German default would print 1,50 and 1.234.567, so the expected separators show a fixed
  // formatting locale; the finally restores the default.
  Locale.setDefault(Locale.GERMANY);
  try {
   // Dropped while limit is unset, so only the two later messages reach the flutter tag.
   h.logMessage("skipped %d", 1);
   h.limit = new Logger();
   h.logMessage("%.2f of %,d", 1.5, 1234567);
   h.logMessage("plain");
  } finally {
   Locale.setDefault(before);
  }
  assertEquals(2, ShadowLog.getLogsForTag("flutter").size());
  assertEquals("1.50 of 1,234,567", ShadowLog.getLogsForTag("flutter").get(0).msg);
  h.components = "lib";
  assertThrows(ClassCastException.class, () -> h.getNativeLibraryFile(ctx));
 }
}
