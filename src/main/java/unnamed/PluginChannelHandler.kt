/*
 * Holds four untyped slots (where, components, set, limit) whose meaning depends on which
 * constructor or setter filled them, and each method casts the slots to the types it expects. A
 * slot filled by a different constructor fails with a ClassCastException or a null assertion. The
 * messenger constructor feeds the channel methods: sending, registering handlers and cancelling.
 * Other fillings feed key building, HMAC parameter checks, spannable text, installer info and the
 * integrity requester. cancelPending and runSuspend rely on the slots set up for them and clear or
 * read them in a fixed order.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import io.flutter.embedding.engine.FlutterJNI
import java.io.File
import java.io.Serializable
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

public class PluginChannelHandler : ChannelListener {

    @JvmField var where: Any? = null
    @JvmField var components: Any? = null
    @JvmField var set: Any? = null
    @JvmField var limit: Any? = null

    constructor()

    /**
     * Kind 9 fills all four slots with empty maps. Any other kind stores an empty set, a fresh
     * LibraryLoader(20) and a TaskQueue(11), and leaves limit null.
     */
    constructor(kind: Int) {
        when (kind) {
            9 -> {
                where = HashMap<Any?, Any?>()
                components = HashMap<Any?, Any?>()
                set = HashMap<Any?, Any?>()
                limit = HashMap<Any?, Any?>()
            }
            else -> {
                val loader = LibraryLoader(20)
                val queue = TaskQueue(11)
                where = HashSet<Any?>()
                components = loader
                set = queue
            }
        }
    }

    /**
     * Uses DefaultMethodCodec.instance and no task queue, so setCallback and setResultCallback
     * later take the messenger overload without a queue.
     */
    constructor(messenger: Messenger?, name: String?) : this(messenger, name, DefaultMethodCodec.instance, null)

    /**
     * The messenger goes to components, the channel name to where, the codec to set and the queue
     * to limit. The send and handler methods read them back from those slots.
     */
    constructor(messenger: Messenger?, name: String?, codec: Any?, queue: TaskQueue?) {
        components = messenger
        where = name
        set = codec
        limit = queue
    }

    /**
     * Each registry map is copied into a new HashMap, so adding or removing entries on either side
     * later does not affect the other. The keys and values themselves are shared.
     */
    constructor(registry: ChannelRegistry) {
        where = HashMap(registry.stateMap)
        components = HashMap(registry.channelMap)
        set = HashMap(registry.listenerMap)
        limit = HashMap(registry.extraMap)
    }

    /**
     * Only where, components and limit are overwritten; set keeps its earlier value.
     */
    override fun setError(details: Any?, message: String?) {
        where = "sqlite_error"
        components = message
        limit = details
    }

    /**
     * Checks in this order: parameters, AES key, HMAC key, both key sizes, then whether an ID
     * requirement matches the variant. It warns and returns null at the first failure.
     */
    fun buildAesCtrHmacKey(): AeadKeyBuilder? {
        val params = where as AesCtrHmacParams?
        if (params != null) {
            val aesKey = components as Callbacks?
            if (aesKey != null) {
                val hmacKey = set as Callbacks?
                if (hmacKey != null) {
                    if (params.aesKeySize != (aesKey.keyMaterial as AesKeyMaterial).keyBytes.size) {
                        Logger.warn("AES key size mismatch")
                        return null
                    }
                    if (params.hmacKeySize !=
                        (hmacKey.keyMaterial as AesKeyMaterial).keyBytes.size) {
                        Logger.warn("HMAC key size mismatch")
                        return null
                    }
                    val variant = params.variant
                    // The ID requirement is held in limit. NO_PREFIX must have none, and every
                    // other variant must have one.
                    if (variant !== KeyVariant.NO_PREFIX && limit == null) {
                        Logger.warn("Cannot create key without ID requirement with parameters with ID requirement")
                        return null
                    }

                    if (variant === KeyVariant.NO_PREFIX && limit != null) {
                        Logger.warn("Cannot create key with ID requirement with parameters without ID requirement")
                        return null
                    }

                    if (variant === KeyVariant.NO_PREFIX) {
                        AesKeyMaterial.create(byteArrayOf())
                    } else if (variant === KeyVariant.LEGACY) {
                        // The LEGACY prefix is 5 bytes: marker 0, then the ID as a big-endian int,
                        // which is ByteBuffer's default order. For example, ID 258 gives 00 00 00
                        // 01 02.
                        val key: ByteArray = ByteBuffer.allocate(5).put(0.toByte()).putInt((limit as Int?)!!.toInt()).array()
                        AesKeyMaterial.create(key)
                    } else if (variant === KeyVariant.TINK) {
                        val key: ByteArray = ByteBuffer
                            .allocate(5)
                            .put(1.toByte())
                            .putInt((limit as Int?)!!.toInt())
                            .array()
                        AesKeyMaterial.create(key)
                    } else {
                        Logger.warnWithValue(params.variant, "Unknown AesCtrHmacAeadParameters.Variant: ")
                        return null
                    }
                    // Every accepted variant reaches this line and gets the same
                    // AeadKeyBuilder(12).
                    return AeadKeyBuilder(12)
                } else {
                    Logger.warn("Cannot build without key material")
                    return null
                }
            } else {
                Logger.warn("Cannot build without key material")
                return null
            }
        } else {
            Logger.warn("Cannot build without parameters")
            return null
        }
    }

    /**
     * Key size, tag size, hash type and variant come from the four slots in that order. A missing
     * value only warns and returns null, but an out-of-range size throws.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): HmacKeyParameters? {
        val keySize = where as Int?
        if (keySize == null) {
            Logger.warn("key size is not set")
            return null
        }

        val tagSize = components as Int?
        if (tagSize == null) {
            Logger.warn("tag size is not set")
            return null
        }

        val hashType = set as KeyVariant?
        if (hashType == null) {
            Logger.warn("hash type is not set")
            return null
        }

        val variant = limit as KeyVariant?
        if (variant == null) {
            Logger.warn("variant is not set")
            return null
        }

        // InvalidAlgorithmParameterException is a GeneralSecurityException subtype, so callers
        // catching the declared type also catch this.
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d" + "; must be at least 16 bytes", keySize))
        }
        if (tagSize < 10) {
            throw GeneralSecurityException(
                String.format("Invalid tag size in bytes %d" + "; must be at least 10 bytes", tagSize))
        }
        // The tag may not exceed the digest length of the hash: 20, 28, 32, 48 or 64 bytes. For
        // SHA256, a tag of 32 passes and 33 throws, so valid tags there are 10 to 32.
        if (hashType === KeyVariant.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d" + "; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType === KeyVariant.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d" + "; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType === KeyVariant.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d" + "; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType === KeyVariant.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d" + "; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else if (hashType === KeyVariant.SHA512) {
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d" + "; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        } else {
            // A hash type outside the five listed returns null instead of throwing.
            Logger.warn("unknown hash type; must be SHA256, SHA384 or SHA512")
            return null
        }
        return HmacKeyParameters(keySize, tagSize, variant, hashType)
    }

    /**
     * The text comes from where, the per-range spans from limit, a URL from set and a language tag
     * from components. Without text, nothing else is read.
     */
    fun toSpannable(): SpannableString? {
        if (where as String? == null) {
            return null
        }
        val spannableString = SpannableString(where as String)
        val spans = limit
        if (spans != null) {
            for (textSpan in spans as List<TextSpan?>) {
                // Kind 1 adds a LocaleSpan built from the span's own locale tag, and kind 0 adds a
                // verbatim TtsSpan. Both cover start to end, and other kinds are skipped.
                when (SpanKinds.kindOf(textSpan!!.kind)) {
                    1 -> spannableString.setSpan(
                        LocaleSpan(Locale.forLanguageTag((textSpan as LocaleTextSpan).locale)), textSpan.start,
                        textSpan.end, 0
                    )
                    0 -> spannableString.setSpan(
                        TtsSpan.Builder<TtsSpan.Builder<*>>(TtsSpan.TYPE_VERBATIM).build(), textSpan.start, textSpan.end, 0
                    )
                }
            }
        }
        // The URL and language spans cover the whole text, from 0 to its length. Empty strings are
        // skipped the same way as null.
        val url = set as String?
        if (url != null && !url.isEmpty()) {
            spannableString.setSpan(URLSpan(url), 0, (where as String).length, 0)
        }

        val language = components as String?
        if (language != null && !language.isEmpty()) {
            spannableString.setSpan(
                LocaleSpan(Locale.forLanguageTag(language)), 0, (where as String).length, 0
            )
        }

        return spannableString
    }

    /**
     * The Context comes from where. The result always has the three keys supported, distribution
     * and versionCode.
     */
    fun getInstallerInfo(): Map<String?, Any?> {
        val context = where as Context
        val pm = context.getPackageManager()

        // Amazon devices (by manufacturer or Fire TV feature) are treated as unsupported.
        val isAmazon: Boolean = Build.MANUFACTURER
            ?.equals("Amazon", ignoreCase = true) ?: false || pm.hasSystemFeature("amazon.hardware.fire_tv") ||
                pm.hasSystemFeature("com.hardware.amazon.fire_tv")

        // Play Store capability
        var isSupported = !isAmazon
        // A device passes only if it is not excluded by the manufacturer or feature checks and
        // both the Play Store and the Play services packages are installed and enabled. A
        // NameNotFoundException or SecurityException during lookup counts as not installed.
        if (!isAmazon) {
            // first: is Play Store installed AND enabled?
            var hasPlayStore = false
            try {
                hasPlayStore = context.getPackageManager()
                    .getApplicationInfo("com.android.vending", 0).enabled
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: SecurityException) {
            }
            if (hasPlayStore) {
                // second: is Google Play services installed AND enabled?
                var hasPlayServices = false
                try {
                    hasPlayServices = context.getPackageManager()
                        .getApplicationInfo("com.google.android.gms", 0).enabled
                } catch (e: PackageManager.NameNotFoundException) {
                } catch (e: SecurityException) {
                }
                if (!hasPlayServices) {
                    isSupported = false
                }
            } else {
                isSupported = false
            }
        }
        // Where did we install from?
        var installerPackage: String? = null
        try {
            // API 30 and later use getInstallSourceInfo, and earlier levels use the deprecated
            // getInstallerPackageName. Any exception leaves the installer null.
            installerPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm
                    .getInstallSourceInfo(context.getPackageName())
                    .installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.getPackageName())
            }
        } catch (e: Exception) {
        }

        // Version code (long on API 28+, int before)
        var versionCode: Long = 0L
        // If the package lookup fails, versionCode stays 0.
        try {
            val pi = pm.getPackageInfo(context.getPackageName(), 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                versionCode = pi.versionCode.toLong()
            }
        } catch (e: Exception) {
        }

        // distribution is "unsupported" when the device check failed. Otherwise it is
        // "google_play" only when the installer is the Play Store package. A null or any other
        // installer gives "sideload".
        val result: Map<String?, Any?> = mapOf<String?, Any?>(
            "supported" to isSupported,
            "distribution" to if (!isSupported) "unsupported" else (if (installerPackage == "com.android.vending") "google_play" else "sideload"),
            "versionCode" to versionCode
        )

        return result
    }

    /**
     * The Context comes from where. ExceptionMapper.instance is created at most once, under a lock
     * on the ExceptionMapper class, from the application context, and every later call reuses it.
     */
    fun createIntegrityManager(): IntegrityTokenRequester {
        val context = where as Context
        val appContext = context.getApplicationContext()

        // Lazily creates the shared component from the application context.
        val component = synchronized(ExceptionMapper::class.java) {
            if (ExceptionMapper.instance == null) {
                val appContext1 = appContext.getApplicationContext()
                val componentContext = appContext1 ?: appContext
                ExceptionMapper.instance = IntegrityComponent(componentContext)
            }
            ExceptionMapper.instance!!
        }
        // The provider's object is cast to ClientImpl and wrapped in a TaskClient. The requester
        // also gets Callbacks(4, this), which refers back to this handler.
        val client = component.provider.get() as ClientImpl
        val taskClient = TaskClient(client)
        return IntegrityTokenRequester(taskClient, Callbacks(4, this))
    }

    /**
     * Expects the requester in limit, a Handler in components and another PluginChannelHandler in
     * set. The disabled flag makes the requester teardown run only once, but the slot clearing
     * runs on every call.
     */
    fun cancelPending() {
        val ir = limit as IntegrityTokenRequester?
        if (ir != null && !ir.disabled) {
            ir.disabled = true

            ir.integrityManager = null
            val standard = ir.currentRequest
            if (standard != null) {
                // Any request still in flight, standard or verdict, is completed with the same
                // integrity_unavailable error, so no caller is left waiting.
                ir.finishRequest(
                    standard,
                    ErrorResult(IntegrityException("integrity_unavailable", 6))
                )
            }
            val fast = ir.currentVerdictRequest
            if (fast != null) {
                ir.finishVerdictRequest(
                    fast,
                    ErrorResult(IntegrityException("integrity_unavailable", 6))
                )
            }
        }
        limit = null

        (components as Handler).removeCallbacksAndMessages(null)
        (set as PluginChannelHandler?)?.setResultCallback(null)
        set = null
    }

    /**
     * Expects a CoroutineScopeHolder in set and an optional list in limit. A null or empty list
     * awaits the holder directly with false. Otherwise a ChecksumSuspendLambda is run through the
     * holder's job. Either result is passed to the holder's sink.
     */
    suspend fun runCheck(): Any? {
        val holder = set as CoroutineScopeHolder
        val keys = limit as List<*>?
        val result: CheckResult
        if (keys == null || keys.isEmpty()) {
            result = CoroutineScopeHolder.awaitResult(holder, false) as CheckResult
        } else {
            result = holder.dispatchJob().runChecked(
                ChecksumSuspendLambda(
                    holder,
                    this
                )
            ) as CheckResult
        }
        (set as CoroutineScopeHolder).sink.accept(result)
        return Unit
    }

    override fun setListener(listener: Any?) {
        this.set = listener
    }

    /**
     * The cast only asserts that components holds a LibraryLoader and throws otherwise. The file
     * name comes from System.mapLibraryName, which gives libflutter.so on Android, inside the
     * app's private lib directory.
     */
    fun getNativeLibraryFile(context: Context): File {
        // requires the library loader to be set
        components as LibraryLoader
        val name: String = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), name)
    }

    /**
     * The codec in set encodes the method and its arguments, and the result is sent on the channel
     * name in where. Without a result, no reply handler is attached.
     */
    fun sendMessage(method: String, arguments: Any?, result: MethodResult?) {
        (components as Messenger?)!!.send(where as String?, (set as MessageCodec?)!!.encode(Settings(method, arguments, 12, false)),
            if (result == null) null else Settings(1, this, result))
    }

    fun logMessage(format: String, vararg args: Any?) {
        // Locale.US keeps number formatting independent of the device locale. The string is built
        // even when limit is null and nothing is passed on.
        val msg: String = String.format(Locale.US, format, *args)
        if (limit as Logger? != null) {
            FlutterJNI.log(msg)
        }
    }

    /**
     * The first check skips locking when the pipeline is no longer pending. The recheck under the
     * lock lets only one caller run runCheck and complete the pipeline, and the finally releases
     * the lock even if runCheck throws.
     */
    suspend fun runSuspend(): Any? {
        if ((components as Pipeline).current() !is PendingState) {
            return Unit
        }
        val lock = where as ScopedLock
        lock.lock()

        try {
            if ((components as Pipeline).current() is PendingState) {
                runCheck()
                (components as Pipeline).complete(Unit)
            }
        } finally {
            lock.unlock(null)
        }

        return Unit
    }

    /**
     * Works like sendMessage, but the serializable is encoded with the SerializerCodec in set and
     * the reply is wrapped with kind 0.
     */
    fun sendSerializable(serializable: Serializable?, reply: ReplyHandler?) {
        (components as Messenger?)!!.send(
            where as String?, (set as SerializerCodec?)!!.encode(serializable), if (reply == null) null else Settings(0, this, reply)
        )
    }

    /**
     * Passing null unregisters the channel name. When a task queue is set, the overload that takes
     * the queue is used so the handler runs on that queue.
     */
    fun setCallback(listener: CallHandler?) {
        val name = where as String?
        val queue = limit as TaskQueue?
        val messenger = components as Messenger?
        if (queue != null) {
            messenger!!.setHandler(name, if (listener == null) null else Settings(
                    2, this, listener
                ), queue
            )
            return
        }
        messenger!!.setHandler(name, if (listener == null) null else Settings(
                2, this, listener
            )
        )
    }

    /**
     * Registers the callback under kind 13 instead of 2, using the same queue rule. cancelPending
     * calls this with null to unregister.
     */
    fun setResultCallback(callback: ResultCallback?) {
        val name = where as String?
        val queue = limit as TaskQueue?
        val messenger = components as Messenger?
        if (queue != null) {
            messenger!!.setHandler(name, if (callback == null) null else Settings(
                    13, this, callback
                ), queue
            )
            return
        }
        messenger!!.setHandler(name, if (callback == null) null else Settings(
                13, this, callback
            )
        )
    }

    companion object {
        @JvmStatic
        fun completeWithIntegrityError(
            result: MethodResult,
            failure: Any?
        ) {
            // If failureOf yields nothing, the failure value is sent as a normal result. Otherwise
            // an error is reported with the exception's errorCode, or "integrity_unavailable" when
            // it is not an IntegrityException.
            val outcome = ResultFailures.failureOf(failure)
            if (outcome == null) {
                result.success(failure)
            } else {
                val mapped = outcome
                result.error(
                    (mapped as? IntegrityException)?.errorCode ?: "integrity_unavailable",
                    "Play Integrity could not complete this request.", null
                )
            }
        }
    }
}
