package device;

import static org.lwjgl.glfw.GLFW.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.GL20;

import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

import java.lang.reflect.Constructor;

import sdk.platform.android.BaseSplashScreenActivity;

/**
 * Part of the device stand-in: the phone's screen as a real window with real OpenGL (GLFW through
 * LWJGL 3) when a display is there. The left mouse button is the finger; Escape closes.
 */
final class Window {
    final long id;
    final int width, height;
    private long last = System.nanoTime();
    private float mouseX, mouseY;
    private boolean down;

    private Window(long id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /** The mouse becomes the device's finger. */
    void attach(Device device) {
        // Only one finger exists: moves reach the device only while the left button is held, and
        // other buttons and multi-touch never do.
        glfwSetCursorPosCallback(id, (w, x, y) -> {
            mouseX = (float) x;
            mouseY = (float) y;
            if (down) {
                device.touch(MotionEvent.ACTION_MOVE, mouseX, mouseY);
            }
        });
        glfwSetMouseButtonCallback(id, (w, button, action, mods) -> {
            if (button == GLFW_MOUSE_BUTTON_LEFT) {
                down = action == GLFW_PRESS;
                device.touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, mouseX, mouseY);
            }
        });
        glfwSetKeyCallback(id, (w, key, code, action, mods) -> {
            if (key == GLFW_KEY_ESCAPE) {
                glfwSetWindowShouldClose(w, true);
            }
        });
    }

    /** A window of the phone's shape that fits the screen, or null without a display. */
    static Window open() {
        if (System.getenv("DISPLAY") == null || !glfwInit()) {
            return null;
        }
        GLFWVidMode mode = glfwGetVideoMode(glfwGetPrimaryMonitor());
        // The window never exceeds the device's size and shrinks to leave 100 pixels of the
        // monitor's height, so touch positions are window pixels, not device pixels, when scaled.
        float scale = mode == null ? 1 : Math.min(1, (mode.height() - 100) / (float) Device.HEIGHT);
        int w = Math.round(Device.WIDTH * scale), h = Math.round(Device.HEIGHT * scale);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        long id = glfwCreateWindow(w, h, "Card Game", 0, 0);
        if (id == 0) {
            glfwTerminate();
            return null;
        }
        glfwMakeContextCurrent(id);
        GL.createCapabilities();
        return new Window(id, w, h);
    }

    /** Fills the window with the splash activity's background colour for the splash's time. */
    void showSplash(Activity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        int color = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        long end = System.nanoTime() + BaseSplashScreenActivity.SPLASH_MILLIS * 1_000_000;
        while (System.nanoTime() < end && waitFrame() >= 0) {
            GL11.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            swap();
        }
    }

    GL20 gl20() {
        try {
            Constructor<?> c = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
            c.setAccessible(true);
            return (GL20) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    String glString(int name) {
        return GL11.glGetString(name);
    }

    void viewport(int x, int y, int w, int h) {
        GL11.glViewport(x, y, w, h);
    }

    /** Waits for the next frame time and takes the mouse events; the nanoseconds since the last frame, or -1 once closed. */
    long waitFrame() {
        long now;
        while ((now = System.nanoTime()) - last < Device.FRAME_NANOS) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        glfwPollEvents();
        if (glfwWindowShouldClose(id)) {
            return -1;
        }
        long nanos = now - last;
        last = now;
        return nanos;
    }

    void swap() {
        glfwSwapBuffers(id);
    }

    void close() {
        glfwDestroyWindow(id);
        glfwTerminate();
    }
}
