package com.jalmeza.android.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.network.NetworkUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Runs the app as a user would under Robolectric: the stub server with api.base pointing at it,
 * the manifest's launcher, the screens that the app starts, its permission prompts answered
 * "allow", and the network answers delivered on the main looper.
 */
public final class AppRun {

    private static final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    private static final Map<String, Service> services = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    private static Application servicesOf;
    private static final List<Intent> startedServices = new ArrayList<>();
    private static int startId;

    private AppRun() {
    }

    /** Starts the stub server afresh from its seed and points the app at it. */
    public static void startServer() throws Exception {
        int port = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty(NetworkUtils.API_BASE, "http://127.0.0.1:" + port);
    }

    /** The manifest's launcher activity, started from the launcher intent. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts an activity from the intent, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The next screen that the app started, started, or null when it started none. */
    public static Activity next() throws Exception {
        Intent intent;
        do {
            // A permission prompt is answered by allow(), not started as a screen.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent == null ? null : start(intent);
    }

    /**
     * Like next(), but the screen gets a copy of the intent as a device hands it over: its extras
     * marshalled, so that the screen shares no object with the one that started it.
     */
    public static Activity nextCopied() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return start(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }

    /** The login screen, reached from the launcher through the splash (its prompt allowed) and the first open's intro. */
    public static Activity loginScreen() throws Exception {
        Activity splash = launch();
        allow(splash);
        pass(3000);
        Activity login = leaveIntro(next());
        allow(login);
        return login;
    }

    /** Swipes the intro to its last slide and taps its enter button; returns the screen that opens. */
    public static Activity leaveIntro(Activity intro) throws Exception {
        android.support.v4.view.ViewPager slides = intro.findViewById(R.id.intro_vpager);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1, false);
        settle();
        ArrayList<View> buttons = new ArrayList<>();
        for (int i = 0; i < slides.getChildCount(); i++) {
            buttons.add(slides.getChildAt(i).findViewById(R.id.appintro_enter_btn));
        }
        if (!buttons.stream().anyMatch(AppRun::click)) {
            throw new AssertionError("no enter button on " + screen(intro));
        }
        return next();
    }

    /**
     * Logs in from the start as a user would: the login screen, its "other login" way to the
     * password login, the phone and password, then the home screen that the app opens (returned).
     */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_phone_login);
        Activity byPassword = next();
        type(byPassword, R.id.tv_login_tel, phone);
        type(byPassword, R.id.tv_login_veri, password);
        click(byPassword, R.id.btn_login);
        until(byPassword::isFinishing, 10000);
        result(login, byPassword);
        return next();
    }

    /**
     * Logs out from the home screen as a user would: the menu, the profile, "log out" and its
     * confirmation; returns the login screen that the app opens.
     */
    public static Activity logout(Activity home) throws Exception {
        click(home, R.id.iv_head_icon);
        frames(home, 1000);
        click(home, R.id.iv_menu_head);
        Activity profile = next();
        click(profile, R.id.ll_quit_login);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        return next();
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as the system does. */
    public static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Goes back to the caller once the screen that it started has finished, as the system does:
     * the finished screen pauses, the caller (stopped while covered) gets its result, restarts and
     * resumes, then the finished screen stops and is destroyed.
     */
    public static void back(Activity caller, Activity finished) {
        ActivityController<? extends Activity> gone = controllers.remove(finished);
        if (gone != null) {
            gone.pause();
        }
        ActivityController<? extends Activity> controller = controllers.get(caller);
        controller.pause().stop();
        result(caller, finished);
        controller.restart().resume();
        if (gone != null) {
            gone.stop().destroy();
        }
        settle();
    }

    /** Taps the view with the id on the activity's screen; see click(View). */
    public static boolean click(Activity activity, int id) {
        return click(activity.findViewById(id));
    }

    /** Taps the view as a user would (a hidden, disabled or unclickable one ignores it), then settles. */
    public static boolean click(View view) {
        boolean taken = view.isShown() && view.isEnabled() && view.isClickable() && view.performClick();
        settle();
        return taken;
    }

    /**
     * Taps what shows the text (the first visible view under root whose text it is) as a user
     * would: the nearest clickable view holding it, else the row of the list or grid holding it.
     */
    public static boolean tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\": " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable() || !(view.getParent() instanceof AdapterView)) {
            return click(view);
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        boolean taken = list.performItemClick(view, position, list.getItemIdAtPosition(position));
        settle();
        return taken;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the field with the id on the activity's screen, in place of what it held. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    /** Answers the activity's open permission request "allow"; false when none is open. */
    public static boolean allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return false;
        }
        answered.add(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return true;
    }

    /** Lets time pass on the main looper (timers, delayed posts), then settles. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Lets time pass while the activity's window is drawn frame by frame, as a device does, so
     * what moves only when drawn (a drawer sliding open, a scroller) gets to its end.
     */
    public static void frames(Activity activity, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    public static void settle() {
        until(() -> false, 0);
    }

    /** Runs the main looper and waits for the network until the condition holds (or timeoutMillis). */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, 5000);
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service(started).onStartCommand(started, 0, ++startId);
                startedServices.add(started);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            quiet = inFlight() == 0 ? quiet + 1 : 0;
            if (quiet > 3 && timeoutMillis == 0) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The stub server's answer to a GET of the path (query allowed), asked as the teacher the app has logged in. */
    public static JSONObject ask(String path) throws Exception {
        String url = StubServer.base() + path + (path.contains("?") ? "&" : "?") + "access_token="
                + AppContext.getInstance().getAccessTokenNoPreFix();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /**
     * Puts a photo (a small red PNG) into the device's gallery, in DCIM on the external storage,
     * where the app's pickers find it through the media store; returns its file.
     */
    public static File galleryPhoto() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + (Gallery.photos.size() + 1) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (Gallery.of != RuntimeEnvironment.getApplication()) {
            Gallery.photos.clear();
            Gallery.of = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            // The FileProvider keeps the storage roots of the first test's device for good; this
            // device's storage is elsewhere.
            try {
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Gallery.photos.add(photo);
        return photo;
    }

    /** The device's media store as the pickers query it: the images of galleryPhoto(). */
    public static class Gallery extends ContentProvider {
        static final List<File> photos = new ArrayList<>();
        static Application of;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
            for (int i = photos.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{i + 1L, photos.get(i).getAbsolutePath(), "Camera", 40, 40});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the app's request to another app (a camera, a cropper) for the action as that app
     * would, with the result code and data, back to the caller that asked; returns the request.
     */
    public static Intent answer(Activity caller, String action, int resultCode, Intent data) {
        Intent request;
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (request != null && !action.equals(request.getAction()));
        if (request == null) {
            throw new AssertionError("the app asked no other app for " + action);
        }
        shadowOf(caller).receiveResult(request, resultCode, data);
        settle();
        return request;
    }

    /** The intents of the services that the app started so far, in order. */
    public static List<Intent> startedServices() {
        thisApplication();
        return startedServices;
    }

    /** Each test runs a new application, whose services start afresh. */
    private static void thisApplication() {
        if (servicesOf != RuntimeEnvironment.getApplication()) {
            services.clear();
            startedServices.clear();
            servicesOf = RuntimeEnvironment.getApplication();
        }
    }

    /** The running instance of the intent's service, created (and its binder offered) on first use. */
    static Service service(Intent intent) {
        thisApplication();
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            IBinder binder = service.onBind(intent);
            if (binder != null) {
                shadowOf(RuntimeEnvironment.getApplication())
                        .setComponentNameAndServiceForBindService(intent.getComponent(), binder);
            }
        }
        return service;
    }

    /** Binding to a service creates it first, as the system does (named in robolectric.properties). */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class BindingContext extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            service(intent);
            return super.bindService(intent, connection, flags);
        }
    }

    /**
     * A ViewFlipper shows its children as a device does (named in robolectric.properties):
     * Robolectric's own shadow of it leaves none shown when the index wraps around.
     */
    @Implements(ViewAnimator.class)
    public static class DeviceViewAnimator extends ShadowViewGroup {
    }

    private static int inFlight() {
        try {
            Field field = NetworkUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as a user sees it: the activity's name, then each visible text, and an open dialog's. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return activity.getClass().getSimpleName() + " " + Arrays.toString(texts.toArray());
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
