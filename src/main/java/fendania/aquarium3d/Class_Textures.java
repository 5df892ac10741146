/*
 * Decodes a raw resource into a jPCT Texture and registers it under the given name in the shared
 * TextureManager. Any texture already stored under that name is replaced. Failures are logged
 * through Tools.stat and swallowed, so callers get no signal that loading failed. The stream is
 * closed in finally whether or not loading worked.
 */
package fendania.aquarium3d;

import android.content.Context;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.BitmapHelper;

import java.io.InputStream;

public class Class_Textures{

	public static void LoadTextureFromDrawable(Context context, String strTextureName, int iTexDrawable){

		InputStream inTex1 = null;
		
		try {
			inTex1 = context.getResources().openRawResource(iTexDrawable);		
			
			Texture texture = new Texture(BitmapHelper.loadImage(inTex1), false);
		
			try {

				// The contains check chooses between addTexture and replaceTexture, so loading the
				// same name twice swaps in the new texture instead of adding a second one.
				if (!TextureManager.getInstance().containsTexture(strTextureName)) {
					TextureManager.getInstance().addTexture(strTextureName, texture);
				} else {
					Tools.stat("LoadTextureFromDrawable", strTextureName + " exists, replacing");
					TextureManager.getInstance().replaceTexture(strTextureName, texture);
				}
			} catch (Exception ee) {
				Tools.stat("LoadTextureFromDrawable", "An error occurred while applying " + strTextureName + ": " + ee.getMessage());
				ee.printStackTrace();
			}
		} catch (Exception e) {
			Tools.stat("LoadTextureFromDrawable", "An error occurred while applying " + strTextureName + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (inTex1 != null) {
				try {
					inTex1.close();
				} catch (Exception ex) {
					Tools.stat("LoadTextureFromDrawable", "An error occurred in the finally step for " + strTextureName + ": " + ex.getMessage());
				}
			}
		}
	}
}
