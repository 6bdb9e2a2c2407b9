/*
 * Converts locale tags into Locale objects and sends the device's configured locales over a plugin
 * channel as a flat string list; the constructor registers a listener on the shared settings.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleUpdater {
  public final Context context;

  public final LocalizationSettings settings;

  public LocaleUpdater(Context context, final LocalizationSettings settings) {
    final LocaleListener listener = new LocaleListener(21, this);
    this.context = context;
    this.settings = settings;
    settings.localeListener = listener;
  }

  public static Locale parseLocale(final String str) {
    final Locale.Builder builder = new Locale.Builder();
    // Example: "zh_Hant_TW" becomes zh, Hant, TW; a four-character second part is the script, and
    // the following part is the region only if it has two or three characters, as in "es-419".
    final String[] split = str.replace('_', '-').split("-");
    builder.setLanguage(split[0]);
    int n = 1;
    if (split.length > 1) {
      if (split[1].length() == 4) {
        builder.setScript(split[1]);
        n = 2;
      }
    }
    if (split.length > n && split[n].length() >= 2 && split[n].length() <= 3) {
      builder.setRegion(split[n]);
    }
    return builder.build();
  }

  public final void sendLocalesToFlutter(final Configuration configuration) {
    final ArrayList<Locale> locales = new ArrayList<>();
    final LocaleList locales2 = configuration.getLocales();
    for (int k = 0; k < locales2.size(); ++k) {
      locales.add(locales2.get(k));
    }
    // Four strings per locale, in order language, country, script, variant, with empty strings
    // where a part is absent.
    final ArrayList s = new ArrayList();
    for (final Locale locale : locales) {
      locale.getLanguage();
      locale.getCountry();
      locale.getVariant();
      s.add(locale.getLanguage());
      s.add(locale.getCountry());
      s.add(locale.getScript());
      s.add(locale.getVariant());
    }
    ((PluginChannelHandler) settings.sender).sendMessage("setLocale", s, null);
  }
}
