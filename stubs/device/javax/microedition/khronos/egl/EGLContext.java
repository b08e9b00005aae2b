package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for Android's EGLContext (whose EGL is native) on the device stand-in: getEGL() gives
 * an EGL10 that finds one config and has no display or context. Comes before android-all on the
 * test class path.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    // Only the count becomes one and the configs array stays unfilled, unlike
                    // Android's EGL, which writes the chosen configs.
                    case "eglChooseConfig":
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetCurrentContext":
                        return EGL10.EGL_NO_CONTEXT;
                    case "eglGetDisplay":
                    case "eglGetCurrentDisplay":
                        return EGL10.EGL_NO_DISPLAY;
                    default:
                        return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
