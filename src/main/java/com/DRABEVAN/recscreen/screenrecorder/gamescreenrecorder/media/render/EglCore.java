/*
 * Sets up one EGL display, config, context and window surface, in that order, and throws
 * RuntimeException at the first step that fails. The context and the surface come from the same
 * chosen config, so the surface can be made current with the context. swapBuffers hands what has
 * been drawn to the window. release unbinds first, then destroys the surface and the context
 * before terminating the display.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An OpenGL ES 2 context drawing into a recordable window surface, such as an encoder's input
 * surface. The constructor leaves the context current on the calling thread.
 */
public class EglCore {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    public EglCore(EGLContext shared, Surface window) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes to version[0] and the minor to version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is asked for. The call can succeed and still match none, which
        // count[0] == 0 catches.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no recordable EGL config");
        }
        // A null shared context gives a standalone one; otherwise objects of the shared context,
        // such as textures, are visible in this one.
        context = EGL14.eglCreateContext(display, configs[0], shared != null ? shared : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], window, new int[]{EGL14.EGL_NONE}, 0);
        if (context == EGL14.EGL_NO_CONTEXT || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL context or surface failed: " + EGL14.eglGetError());
        }
        makeCurrent();
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
