/*
 * Base for the app's Robolectric tests. It starts one BikeServer for the whole JVM run and
 * publishes its url in the bike.server property before any test runs. Before each test it
 * re-enables ButterKnife's debouncer, grants runtime permissions and places a GPS fix. After each
 * test it clears static singletons and test flags by reflection, so the next test sees them fresh.
 * The helpers start activities, sign in a new user, drive the main looper until a condition holds
 * or the HTTP client is idle, follow started activities, and find views and texts in a tree.
 * Replies arrive on other threads, so tests poll with waitUntil instead of idling once.
 */
package com.lantavex.bike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantavex.bike.server.BikeServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs a job on the app under Robolectric: one backend stand-in for the whole run (ApiUrls reads its
 * address once), the device placed in Chengdu, and the app's process-wide singletons reset after
 * each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /** Tianfu Square, Chengdu: a place of the Baidu search stand-in's places file. */
    protected static final double LAT = 30.6574;
    protected static final double LNG = 104.0658;

    /**
     * Static, so one server serves every test class, and the users and bikes it holds persist
     * across tests.
     */
    protected static final BikeServer SERVER = startServer();

    /**
     * Counter behind newPhone, changed only inside that synchronized method.
     */
    private static int phones;

    private static BikeServer startServer() {
        BikeServer server = new BikeServer();
        server.start();
        // The property is set when the class loads, before any test starts a screen that reads the
        // address.
        System.setProperty("bike.server", server.url());
        return server;
    }

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ButterKnife's click debouncer keeps a static flag that a test can leave off.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // Granted up front so no screen stops at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setLocation(LAT, LNG);
    }

    @After
    public void resetProcess() throws Exception {
        // Each field is looked up by class name and set to null. A renamed class or field throws
        // and fails the test.
        setStatic("com.dralalia.xldutils.event.EventBus", "instance", null);
        setStatic("com.lantavex.bike.utils.LocationHelper", "instance", null);
        setStatic("com.lantavex.bike.utils.CyclingTracker", "instance", null);
        setStatic("com.lantavex.bike.utils.pay.TPayUtil", "wxApi", null);
        setStatic("com.umeng.socialize.UMShareAPI", "instance", null);
        setStatic("cn.jpush.android.api.JPushInterface", "alias", null);
        ((List<?>) getStatic("com.dralalia.xldutils.inject.ViewInjector", "activities")).clear();
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
        ShareAction.clearShareHistory();
    }

    /** Puts the device at the given place, as its GPS would report it. */
    protected void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is simulated on it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** A phone number no other test uses (the stand-in server lives for the whole run). */
    protected static synchronized String newPhone() {
        // The numbers run 13800000001, 13800000002 and so on: 11 digits starting 138, which
        // isMobile accepts. From the 10000th call %04d widens to five digits and the number has
        // 12.
        return String.format("1380000%04d", ++phones);
    }

    /**
     * A registered user with deposit paid and real name verified, signed in on the device the way
     * the sign-in step saves it, with the push alias it sets.
     */
    protected BikeServer.User signIn() {
        // A fresh phone on every call, since the server keeps the users of earlier tests.
        BikeServer.User user = SERVER.addUser(newPhone());
        SharedPreferencesUtils.putInt("user_id", user.id);
        SharedPreferencesUtils.putString("user_phone", user.phone);
        SharedPreferencesUtils.putString("user_nickname", user.nickName);
        SharedPreferencesUtils.putInt("user_deposit_status", user.depositStatus);
        SharedPreferencesUtils.putInt("user_real_name_auth_status", user.realNameAuthStatus);
        // The balance is saved as a string.
        SharedPreferencesUtils.putString("user_money", user.balance + "");
        // Sets the push alias that signing in sets, which resetProcess clears again.
        JPushInterface.setAliasAndTags(app, user.phone, null, null);
        return user;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (replies come from the network). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 s, and the condition is always checked at least once before the wait
        // can fail.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Sleeps so OkHttp threads can deliver replies between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is on its way and nothing is due on the main thread. */
    protected static void settle() {
        try {
            // Reads HttpUtils' static client by reflection to get at its dispatcher.
            Field field = HttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
            // The condition must hold a second time, after one more round of idling, so a single
            // quiet moment before queued work starts does not end the wait.
            for (int i = 0; i < 2; i++) {
                waitUntil(() -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app's next screen and starts it. */
    protected <T extends Activity> T nextScreen(Activity from, Class<T> activityClass) {
        // Polls because the screen may start the next one only after a network reply.
        waitUntil(() -> peekNextStarted(from) != null);
        // Pops the intent, so the next call waits for a newer one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(activityClass.getName())) {
            fail("opened " + intent.getComponent().getClassName() + ", not " + activityClass.getName());
        }
        // The recorded intent is reused, so the new screen gets the extras the app put on it.
        return start(activityClass, intent);
    }

    private static Intent peekNextStarted(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** A camera frame showing a QR code of text. */
    protected static Bitmap qrFrame(String text) throws WriterException {
        // code.get(x, y) is true for a dark module.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Every pixel is set, so the frame is plain black on white.
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** The shown TextView under root whose text is text. */
    protected static TextView withText(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            fail("no \"" + text + "\" shown");
        }
        return found;
    }

    protected static void tap(View root, String text) {
        withText(root, text).performClick();
        idle();
    }

    private static TextView find(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches only the whole text, exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A photo file as the camera leaves it. */
    protected static File cameraPhoto(File file) throws Exception {
        // A 640 by 480 image in one colour, saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The texts of every shown TextView under the screen's root. */
    protected static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static boolean shows(Activity activity, String text) {
        for (String shown : shownTexts(activity)) {
            // Matches a substring of each shown text.
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden parent hides everything below it.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static Field field(String className, String name) throws Exception {
        // getDeclaredField finds fields declared in that class only, not in its superclasses.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(String className, String name, Object value) throws Exception {
        // The receiver is null because the field is static.
        field(className, name).set(null, value);
    }

    private static Object getStatic(String className, String name) throws Exception {
        return field(className, name).get(null);
    }
}
