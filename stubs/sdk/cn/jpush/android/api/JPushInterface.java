/*
 * Stand-in for the JPush push-service SDK (a push service with native parts that no registry
 * serves). There is no push server behind it: the registration id is made for this install and
 * kept in the app's preferences, an alias is taken at once, and a custom message handed to
 * deliverCustomMessage (by the backend stand-in) for this install's alias or registration id
 * reaches the app's receiver as the SDK delivers one: a broadcast with ACTION_MESSAGE_RECEIVED,
 * EXTRA_MESSAGE and EXTRA_EXTRA, sent to the app's own package. A message for another install is
 * dropped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;
    private static Context context;
    private static String alias;

    /**
     * The flag is kept but never read, so no extra logging appears, unlike the SDK, where debug
     * mode turns on its log output.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only the application context is kept, whereas the SDK's init also connects to its push
     * service and registers the device.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * This install's registration id: 19 hex digits, made on the first call and kept.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // The id is made locally; the SDK's id is handed out by its server after registration
            // and may be empty until then.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /**
     * Takes the alias for this install (tags are not kept) and answers {@code callback} with
     * code 0 on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        // The answer is always 0 and no server is called, whereas the SDK's callback can carry a
        // non-zero code when setting the alias fails.
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /**
     * The alias last set for this install, or null.
     */
    public static String getAlias() {
        return alias;
    }

    /**
     * Delivers a custom message pushed to an alias and a registration id as the push service
     * would: when either is this install's, on the main thread, a broadcast to the app's package
     * with the message text and its extras (a JSON text, may be null). Needs init() to have run.
     * Callable from any thread.
     */
    public static void deliverCustomMessage(final String toAlias, final String toRegistrationId,
                                            final String message, final String extras) {
        if (context == null) {
            throw new IllegalStateException("JPushInterface.init has not run");
        }
        final Context appContext = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((toAlias == null || !toAlias.equals(alias))
                        && !getRegistrationID(appContext).equals(toRegistrationId)) {
                    return;
                }
                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                intent.setPackage(appContext.getPackageName());
                intent.putExtra(EXTRA_MESSAGE, message);
                intent.putExtra(EXTRA_EXTRA, extras);
                appContext.sendBroadcast(intent);
            }
        });
    }
}
