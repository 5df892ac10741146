package fendania.aquarium3d;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper service whose engines draw with OpenGL ES: each engine runs its renderer on a GL thread.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Draws the wallpaper. The GL calls and CleanUp run on the GL thread, the others on the
	 * engine's thread.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDrawFrame(GL10 gl);
		void DoTouchEvent(MotionEvent event);
		/** Called once as the GL thread ends. */
		void CleanUp();
		void setPreviewMode(boolean bMode);
	}

	/**
	 * Engine that hands its surface to a GL thread; visibility resumes and pauses it, touches go
	 * straight to the renderer, and onDestroy ends the thread.
	 */
	public class GLEngine extends Engine {
		private Renderer mRenderer;
		private GLThread mGLThread;

		public void setRenderer(Renderer renderer) {
			mRenderer = renderer;
			mGLThread = new GLThread(renderer);
			mGLThread.start();
		}

		/**
		 * GLSurfaceView.RENDERMODE_CONTINUOUSLY draws continuously, RENDERMODE_WHEN_DIRTY only when
		 * the surface or the pause state changes.
		 */
		public void setRenderMode(int renderMode) {
			synchronized (mGLThread.mLock) {
				mGLThread.mRenderMode = renderMode;
				mGLThread.mLock.notifyAll();
			}
		}

		public void onResume() {
			synchronized (mGLThread.mLock) {
				mGLThread.mPaused = false;
				mGLThread.mRequestRender = true;
				mGLThread.mLock.notifyAll();
			}
		}

		public void onPause() {
			synchronized (mGLThread.mLock) {
				mGLThread.mPaused = true;
			}
		}

		/** The surface is gone: returns once the GL thread has let go of it. */
		public void onClose() {
			synchronized (mGLThread.mLock) {
				mGLThread.mHolder = null;
				mGLThread.mLock.notifyAll();
				while (mGLThread.mSurfaceInUse && !mGLThread.mExited) {
					try {
						mGLThread.mLock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				mRenderer.setPreviewMode(isPreview());
				onResume();
			} else {
				onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.DoTouchEvent(event);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			synchronized (mGLThread.mLock) {
				mGLThread.mHolder = holder;
				mGLThread.mLock.notifyAll();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			synchronized (mGLThread.mLock) {
				mGLThread.mWidth = width;
				mGLThread.mHeight = height;
				mGLThread.mSizeChanged = true;
				mGLThread.mRequestRender = true;
				mGLThread.mLock.notifyAll();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			onClose();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			synchronized (mGLThread.mLock) {
				mGLThread.mDone = true;
				mGLThread.mLock.notifyAll();
			}
			try {
				mGLThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Sets up EGL once a sized surface exists and the engine is resumed, then calls the renderer.
	 * Where EGL is missing it draws nothing and waits to be ended; CleanUp runs as it ends.
	 */
	private static class GLThread extends Thread {
		final Object mLock = new Object();
		// guarded by mLock
		SurfaceHolder mHolder;
		boolean mPaused = true, mDone, mExited, mSurfaceInUse, mSizeChanged, mRequestRender = true;
		int mWidth, mHeight, mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

		private final Renderer mRenderer;
		private final EGLConfigChooser mConfigChooser = new DefaultEGLConfigChooser();
		private final EGLContextFactory mContextFactory = new DefaultEGLContextFactory();
		private final EGLWindowSurfaceFactory mSurfaceFactory = new DefaultWindowSurfaceFactory();
		private EGL10 mEgl;
		private EGLDisplay mDisplay;
		private EGLConfig mConfig;
		private EGLContext mContext;
		private EGLSurface mSurface;

		GLThread(Renderer renderer) {
			super("GLThread");
			mRenderer = renderer;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				guardedRun();
			} catch (InterruptedException e) {
				// nothing interrupts this thread
			} finally {
				synchronized (mLock) {
					mExited = true;
					mLock.notifyAll();
				}
				mRenderer.CleanUp();
			}
		}

		private void guardedRun() throws InterruptedException {
			boolean noEgl = false;
			GL10 gl = null;
			try {
				while (true) {
					SurfaceHolder holder = null;
					boolean changed;
					int width, height;
					synchronized (mLock) {
						while (true) {
							if (mDone) {
								return;
							}
							if (mSurfaceInUse && mHolder == null) {
								releaseSurface();
							}
							if (!noEgl && mHolder != null && !mPaused && mWidth > 0
									&& (mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || mRequestRender)) {
								break;
							}
							mLock.wait();
						}
						if (!mSurfaceInUse) {
							holder = mHolder;
							mSurfaceInUse = true;
						}
						changed = mSizeChanged || holder != null;
						width = mWidth;
						height = mHeight;
						mSizeChanged = false;
						mRequestRender = false;
					}
					if (holder != null) {
						if (mEgl == null) {
							try {
								startEgl();
							} catch (LinkageError e) {
								Tools.stat("GLThread", "No EGL here, nothing is drawn: " + e);
								noEgl = true;
								synchronized (mLock) {
									releaseSurface();
								}
								continue;
							}
						}
						mSurface = mSurfaceFactory.createWindowSurface(mEgl, mDisplay, mConfig, holder);
						if (mSurface == null) {
							// no surface from this window yet: let go of it and try again on the next pass
							synchronized (mLock) {
								releaseSurface();
							}
							continue;
						}
						mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
						gl = (GL10) mContext.getGL();
						mRenderer.onSurfaceCreated(gl, mConfig);
					}
					if (changed) {
						mRenderer.onSurfaceChanged(gl, width, height);
					}
					mRenderer.onDrawFrame(gl);
					mEgl.eglSwapBuffers(mDisplay, mSurface);
				}
			} finally {
				synchronized (mLock) {
					releaseSurface();
				}
				if (mContext != null) {
					mContextFactory.destroyContext(mEgl, mDisplay, mContext);
					mEgl.eglTerminate(mDisplay);
				}
			}
		}

		private void startEgl() {
			mEgl = (EGL10) EGLContext.getEGL();
			mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			mEgl.eglInitialize(mDisplay, new int[2]);
			mConfig = mConfigChooser.chooseConfig(mEgl, mDisplay);
			mContext = mContextFactory.createContext(mEgl, mDisplay, mConfig);
		}

		/** Called with mLock held. */
		private void releaseSurface() {
			if (mSurface != null) {
				mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				mSurfaceFactory.destroySurface(mEgl, mDisplay, mSurface);
				mSurface = null;
			}
			mSurfaceInUse = false;
			mLock.notifyAll();
		}
	}
}
