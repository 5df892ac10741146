package fendania.aquarium3d;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    /**
     * Exceptions from EGL are ignored. Each null result waits 10 ms and retries by recursion, so
     * the calling thread blocks until a surface is returned.
     */
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
            Object nativeWindow) {
    	EGLSurface retval = null;
        try {
        	retval = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        }catch(Exception e){
        	
        }
        
        // retry after a short pause until a surface is created
        if (retval == null){
        	try{        	
            	Thread.sleep(10);	
            }catch(Exception ex1){
            	
            }      
        	
        	retval = createWindowSurface(egl, display, config, nativeWindow);
        }

        return retval;
    }

    public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
