/*
 * Forwards each call straight to Timber's static API, one level per name. debug, d, a and log go
 * to debug; trace and verbose go to verbose; info goes to info; warn goes to warn; error, e,
 * logError, exception and logException go to error. The message and args pass through unchanged,
 * so any formatting is done by Timber. Every method is static and every field holds the one
 * instance, so the alias a caller uses makes no difference.
 */
package util.log;

import timber.log.Timber;

/**
 * The app's logging front end; every call goes to Timber (and so to the planted LogcatTree).
 * The static fields are the shared instance under the names the callers use; the methods are
 * static, so a call through any of them is the same call.
 */
public class AppLogger {
    /**
     * Created when the class initialises. The five fields below refer to this same object, so ==
     * holds among all six.
     */
    public static final AppLogger Logger = new AppLogger();
    public static final AppLogger LOG = Logger;
    public static final AppLogger logger = Logger;
    public static final AppLogger tree = Logger;
    public static final AppLogger instance = Logger;
    public static final AppLogger DEFAULT = Logger;

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * The Throwable overloads hand the exception to Timber together with the message, so its stack
     * trace is logged with it.
     */
    public static void debug(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    /**
     * Makes the same debug-level call as d(String, Object...).
     */
    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * trace and verbose both map to Timber.v, the lowest level used here.
     */
    public static void trace(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logError(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logException(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
