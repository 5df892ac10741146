package fendania.aquarium3d;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    /** Tries made before createWindowSurface gives up. */
    private static final int MAX_TRIES = 50;

    /**
     * Exceptions from EGL are logged. Each failure waits 10 ms and tries again, up to MAX_TRIES
     * times; null is returned if no surface could be made.
     */
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
            Object nativeWindow) {
    	EGLSurface retval = null;
    	for (int iTry = 0; retval == null && iTry < MAX_TRIES; iTry++) {
            try {
            	retval = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            	// Android's EGL reports a failed surface as EGL_NO_SURFACE rather than null
            	if (retval == EGL10.EGL_NO_SURFACE) retval = null;
            }catch(Exception e){
            	Tools.stat("DefaultWindowSurfaceFactory", "eglCreateWindowSurface failed: " + e);
            }
            
            // retry after a short pause
            if (retval == null){
            	try{        	
                	Thread.sleep(10);	
                }catch(Exception ex1){
                	
                }      
            }
    	}

        return retval;
    }

    public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
