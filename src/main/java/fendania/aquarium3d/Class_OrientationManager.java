/*
 * Tracks device rotation from the rotation-vector sensor and turns it into a jPCT scene matrix.
 * startListening registers the listener, and its onSensorChanged folds the angle change of each
 * reading into the shared mRotationChange matrix. getRotationMatrix calls
 * ApplySmoothingBackToIdentity, which eases that matrix back toward identity and remaps it for the
 * display rotation and axis settings; the result is then rotated and copied into a reused Matrix.
 * All state is static and shared between the sensor callback and callers of getRotationMatrix, and
 * startListening must run first or only the fallback matrix comes back.
 */
package fendania.aquarium3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.threed.jpct.Matrix;

// Orientation Manager Class
public class Class_OrientationManager {

	/**
	 * Equals 180/π, turning the radians from getAngleChange into the degrees that setRotateM
	 * expects.
	 */
	static final float rad2degrees = 57.29578f;

	static final float f90FlipZ = 90;
	static final float f180FlipZ = 180;

	/**
	 * Divisor for the pitch and roll steps back to identity, recomputed on each
	 * ApplySmoothingBackToIdentity call.
	 */
	static float fRatio;

	private static boolean bListening = false;

	/**
	 * Filled by SensorManager.getAngleChange as azimuth, pitch and roll in radians.
	 */
	static float[] angleChange = new float[3];
	static float[] angleChangeToIdentity = new float[3];

	/**
	 * Sixteen entries, so getRotationMatrixFromVector writes a 4x4 matrix in the layout every
	 * android.opengl.Matrix call here uses.
	 */
	private static float[] rotationMatrix = new float [ 16 ];	 
	/**
	 * Null until the first reading after startListening; that reading is compared with itself, so
	 * its change is zero.
	 */
	static float[] rotationMatrixPrev;
	static float[] mCurrentMatrix;
	/**
	 * Accumulated rotation, built up from sensor deltas and pulled back toward identity each
	 * frame; every step replaces the array instead of writing into it.
	 */
	static float[] mRotationChange;
	static float[] mRotationChangeRemapped;
	public static boolean bOrientation = true;

	/**
	 * Reused for every getRotationMatrix result, so callers share one instance that the next call
	 * overwrites.
	 */
	private static Matrix mSceneDest = new Matrix();

	// sensor registration to get the device orientation 
	private static SensorManager sensorManager;

	static float[] mReverseCompassZAngle = new float[16];
	/**
	 * Scratch for the swap-axis branches of Remap; it keeps its previous contents when
	 * MyRenderer.rotation matches none of the four cases.
	 */
	static float[] remappedMatrixInverse = new float[16];
	static float[] remappedMatrix = new float[16];

	static float[] mIdentityMatrix = new float[16];
	private static SensorEventListener sensorEventListener =
			new SensorEventListener() {     
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
			{
				// Absolute world-to-device orientation for this reading.
				SensorManager.getRotationMatrixFromVector ( rotationMatrix, event.values );

				if (mRotationChange == null)
				{
					mRotationChange = new float[16];
					android.opengl.Matrix.setIdentityM(mRotationChange, 0);
				}

				if ( rotationMatrixPrev == null )
					rotationMatrixPrev = rotationMatrix.clone();

				// changes in rotation since last reading
				SensorManager.getAngleChange ( angleChange, rotationMatrix, rotationMatrixPrev );

				// Applies roll about Y (negated), then azimuth about Z, then pitch about X, each
				// multiplied onto the accumulated matrix; a roll of 0.01 rad becomes a -0.573
				// degree turn about Y.
				mRotationChange = MatrixRotate(mRotationChange.clone(), 0, -angleChange[2]*rad2degrees, 0);
				mRotationChange = MatrixRotate(mRotationChange.clone(), 0, 0, +angleChange[0]*rad2degrees);
				mRotationChange = MatrixRotate(mRotationChange.clone(), +angleChange[1]*rad2degrees, 0, 0);

				// updates the current rotation matrix (which is the transformation from world to device) 
				rotationMatrixPrev = rotationMatrix.clone();
			}
		}
	};
	static long lLastTime = System.currentTimeMillis();

	public static boolean isListening() { return bListening; }

	public static void stopListening() {
		if (isListening()) {
			Tools.stat("stopListening", "stopping orientation sensor");
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
			bListening = false;
		}
	}

	/**
	 * Does nothing when already registered. Resets mCurrentMatrix and mRotationChange to identity
	 * and drops the previous reading, so orientation tracking restarts from the current pose.
	 */
	public static void startListening(Context context,String strSource) {
		if (!isListening()) {

			Tools.stat("OrientationManager.startListening","Orientation setting is ON");
			rotationMatrixPrev=null;

			// initialise the rotation matrix to identity 
			if (mCurrentMatrix == null)
			{
				mCurrentMatrix = new float [ 16 ];
			}
			android.opengl.Matrix.setIdentityM(mCurrentMatrix, 0);
			if (mRotationChange == null)
			{
				mRotationChange = new float [ 16 ];
			}
			android.opengl.Matrix.setIdentityM(mRotationChange, 0);

			Tools.stat("OrientationManager.startListening","Not listening so registering sensors");

			sensorManager = (SensorManager) context.getSystemService(
					Context.SENSOR_SERVICE);

			// SENSOR_DELAY_FASTEST delivers readings as often as the hardware allows, and each
			// reading updates mRotationChange.
			sensorManager.registerListener(sensorEventListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_FASTEST);

			bListening = true;

		}
	}

	/**
	 * Chooses an axis remap from the invert and swap checkboxes and MyRenderer.rotation. In the
	 * plain and invert-only branches, a rotation other than 0, 90, 180 or 270 returns the freshly
	 * allocated matrix of zeros. The swap branches remap into remappedMatrixInverse, then turn it
	 * 180 degrees about Y and 90 about Z.
	 */
	private static float[] Remap(float[] rotationMatrixIn)
	{
		float[] remappedMatrixReturn = new float[16];

		if (!Class_Settings.checkboxInvertAxis && !Class_Settings.checkboxSwapAxis)
		{
			if (MyRenderer.rotation == 0) remappedMatrixReturn = rotationMatrixIn.clone();
			else if (MyRenderer.rotation == 90) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrixReturn); // must be opposites
			else if (MyRenderer.rotation == 180) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrixReturn); // must be opposites
			else if (MyRenderer.rotation == 270) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrixReturn); // must be opposites
		}
		else if (Class_Settings.checkboxInvertAxis && !Class_Settings.checkboxSwapAxis)
		{
			if (MyRenderer.rotation == 0) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrixReturn); // must be opposites
			else if (MyRenderer.rotation == 90) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrixReturn); // must be opposites
			else if (MyRenderer.rotation == 180) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrixReturn); // must be opposites
			else if (MyRenderer.rotation == 270) SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrixReturn); // must be opposites
		}
		else if (!Class_Settings.checkboxInvertAxis && Class_Settings.checkboxSwapAxis)
		{
			if (MyRenderer.rotation == 0)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_Y, SensorManager.AXIS_X, remappedMatrixInverse);
			}
			else if (MyRenderer.rotation == 90)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, remappedMatrixInverse); // must be opposites
			}
			else if (MyRenderer.rotation == 180)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_MINUS_X, remappedMatrixInverse); // must be opposites
			}
			else if (MyRenderer.rotation == 270)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Y, remappedMatrixInverse); // must be opposites
			}
			remappedMatrixInverse = MatrixRotate(remappedMatrixInverse.clone(), 0, 180, 0);

			remappedMatrixReturn = MatrixRotate(remappedMatrixInverse.clone(), 0, 0, f90FlipZ);
		}
		else if (Class_Settings.checkboxInvertAxis && Class_Settings.checkboxSwapAxis)
		{
			if (MyRenderer.rotation == 0)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_MINUS_X, remappedMatrixInverse); // must be opposites
			}
			else if (MyRenderer.rotation == 90)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Y, remappedMatrixInverse); // must be opposites
			}
			else if (MyRenderer.rotation == 180)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_Y, SensorManager.AXIS_X, remappedMatrixInverse); // must be opposites
			}
			else if (MyRenderer.rotation == 270)
			{
				SensorManager.remapCoordinateSystem(rotationMatrixIn, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, remappedMatrixInverse); // must be opposites
			}
			remappedMatrixInverse = MatrixRotate(remappedMatrixInverse.clone(), 0, 180, 0);
			remappedMatrixReturn = MatrixRotate(remappedMatrixInverse.clone(), 0, 0, f90FlipZ);
		}

		return remappedMatrixReturn;
	}

	/**
	 * Rotates mRotationChange against its offset from identity. Pitch and roll are divided by
	 * fRatio = 5*(1+tDelta), while azimuth is applied in full. With tDelta = 19 ms, fRatio =
	 * 5000*20/1000 = 100, so a 0.5 rad pitch steps back 0.005 rad. The result is remapped into
	 * remappedMatrix, and lLastTime is reset for the delta of the next call.
	 */
	public static void ApplySmoothingBackToIdentity(long tDelta)
	{
		android.opengl.Matrix.setIdentityM(mIdentityMatrix, 0);

		SensorManager.getAngleChange ( angleChangeToIdentity, mRotationChange, mIdentityMatrix );

		fRatio = (1+tDelta) / 1000f;
		fRatio = 5000 * fRatio;
		angleChangeToIdentity[1] = angleChangeToIdentity[1]/fRatio;
		angleChangeToIdentity[2] = angleChangeToIdentity[2]/fRatio;

		mRotationChange = MatrixRotate(mRotationChange.clone(), 0, 0, -angleChangeToIdentity[0]*rad2degrees);
		mRotationChange = MatrixRotate(mRotationChange.clone(), -angleChangeToIdentity[1]*rad2degrees, 0, 0);
		mRotationChange = MatrixRotate(mRotationChange.clone(), 0, +angleChangeToIdentity[2]*rad2degrees, 0);

		remappedMatrix = Remap(mRotationChange.clone());

		lLastTime = System.currentTimeMillis();
	}

	/**
	 * Unregisters if needed and drops the SensorManager; a later startListening fetches it again.
	 */
	public static void Destroy()
	{
		Tools.stat("OrientationManager.Destroy","Destroying / Cleanup");
		if ( isListening() )
		{
			stopListening();
		}
		sensorManager = null;
		bListening = false;
	}

	/**
	 * Meant to be called each frame, because each call also advances the return to identity by the
	 * time since the previous call. rotation, in degrees, is undone about Z. Any exception, such
	 * as mRotationChange still being null before startListening, is logged and answered with a new
	 * Matrix instead of mSceneDest.
	 */
	public static Matrix getRotationMatrix(final int rotation) {
		try 
		{
			ApplySmoothingBackToIdentity(System.currentTimeMillis() - lLastTime);

			float[] sceneMatrix = remappedMatrix.clone();

			if (Class_Settings.checkboxInvertAxis) {
				sceneMatrix = MatrixRotate(sceneMatrix.clone(), 0, 0, f180FlipZ);
			}

			if (rotation!=0) sceneMatrix = MatrixRotate(sceneMatrix.clone(), 0, 0, -rotation);
			mSceneDest.setDump(sceneMatrix);
		} 
		catch (Exception e) 
		{
			Tools.stat("OrientationManager.getRotationMatrix","error: "+e.getMessage());
			return new Matrix();
		}

		return mSceneDest;
	}

	/**
	 * Returns a new array: inMatrix multiplied on the right by one single-axis rotation in
	 * degrees, or an unchanged copy when all angles are zero. Callers pass clones, so inMatrix is
	 * never written.
	 */
	private static float[] MatrixRotate(float[] inMatrix, final float fAngleX, final float fAngleY, final float fAngleZ)
	{
		float[] mRotationMatrix = new float[16];    
		float[] mRotationResult = new float[16];    
		android.opengl.Matrix.setIdentityM(mRotationMatrix, 0);

		// only the first non-zero angle is applied
		if (fAngleX != 0)
		{
			android.opengl.Matrix.setRotateM(mRotationMatrix, 0, fAngleX, 1f, 0f, 0f);
		}
		else if (fAngleY != 0)
		{
			android.opengl.Matrix.setRotateM(mRotationMatrix, 0, fAngleY, 0f, 1f, 0f);
		}
		else if (fAngleZ != 0)
		{
			android.opengl.Matrix.setRotateM(mRotationMatrix, 0, fAngleZ, 0f, 0f, 1f);
		}
		android.opengl.Matrix.multiplyMM(mRotationResult,0,inMatrix,0,mRotationMatrix,0);

		return mRotationResult;

	}



}
// End of Class Orientation Manager
