package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raltebex.skipbo.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sdk.platform.android.BaseSplashScreenActivity;

/**
 * Stands in for the phone: its display loop (libGDX's GL thread), its GPU and its touch screen.
 * Starts the app as Android does (the launcher activity, then the activity it opens) under
 * Robolectric and drives AndroidGraphics frame by frame, idling the main looper between frames.
 * Without a display GL does nothing; with -Ddevice.window=true and DISPLAY set, a real window
 * (LWJGL 3) shows the frames and its mouse becomes touches.
 */
public class Device {
    public static final int WIDTH = 720, HEIGHT = 1280;
    static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static int glIds;

    public final AndroidApplication app;
    private final ActivityController<? extends Activity> controller;
    private final AndroidGraphics graphics;
    private final Window window;
    private final GL10 gl10;
    private long downTime;

    private Device(ActivityController<? extends Activity> controller, Window window) {
        this.controller = controller;
        app = (AndroidApplication) controller.get();
        graphics = (AndroidGraphics) app.getGraphics();
        this.window = window;
        if (window != null) {
            window.attach(this);
        }
        gl10 = (GL10) gl(GL10.class, window);
        graphics.setGL20(window == null ? (GL20) gl(GL20.class, null) : window.gl20());
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, window == null ? WIDTH : window.width, window == null ? HEIGHT : window.height);
    }

    /** Starts the app from its launcher activity and follows the splash to the game's activity. */
    public static Device start() {
        // Every media source reports a 60000 ms duration and no preparation delay, whatever the
        // file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Window window = Boolean.getBoolean("device.window") ? Window.open() : null;
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        if (window != null) {
            window.showSplash(splash.get());
        }
        idle(BaseSplashScreenActivity.SPLASH_MILLIS * 1_000_000 + FRAME_NANOS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash screen opened no activity");
        }
        splash.pause().stop().destroy();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return new Device(Robolectric.buildActivity(type, next).setup(), window);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public boolean hasWindow() {
        return window != null;
    }

    /** Runs n frames of 1/60 s (in a window: real time); false once the window is closed. */
    public boolean frames(int n) {
        for (int i = 0; i < n; i++) {
            if (window == null) {
                // Time moves by exactly one frame and lastFrameTime is set one frame back, so
                // libGDX sees a delta of 1/60 s however long the frame took. On a phone the delta
                // is measured.
                idle(FRAME_NANOS);
                set("lastFrameTime", System.nanoTime() - FRAME_NANOS);
            } else {
                long nanos = window.waitFrame();
                if (nanos < 0) {
                    return false;
                }
                idle(nanos);
            }
            graphics.onDrawFrame(gl10);
            if (window != null) {
                window.swap();
            }
        }
        return true;
    }

    public boolean runFor(float seconds) {
        return frames(Math.round(seconds * 60));
    }

    /** A finger down and up at screen coordinates (y down, as on the phone), a frame after each. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void tap(Actor actor) {
        Vector2 p = centre(actor);
        tap(p.x, p.y);
    }

    /** Down, ten moves over ten frames, up. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    public void drag(Actor from, Actor to) {
        Vector2 a = centre(from), b = centre(to);
        drag(a.x, a.y, b.x, b.y);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The current screen's field `stage` (else the stage that gets the input). */
    public Stage stage() {
        for (Class<?> c = screen() == null ? Object.class : screen().getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("stage");
                f.setAccessible(true);
                return (Stage) f.get(screen());
            } catch (ReflectiveOperationException | ClassCastException ignored) {
            }
        }
        return Gdx.input.getInputProcessor() instanceof Stage ? (Stage) Gdx.input.getInputProcessor() : null;
    }

    /** The visible actors of a type on the current stage, in drawing order. */
    public <T extends Actor> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    public <T extends Actor> T find(Class<T> type) {
        List<T> all = findAll(type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The first visible Label whose text is this text, else the first that contains it. */
    public Label find(String text) {
        Label contains = null;
        for (Label label : findAll(Label.class)) {
            String s = label.getText().toString();
            if (s.equals(text)) {
                return label;
            }
            if (contains == null && s.contains(text)) {
                contains = label;
            }
        }
        return contains;
    }

    /** The nearest actor with listeners that holds the label with this text (the button). */
    public Actor button(String text) {
        Actor a = find(text);
        while (a != null && a.getListeners().isEmpty() && a.getParent() != null) {
            a = a.getParent();
        }
        return a;
    }

    /** Pauses and disposes the game as the GL thread does when the app closes, then ends the activity. */
    public void stop() {
        set("running", false);
        set("pause", true);
        set("destroy", true);
        graphics.onDrawFrame(gl10);
        controller.pause().stop().destroy();
        if (window != null) {
            window.close();
        }
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (!actor.isVisible()) {
            return;
        }
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    private static Vector2 centre(Actor actor) {
        if (actor == null || actor.getStage() == null) {
            throw new AssertionError("no such actor on a stage: " + actor);
        }
        return actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private static void idle(long nanos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(nanos));
    }

    private void set(String field, Object value) {
        try {
            Field f = AndroidGraphics.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A GL that does nothing (GL10 forwards its strings and viewport to a window). */
    private static Object gl(Class<?> type, Window window) {
        return Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            String n = m.getName();
            Class<?> r = m.getReturnType();
            if (n.equals("glGetString")) {
                int name = (Integer) a[0];
                // Without a window every string is "device", and the version string is prefixed so
                // it reads as OpenGL ES 2.0.
                String real = window == null ? "device" : window.glString(name);
                return name == GL20.GL_VERSION ? "OpenGL ES 2.0 " + real : real;
            } else if (n.equals("glViewport") && window != null) {
                window.viewport((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]);
            } else if ((n.startsWith("glGen") || n.startsWith("glCreate")) && r == int.class) {
                // Object names count up from 1 in a static counter shared by every Device in the
                // JVM, not per context as a driver keeps them.
                return ++glIds;
            } else if (n.startsWith("glGen") && a[1] instanceof IntBuffer) {
                IntBuffer b = (IntBuffer) a[1];
                for (int i = 0; i < (Integer) a[0]; i++) {
                    b.put(b.position() + i, ++glIds);
                }
            } else if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer) {
                ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position(), 4096);
            } else if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
                // Shader and program queries report success for compile and link status and 0 for
                // anything else, whatever the source; integer queries likewise answer 4096 for
                // every parameter.
                int p = (Integer) a[1];
                ((IntBuffer) a[2]).put(((IntBuffer) a[2]).position(), p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
            } else if (n.equals("glCheckFramebufferStatus")) {
                // Every framebuffer is reported complete.
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            // Calls not handled above return false, 0, 0f, 0L, an empty string or null by return
            // type.
            return r == boolean.class ? false : r == int.class ? 0 : r == float.class ? 0f : r == long.class ? 0L
                    : r == String.class ? "" : null;
        });
    }
}
