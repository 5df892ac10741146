package fendania.aquarium3d;

import android.content.Context;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.IOException;

/**
 * Loads Wavefront OBJ files into memory for use by the jPCT-AE 3D Engine
 *
 * Wrapper to simplify the loading of obj files from the apk assets folder
 */

public class Class_ObjLoader {
    /**
     * fScale is handed straight to Loader.loadOBJ, and passing null for the material stream loads
     * the mesh without a material file. The method returns null when the asset cannot be read, so
     * callers must check for it.
     */
    public static Object3D LoadObjectFromAsset(Context context, String strAssetName, float fScale){
        //*** the loaded object, null if loading fails
        Object3D object3D = null;
        //*** open the asset and load the object model
        try {
            //*** load the asset data as an obj script and merge its parts into one object
            object3D = Object3D.mergeAll(Loader.loadOBJ(context.getAssets().open(strAssetName),null,fScale));
            //*** check that an object has been loaded
            if (object3D != null) {
                //*** strip data that is no longer needed to save memory
                object3D.strip();
                //*** build the object into a format that can be drawn by the jPCT-AE 3D Engine
                object3D.build();
            }
        } catch (IOException ex) {
            // The exception is only printed and not rethrown, which is why the null return is the
            // only sign that loading failed.
            ex.printStackTrace();
        }
        //*** return the loaded in memory object
        return object3D;
    }
}
