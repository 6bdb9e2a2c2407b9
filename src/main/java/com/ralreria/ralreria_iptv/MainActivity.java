/*
 * Hosts the main screen and refuses to start unless InstallVerifier reports the install as
 * allowed. applyPreferences checks a whole payload of removals and typed values against fixed key
 * sets and prefix lists, then commits it to the FlutterSharedPreferences store in one editor.
 * Before storing, values are reduced to String, Boolean or Long: Integer is widened, while Double
 * and string lists become strings with a reserved prefix. awaitViewport posts ViewportTask kind 0
 * after 32 ms until the found FlutterView reports positive metrics, then posts kind 1 once.
 */
package com.ralreria.ralreria_iptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import io.flutter.embedding.engine.FlutterEngine;

import unnamed.Logger;
import unnamed.CollectionSizing;
import unnamed.ViewportTask;
import unnamed.FlutterView;
import unnamed.SplashExitListener;
import unnamed.FlutterActivity;
import unnamed.ArrayConversions;
import unnamed.ExceptionMapper;
import unnamed.PluginChannelHandler;
import unnamed.IterableSizes;
import unnamed.ViewportMetrics;
import unnamed.InstallVerifier;
import unnamed.Equality;
import unnamed.PluginMethodHandler;
import unnamed.SubscriptionRecordStore;

public final class MainActivity extends FlutterActivity {
    // Keys that may be removed but never written.
    public static final Set<String> sessionKeys = ExceptionMapper.setOf(new String[]{
        "session.username",
        "session.password",
        "session.account",
        "cache.home",
    });
    /**
     * Exact keys that may be both written and removed; isAllowedKey checks this set before trying
     * prefixes.
     */
    public static final Set<String> storedKeys = ExceptionMapper.setOf(new String[]{
        "subscriptions.saved",
        "cache.liveStreams",
        "cache.liveCategories",
        "cache.movies",
        "cache.movieCategories",
        "live.favorites",
        "live.lastStreamId",
        "live.lastChannel",
        "movies.favorites",
        "cache.series",
        "cache.seriesCategories",
        "series.favorites",
    });
    /**
     * Prefixes for per-item keys, so "movies.progress.42" is accepted because it starts with
     * "movies.progress.".
     */
    public static final List<String> prefixKeys = ArrayConversions.toList(new String[]{
        "cache.movieDetails.",
        "movies.progress.",
        "cache.seriesDetails.",
        "series.progress.",
    });
    /**
     * Reserved value prefixes. The second is put in front of Double values and the first, plus
     * "!", in front of string lists, so a plain string starting with any of the three would look
     * like an encoded value and is refused.
     */
    public static final List<String> blockedPrefixes = ArrayConversions.toList(new String[]{
        "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu",
        "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu",
        "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy",
    });

    public PluginChannelHandler appChannel;
    public PluginChannelHandler subscriptionRecordsChannel;
    public Object pendingResult;
    /**
     * On API 31 and later, awaitViewport does nothing until this is true.
     */
    public boolean splashReady;
    public boolean needsViewport;
    /**
     * Once set, later awaitViewport calls return early and do not post the follow-up again.
     */
    public boolean viewportScheduled;
    /**
     * The Play Integrity plugin behind the integrity channel; cleanUpFlutterEngine ends it.
     */
    public PluginChannelHandler integrity;

    @Override public final void onCreate(Bundle state) {
        // The check runs before the superclass onCreate, so an unverified install throws before
        // any superclass setup happens.
        if (!Equality.areEqual(InstallVerifier.verify(this).get("allowed"), Boolean.TRUE)) {
            throw new SecurityException("This installation could not be verified.");
        }
        super.onCreate(state);
        // getSplashScreen and its exit listener exist only from API 31, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) getSplashScreen().setOnExitAnimationListener(new SplashExitListener(this));
    }

    // Creates the app's channels on the engine's messenger. A handler that throws answers an error.
    @Override public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        appChannel = new PluginChannelHandler(flutterEngine.messenger, "ralreria_iptv/app");
        appChannel.setCallback((call, result) -> {
            if ("applyPreferences".equals(call.key)) {
                result.success(applyPreferences(call.value));
            } else if ("awaitViewport".equals(call.key)) {
                needsViewport = true;
                pendingResult = result;
                awaitViewport();
            } else {
                result.notImplemented();
            }
        });
        integrity = new PluginChannelHandler();
        integrity.where = this;
        integrity.components = new Handler(Looper.getMainLooper());
        PluginChannelHandler integrityChannel = new PluginChannelHandler(flutterEngine.messenger, "ralreria_iptv/integrity");
        integrityChannel.setCallback(new PluginMethodHandler(2, integrity));
        integrity.set = integrityChannel;
        subscriptionRecordsChannel = new PluginChannelHandler(flutterEngine.messenger, "ralreria_iptv/subscription_records");
        subscriptionRecordsChannel.setCallback(new PluginMethodHandler(0, new SubscriptionRecordStore(this)));
    }

    @Override public final void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        if (integrity != null) integrity.cancelPending();
    }

    // Polls until the view reports a non-empty viewport, then schedules the follow-up task once.
    public final void awaitViewport() {
        // Each early return here ends the repost chain until awaitViewport is called again.
        if (!needsViewport || viewportScheduled || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !splashReady)) return;
        View root = getWindow().getDecorView();
        FlutterView flutter = findFlutterView(root);
        ViewportMetrics metrics = null;
        if (flutter != null) metrics = flutter.getViewportMetrics();
        // Both width and height of the metrics must be positive; a 0 in either falls through to
        // the 32 ms retry below.
        if (flutter != null && metrics != null && metrics.width > 0 && metrics.height > 0) {
            viewportScheduled = true;
            getWindow().getDecorView().postDelayed(new ViewportTask(this, 1), 100L);
            return;
        }
        getWindow().getDecorView().postDelayed(new ViewportTask(this, 0), 32L);
    }

    /**
     * Depth-first, pre-order search that returns the first FlutterView found, or null when the
     * tree has none, including a leaf view that is not a FlutterView.
     */
    public static FlutterView findFlutterView(View view) {
        if (view instanceof FlutterView) return (FlutterView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FlutterView child = findFlutterView(group.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * sessionKeys are not accepted here, so they pass only the removal check;
     * "cache.seriesDetails.7" passes by prefix, while "session.username" fails.
     */
    public static boolean isAllowedKey(String key) {
        if (storedKeys.contains(key)) return true;
        List<String> prefixes = prefixKeys;
        for (String prefix : prefixes) {
            if (key.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Everything is validated before the editor opens, so a rejected key or value leaves storage
     * untouched. Arguments must be a Map holding a List under removeKeys and a Map under values,
     * or IllegalArgumentException is thrown. Returns the result of editor.commit().
     */
    public final boolean applyPreferences(Object arguments) {
        Map root = null;
        if (arguments instanceof Map) root = (Map) arguments;
        if (root == null) throw new IllegalArgumentException();
        Object remove = root.get("removeKeys");
        Iterable removeKeys = null;
        Map<Object, Object> values = null;
        if (remove instanceof List) removeKeys = (List) remove;
        if (removeKeys == null) throw new IllegalArgumentException();
        Object valuePayload = root.get("values");
        if (valuePayload instanceof Map) values = (Map<Object, Object>) valuePayload;
        if (values == null) throw new IllegalArgumentException();

        ArrayList<String> stale = new ArrayList<>(IterableSizes.sizeOrDefault(removeKeys));
        for (Object rawKey : removeKeys) {
            // Removal also accepts sessionKeys; a non-String key or any other name fails the
            // requirement.
            if (!(rawKey instanceof String) || !isAllowedKey((String) rawKey) && !sessionKeys.contains(rawKey)) {
                Logger.throwIllegalArgument("Failed requirement.");
                return false;
            }
            // Stored names carry a "flutter." prefix, so removing "live.favorites" removes
            // "flutter.live.favorites".
            stale.add("flutter." + rawKey);
        }

        // LinkedHashMap keeps payload order; its capacity comes from CollectionSizing.mapCapacity
        // with a floor of 16.
        LinkedHashMap<String, Object> prepared = new LinkedHashMap<>(CollectionSizing.mapCapacity(IterableSizes.sizeOrDefault(values.entrySet())) < 16 ? 16 : CollectionSizing.mapCapacity(IterableSizes.sizeOrDefault(values.entrySet())));
        for (Map.Entry<Object, Object> entry : values.entrySet()) {
            Object rawKey = entry.getKey();
            Object value = entry.getValue();
            // Writes go through isAllowedKey alone, so sessionKeys can never be written.
            if (!(rawKey instanceof String) || !isAllowedKey((String) rawKey)) {
                Logger.throwIllegalArgument("Failed requirement.");
                return false;
            }
            String storageKey = "flutter." + rawKey;
            if (value instanceof String) {
                // Plain strings must not start with one of the reserved prefixes.
                for (String prefix : blockedPrefixes) {
                    if (((String) value).startsWith(prefix)) {
                        Logger.throwIllegalArgument("Failed requirement.");
                        return false;
                    }
                }
            } else if (value instanceof Boolean || value instanceof Long) {
                // Stored unchanged.
            } else if (value instanceof Integer) {
                // Integers are widened so that only Long reaches the store; 5 becomes 5L.
                value = (long) ((Integer) value).intValue();
            } else if (value instanceof Double) {
                // NaN and infinities are refused. A finite value is stored as the reserved prefix
                // followed by its toString, so 1.5 becomes the prefix plus "1.5".
                if (Double.isNaN(((Number) value).doubleValue()) || Double.isInfinite(((Number) value).doubleValue())) {
                    Logger.throwIllegalArgument("Failed requirement.");
                    return false;
                }
                value = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value;
            } else if (value instanceof List) {
                // Every element must be a String; an empty list passes and is stored as the
                // prefix, "!" and "[]".
                for (Object item : (Iterable) value) {
                    if (!(item instanceof String)) {
                        Logger.throwIllegalArgument("Failed requirement.");
                        return false;
                    }
                }
                value = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + "!" + new JSONArray((Collection) value);
            } else {
                // Any other type, such as Float or Map, throws instead of returning false.
                throw new IllegalArgumentException();
            }
            prepared.put(storageKey, value);
        }

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit();
        // Removals are queued before puts in the same editor, so a key that is both removed and
        // written ends up holding the new value.
        for (String key : stale) editor.remove(key);
        for (Map.Entry<String, Object> entry : prepared.entrySet()) {
            String key = entry.getKey();
            Object item = entry.getValue();
            if (item instanceof String) {
                editor.putString(key, (String) item);
            } else if (item instanceof Boolean) {
                editor.putBoolean(key, (Boolean) item);
            } else {
                // After normalization only String, Boolean or Long can reach this point, and this
                // throw enforces that.
                if (!(item instanceof Long)) {
                    throw new IllegalArgumentException();
                }
                editor.putLong(key, ((Number) item).longValue());
            }
        }
        // commit writes synchronously and reports whether the write succeeded.
        return editor.commit();
    }
}
