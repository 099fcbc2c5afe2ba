/*
 * Collects static helpers for push notifications, plus some for component specs, HTTP protocol
 * names, image header parsing and font loading. An incoming message reaches showNotification,
 * which checks permission, builds an intent carrying the path under two extra keys, and posts the
 * notification. When the activity later opens, getPushPath reads those extras back and passes the
 * value to normalizePath, which calls withRoutePrefix. reportEvent sends an event report through
 * an observer chain that runs the request on a background scheduler and delivers the result on the
 * main scheduler. The instance methods turn a stream or resource into a Typeface through a
 * temporary file and pick the font entry closest to a requested style.
 */
package app.push

import actions.IndexedAction
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.Log
import api.ReportRequests
import appcore.CoreApp
import callbacks.IndexedCallback
import callbacks.KeyedFactory
import callbacks.TaskRunnable
import classref.ClassHandle
import com.bumptech.glide.AppStorage
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.firebase.messaging.FirebaseMessaging
import com.lanlelia.pro.sim.MoreGameActivity
import com.lanlelia.pro.sim.MyApp
import com.lanlelia.pro.sim.utils.MyFirebaseMessagingService
import components.ComponentDependency
import components.ComponentSpec
import components.QualifiedType
import dispose.DisposableHelper
import fontinfo.FontEntry
import fontres.FontFamilyEntry
import http.HttpProtocol
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import java.util.Random
import java.util.concurrent.TimeUnit
import mainthread.MainThreadScheduler
import memory.ArrayPool
import notifications.NotificationBuilder
import permissions.NotificationsCompat
import consumers.CallbackObserver
import operators.MapObserver
import operators.ObserveOnObserver
import operators.SubscribeOnTask
import compat.ContextPermissions
import rx.Observer
import reflect.TypeClass
import background.BackgroundScheduler
import support.ChannelHelper
import support.RecyclableInputStream
import tasks.TaskSource
import version.VersionInfo

abstract class PushNotificationUtils {

    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var notificationsSupported: Boolean? = null

        /**
         * When true, initFcmPermission returns at once without touching FirebaseMessaging.
         */
        @JvmField
        var fcmPermissionRequested: Boolean = false

        @JvmStatic
        fun checkNotNull(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun canPostNotifications(wrapper: ContextWrapper): Boolean {
            // From API 33, posting needs the runtime permission.
            // Earlier versions have no such permission, so the app-level notification switch
            // decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return ContextPermissions.checkSelfPermission(wrapper, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
            }
            return NotificationsCompat(wrapper).manager.areNotificationsEnabled()
        }

        @JvmStatic
        fun createVersionComponent(name: String?, version: String?): ComponentSpec<*> {
            val versionInfo = VersionInfo(name, version)
            val provided = HashSet<QualifiedType<*>>()
            val dependencies = HashSet<ComponentDependency>()
            val publishedEvents = HashSet<Class<*>>()
            provided.add(QualifiedType.of(VersionInfo::class.java))
            val factory = IndexedCallback(4, versionInfo)
            // Each set is passed as a new HashSet copy, so the local sets are not shared with the
            // spec.
            return ComponentSpec(null, HashSet(provided), HashSet(dependencies), 0, 1, factory, publishedEvents)
        }

        @JvmStatic
        fun reportEvent(action: String?, detail: String?) {
            Log.d("FcmUtils", "eventReport: lb_app, " + action + ", lb_app_push, notification_bar, " + detail)
            val request = ReportRequests.eventReport(MyApp.instance, action, detail)
            val ioScheduler = BackgroundScheduler.instance
            // Both schedulers are checked before the chain is built, so a missing scheduler fails
            // early with a NullPointerException.
            Objects.requireNonNull(ioScheduler, "scheduler is null")
            val outerAction = IndexedAction(20)
            val innerAction = IndexedAction(21)
            val mainScheduler = MainThreadScheduler.instance
            if (mainScheduler == null) {
                throw NullPointerException("scheduler == null")
            }
            val successConsumer = IndexedAction(22)
            val errorConsumer = IndexedAction(23)
            val consumer = CallbackObserver(successConsumer, errorConsumer, 0)
            // Subscribes on the background scheduler and delivers results on the main scheduler
            try {
                val observeOn = ObserveOnObserver(consumer, mainScheduler)
                val innerObserver = CallbackObserver(observeOn, innerAction, 1)
                val observer: Observer = MapObserver(innerObserver, outerAction, 2)
                val subscribeOn = SubscribeOnTask(observer, request)
                // onSubscribe is called before the task is scheduled, so downstream holds a
                // disposable before any background work starts.
                observer.onSubscribe(subscribeOn)
                val task = ioScheduler.scheduleDelayed(subscribeOn, TimeUnit.NANOSECONDS)
                val slot = subscribeOn.disposable
                // Storing the scheduled task in the subscribe task's disposable slot means
                // disposing the chain also cancels the pending work.
                DisposableHelper.replace(slot, task)
            } catch (e: NullPointerException) {
                // A NullPointerException is rethrown unchanged; any other non-fatal throwable is
                // wrapped in a new NullPointerException that keeps it as the cause.
                throw e
            } catch (e: Throwable) {
                throwIfFatal(e)
                val wrapped = NullPointerException("subscribeActual failed")
                wrapped.initCause(e)
                throw wrapped
            }
        }

        @JvmStatic
        fun createContextVersionComponent(name: String?, extractor: IndexedAction?): ComponentSpec<*> {
            val interfaces = arrayOf<Class<*>>()
            val provided = HashSet<QualifiedType<*>>()
            val dependencies = HashSet<ComponentDependency>()
            val publishedEvents = HashSet<Class<*>>()
            provided.add(QualifiedType.of(VersionInfo::class.java))
            // Every extra interface must be non-null and is added to the provided types.
            for (type in interfaces) {
                checkNotNull(type, "Null interface")
                provided.add(QualifiedType.of(type))
            }
            val contextDependency = ComponentDependency.required(Context::class.java)
            // The spec is rejected if it would both provide and require the Context type.
            if (provided.contains(contextDependency.type)) {
                throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
            }
            dependencies.add(contextDependency)
            val factory = KeyedFactory(name, extractor, 3)
            return ComponentSpec(null, HashSet(provided), HashSet(dependencies), 0, 1, factory, publishedEvents)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): HttpProtocol {
            val result: HttpProtocol
            if (protocol == "http/1.0") {
                result = HttpProtocol.HTTP_1_0
            } else if (protocol == "http/1.1") {
                result = HttpProtocol.HTTP_1_1
            } else if (protocol == "h2_prior_knowledge") {
                result = HttpProtocol.H2_PRIOR_KNOWLEDGE
            } else if (protocol == "h2") {
                result = HttpProtocol.HTTP_2
            } else if (protocol == "spdy/3.1") {
                result = HttpProtocol.SPDY_3
            } else {
                if (protocol != "quic") {
                    throw IOException("Unexpected protocol: " + protocol)
                }
                result = HttpProtocol.QUIC
            }
            return result
        }

        /** Maps a primitive class to its boxed counterpart. */
        @JvmStatic
        fun getJavaObjectType(kClass: TypeClass): Class<*> {
            var type: Class<*> = (kClass as ClassHandle).type
            // Non-primitive classes are returned unchanged; for a primitive the switch on its name
            // picks the boxed class, so int gives Integer and void gives Void.
            if (!type.isPrimitive) {
                return type
            }
            when (type.name) {
                "double" -> type = java.lang.Double::class.java
                "int" -> type = java.lang.Integer::class.java
                "byte" -> type = java.lang.Byte::class.java
                "char" -> type = java.lang.Character::class.java
                "long" -> type = java.lang.Long::class.java
                "void" -> type = java.lang.Void::class.java
                "boolean" -> type = java.lang.Boolean::class.java
                "float" -> type = java.lang.Float::class.java
                "short" -> type = java.lang.Short::class.java
                else -> {
                }
            }
            return type
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getOrientation(pool: ArrayPool?, stream: InputStream?, parsers: ArrayList<*>): Int {
            var result = -1
            if (stream == null) {
                return -1
            }
            var input: InputStream = stream
            if (!input.markSupported()) {
                // Streams that cannot mark are wrapped, because every parser must be able to
                // rewind to the same start.
                input = RecyclableInputStream(input, pool)
            }
            // After the mark, up to this many bytes can be read before reset stops working.
            input.mark(5242880)
            val size = parsers.size
            for (i in 0 until size) {
                val parser = parsers[i] as ImageHeaderParser
                val orientation = try {
                    parser.getOrientation(input, pool)
                } finally {
                    // Reset runs in finally, so the next parser starts at the marked position even
                    // if this one read part of the stream; a parser exception still propagates
                    // after the reset.
                    input.reset()
                }
                if (orientation != -1) {
                    result = orientation
                    break
                }
            }
            return result
        }

        @JvmStatic
        fun getPushPath(intent: Intent?): String {
            if (intent == null) {
                return ""
            }
            var stringExtra = intent.getStringExtra("push_path")
            if (stringExtra == null || stringExtra.isEmpty()) {
                stringExtra = intent.getStringExtra("notification_payload")
            }
            if (stringExtra == null || stringExtra.isEmpty()) {
                stringExtra = intent.getStringExtra("link")
            }
            if (stringExtra != null && !stringExtra.isEmpty()) {
                // The first non-empty value is normalized, so a full URL is reduced to its path
                // before it is returned.
                return normalizePath(stringExtra)
            }
            return ""
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getType(pool: ArrayPool?, stream: InputStream?, parsers: ArrayList<*>): ImageType {
            if (stream == null) {
                return ImageType.UNKNOWN
            }
            var input: InputStream = stream
            if (!input.markSupported()) {
                input = RecyclableInputStream(input, pool)
            }
            input.mark(5242880)
            val size = parsers.size
            var type: ImageType
            for (i in 0 until size) {
                val parser = parsers[i] as ImageHeaderParser
                type = try {
                    parser.getType(input)
                } finally {
                    input.reset()
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            type = ImageType.UNKNOWN
            return type
        }

        @JvmStatic
        fun initFcmPermission(activity: MoreGameActivity) {
            if (fcmPermissionRequested) {
                return
            }
            Log.d("FcmUtils", "initFcmPermission start")
            val instance: FirebaseMessaging
            synchronized(FirebaseMessaging::class.java) {
                instance = FirebaseMessaging.getInstance(CoreApp.getDefault())
            }
            val taskSource = TaskSource()
            val runnable = TaskRunnable(instance, taskSource, 6)
            instance.executor.execute(runnable)
            taskSource.task.addOnCompleteListener(IndexedCallback(9, activity))
        }

        /** Interleaves the characters of both strings; the first may be one character longer. */
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // The first string must be the same length as the second or exactly one character
            // longer, or IllegalArgumentException is thrown.
            val diff = first.length - second.length
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            // For example "abc" and "xy" give "axbycz"; the last character of the first string has
            // no partner when the first is longer.
            for (i in 0 until first.length) {
                builder.append(first[i])
                if (second.length > i) {
                    builder.append(second[i])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun withRoutePrefix(path: String): String {
            if ("/" == path) {
                return "/luckybear"
            }
            return if (path.startsWith("/?")) "/luckybear" + path.substring(1) else path
        }

        /** Reduces a full URL to its path and query, then applies the route prefix. */
        @JvmStatic
        fun normalizePath(path: String): String {
            // Empty input returns an empty string without passing through withRoutePrefix.
            if (path.isEmpty()) {
                return ""
            }
            // Leading and trailing characters at or below space are stripped before the scheme
            // check, so an indented URL is still recognised.
            val trimmed = path.trim { it <= ' ' }
            if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
                return withRoutePrefix(trimmed)
            }
            val uri = Uri.parse(trimmed)
            var encodedPath = uri.encodedPath
            if (encodedPath == null || encodedPath.isEmpty()) {
                encodedPath = "/"
            }
            val encodedQuery = uri.encodedQuery
            return withRoutePrefix(if (encodedQuery != null && !encodedQuery.isEmpty()) encodedPath + "?" + encodedQuery else encodedPath)
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            // The comparison is case-sensitive, so only the exact upper-case names GET and HEAD
            // are refused a body.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun createChannel(activity: MoreGameActivity) {
            // Channels exist only from API 26, so on older versions this method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = ChannelHelper.createChannel()
                ChannelHelper.applySettings(channel)
                ChannelHelper.applyExtras(channel)
                activity.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
                Log.d("FcmUtils", "Notification channel created")
            }
        }

        @JvmStatic
        fun showNotification(
            service: MyFirebaseMessagingService,
            title: String?,
            body: String?,
            path: String?,
            iconName: String?,
            messageId: String
        ) {
            // Returns without posting when canPostNotifications reports no permission, only
            // logging a warning.
            if (!canPostNotifications(service)) {
                Log.w("FcmUtils", "Cannot show notification: permission not granted")
                return
            }
            val notificationManager = service.getSystemService("notification") as NotificationManager
            val intent = Intent(service, MoreGameActivity::class.java)
            intent.putExtra("push_path", path)
            // The path is stored under both extra keys that getPushPath checks, so either lookup
            // finds it.
            intent.putExtra("notification_payload", path)
            intent.putExtra("msg_id", messageId)
            intent.putExtra("from_push", true)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val random = Random()
            // The request code comes from the message id's hash, so the same id reuses one
            // PendingIntent and FLAG_UPDATE_CURRENT replaces its extras; an empty id gets a random
            // code below 1000000.
            val pendingIntent = PendingIntent.getActivity(
                service,
                if (messageId.isEmpty()) random.nextInt(1000000) else messageId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val builder = NotificationBuilder(service, "fcm_default_channel")
            builder.contentTitle = NotificationBuilder.limitLength(title)
            builder.contentText = NotificationBuilder.limitLength(body)
            builder.priority = Notification.PRIORITY_HIGH
            builder.setAutoCancel(true)
            builder.contentIntent = pendingIntent
            // The icon is looked up by name among this package's drawables; getIdentifier returns
            // 0 when nothing matches, and the system info icon is used in that case.
            val identifier = service.resources.getIdentifier(iconName, "drawable", service.packageName)
            if (identifier != 0) {
                builder.notification.icon = identifier
            } else {
                builder.notification.icon = android.R.drawable.ic_dialog_info
            }
            // The notification id is random in the range 100000 to 999999, so each call usually
            // posts a separate notification instead of replacing an earlier one.
            notificationManager.notify(random.nextInt(900000) + 100000, builder.build())
        }

        @JvmStatic
        fun throwIfFatal(e: Throwable?) {
            if (e is VirtualMachineError) {
                throw e
            }
            if (e is ThreadDeath) {
                throw e
            }
            if (e is LinkageError) {
                throw e
            }
        }
    }

    /**
     * Copies the stream into a new temporary file and loads the Typeface from that file; returns
     * null when the file cannot be created, the copy fails, or loading throws a RuntimeException.
     */
    open fun createFromInputStream(context: Context?, stream: InputStream?): Typeface? {
        val file = AppStorage.createTempFile(context) ?: return null
        try {
            if (!AppStorage.copyToFile(file, stream)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The finally block deletes the temporary file on every path, including after a
            // successful load.
            file.delete()
        }
    }

    /**
     * Same temp-file path as createFromInputStream, but the bytes come from the resource id; path
     * and style are not read here.
     */
    open fun createFromResourcesFontFile(context: Context?, resources: Resources?, id: Int, path: String?, style: Int): Typeface? {
        val file = AppStorage.createTempFile(context) ?: return null
        try {
            if (!AppStorage.copyResourceToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /** Picks the font whose weight and italic flag best match the requested style. */
    open fun findBestFont(style: Int, fonts: Array<FontEntry>): FontEntry? {
        // The BOLD bit of style selects weight 700 instead of 400, and the ITALIC bit selects italic.
        val targetWeight = if ((style and Typeface.BOLD) == 0) 400 else 700
        val italic = (style and Typeface.ITALIC) != 0
        var best: FontEntry? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Each step of weight distance costs 2 and a wrong italic flag costs 1. For example,
            // BOLD plus ITALIC targets weight 700 italic; a 700 upright font scores 1 and beats a
            // 600 italic font, which scores 200.
            val score = Math.abs(font.weight - targetWeight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the earlier font on a tie, and an empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun createFromFontFamilyFilesResourceEntry(context: Context?, entry: FontFamilyEntry?, resources: Resources?, style: Int): Typeface?

    abstract fun createFromFontInfo(context: Context?, fonts: Array<FontEntry>?, style: Int): Typeface?
}
