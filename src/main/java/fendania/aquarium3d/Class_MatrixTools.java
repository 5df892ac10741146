package fendania.aquarium3d;

import android.opengl.Matrix;

/**
 * A helper class to provide simple matrix-based transformations
 */

public class Class_MatrixTools {

    /**
     * Rotates a matrix around one of its axes
     *
     * @param inMatrix Matrix to be rotated
     * @param fAngleX  rotation around the x axis (angle)
     * @param fAngleY  rotation around the y axis (angle)
     * @param fAngleZ  rotation around the z axis (angle)
     * @return rotated matrix
     */
    public static float[] MatrixRotate(float[] inMatrix, float fAngleX, float fAngleY, float fAngleZ) {
        //*** create matrices for rotation and result
        float mRotationMatrix[] = new float[16];
        // Only one axis is used per call, with X taking precedence over Y and Y over Z. For
        // example, (30, 45, 0) rotates 30 degrees about X only. To rotate about several axes, call
        // this once per axis. If all angles are 0, the rotation is the identity.
        float mRotationResult[] = new float[16];
        //*** reset rotation
        Matrix.setIdentityM(mRotationMatrix, 0);
        //*** check for required rotation and prepare the rotation matrix
        if (fAngleX != 0)
            Matrix.setRotateM(mRotationMatrix, 0, fAngleX, 1, 0, 0);
        else if (fAngleY != 0)
            Matrix.setRotateM(mRotationMatrix, 0, fAngleY, 0, 1, 0);
        else if (fAngleZ != 0)
            Matrix.setRotateM(mRotationMatrix, 0, fAngleZ, 0, 0, 1);
        //*** combine the rotation matrix with the model matrix
        Matrix.multiplyMM(mRotationResult, 0, inMatrix, 0, mRotationMatrix, 0);

        // The result is inMatrix × rotation in a new array, so the rotation acts in the model's
        // local axes. inMatrix itself is never changed.
        return mRotationResult;
    }

    /**
     * Multiplies two matrices to produce a matrix combined of the two
     *
     * @param inMatrix1 Matrix to be multiplied
     * @param inMatrix2 Matrix to be multiplied
     * @return combined matrix
     */
    public static float[] MatrixMultiply(float[] inMatrix1, float[] inMatrix2) {
        //*** create matrix for result
        float mResult[] = new float[16];
        //*** multiply the two matrices
        Matrix.multiplyMM(mResult, 0, inMatrix1, 0, inMatrix2, 0);

        // The result is inMatrix1 × inMatrix2, and swapping the arguments changes it. A new array
        // is returned, so the inputs are never overwritten, even when both arguments are the same
        // array.
        return mResult;
    }

    /**
     * Moves a matrix along one of its axes
     *
     * @param inMatrix Matrix to be translated
     * @param fDistX   translation along the x axis (distance)
     * @param fDistY   translation along the y axis (distance)
     * @param fDistZ   translation along the z axis (distance)
     * @return translated matrix
     */
    public static float[] MatrixTranslate(float[] inMatrix, float fDistX, float fDistY, float fDistZ) {
        //*** create matrices for translation and result
        float mTranslationMatrix[] = new float[16];
        // As in MatrixRotate, only the first non-zero distance in X, Y, Z order is used. For
        // example, (2, 5, 0) moves 2 along X and ignores Y.
        float mTranslationResult[] = new float[16];
        //*** reset translation
        Matrix.setIdentityM(mTranslationMatrix, 0);
        //*** check for required translation and prepare the translation matrix
        if (fDistX != 0)
            Matrix.translateM(mTranslationMatrix, 0, fDistX, 0, 0);
        else if (fDistY != 0)
            Matrix.translateM(mTranslationMatrix, 0, 0, fDistY, 0);
        else if (fDistZ != 0)
            Matrix.translateM(mTranslationMatrix, 0, 0, 0, fDistZ);
        //*** combine the translation matrix with the model matrix
        Matrix.multiplyMM(mTranslationResult, 0, inMatrix, 0, mTranslationMatrix, 0);

        // The result is inMatrix × translation in a new array, so the move happens along the
        // model's local axes.
        return mTranslationResult;
    }

    /**
     * Scales the passed in matrix based the scale factor passed
     *
     * @param inMatrix matrix to scale
     * @param fScale   factor to scale matrix by
     * @return scaled matrix
     */
    public static float[] MatrixScale(float[] inMatrix, float fScale) {
        //*** create matrices for scale and result
        float mScaleMatrix[] = new float[16];
        // The scale is uniform on all three axes. A factor of 0 is treated as no scaling, not as
        // collapsing the model to a point, and a negative factor mirrors it.
        float mScaleResult[] = new float[16];
        //*** reset scale matrix
        Matrix.setIdentityM(mScaleMatrix, 0);
        //*** if a scale factor is supplied
        if (fScale != 0)
            //*** scale the matrix
            Matrix.scaleM(mScaleMatrix, 0, fScale, fScale, fScale);
        //*** combine the scale matrix with the model matrix
        Matrix.multiplyMM(mScaleResult, 0, inMatrix, 0, mScaleMatrix, 0);

        // The result is inMatrix × scale in a new array; inMatrix is left untouched.
        return mScaleResult;
    }
}
