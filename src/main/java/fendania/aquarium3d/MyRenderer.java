/*
 * Renders an animated 3D aquarium for a GL wallpaper using jPCT: a tank model with a water object
 * as its child, and boned fish cloned from per-species master groups and attached to the tank. The
 * constructor builds the world, onSurfaceChanged creates the frame buffer, and Resume reloads
 * preferences and then rebuilds the tank before the fish, because fish roots are added as tank
 * children. Each onDrawFrame advances a shared animation clock, rotates the tank to the display
 * rotation, and poses every fish from its Fish object, using a dead pose when the battery level is
 * at or below the dead threshold. The battery level, taken from the battery broadcast or fixed at
 * 70, sets both the water height and the top of the fish swim band. Flags in Class_Settings tell
 * Resume what to rebuild, and touches send every fish toward the touched point.
 */
package fendania.aquarium3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.BonesIO;

/**
 * The GL callbacks and the Pause, Resume and DoTouchEvent entry points share these fields with no
 * synchronization, so bRunning, bTankReady and bFishReady are the only guards onDrawFrame checks.
 */
public class MyRenderer implements GLWallpaperService.Renderer{
	//Android resources
	private Context context;		//get model data

	//fish objects
	private AnimatedGroup masterGoldFish;
	/**
	 * Master groups, like masterGoldFish above, are loaded by LoadFishObjectsAndTextures only
	 * while null and only when that species' count is above zero; ReinitFishObj then clones one
	 * group per fish.
	 */
	private AnimatedGroup masterClownFish;
	private AnimatedGroup masterBluetang;
	private AnimatedGroup masterClowntrigger;
	private AnimatedGroup masterPiranha;
	private AnimatedGroup masterSkel1;
	private AnimatedGroup masterSkel2;
	private AnimatedGroup masterSkel3;
	private AnimatedGroup masterSkel4;
	private AnimatedGroup masterSkel5;
	private AnimatedGroup masterGuppy;
	private AnimatedGroup masterKumanomi;
	private AnimatedGroup masterRedBetta;
	private AnimatedGroup masterSiameseTiger;
	private AnimatedGroup masterTurquoiseDiscus;
	private AnimatedGroup masterHD1;
	private AnimatedGroup masterHD2;
	private AnimatedGroup masterHD3;
	private AnimatedGroup masterHD4;
	private AnimatedGroup masterHD5;

	/**
	 * Holds every fish in the species order built by ResetFishArray; it stays null until the first
	 * ReloadFish, and several methods guard on that null.
	 */
	private Fish[] fishArray;

	//aquarium state
	private boolean bIsPreviewMode = false;
	/**
	 * Display rotation in degrees (0, 90, 180 or 270), set by CheckOrientation and turned into the
	 * tank rotation matrix each frame; being static, it is shared by every instance.
	 */
	public static int rotation = 0;
	private boolean bRunning = true;
	/**
	 * False while LoadScene swaps tank and water; onDrawFrame skips all per-frame updates until it
	 * is true again.
	 */
	private boolean bTankReady = false;
	
	/**
	 * A field rather than a local; onDrawFrame uses it both to index fishArray and to offset each
	 * fish's animation phase.
	 */
	int iFish = 0;		

	//battery values
	private float fBatteryLevel = 70f;
	/**
	 * Starts at -1 because every level BatteryPercent sets is at least 0, so the first call always
	 * counts as a change and resets the limits.
	 */
	private float fPrevBatteryLevel = -1;
	/**
	 * Vertical offset of the water object, computed in BatteryPercent as limit_y times the missing
	 * battery fraction, minus 3.
	 */
	private float fBattWaterLevelYHeight = 0;

	//aquarium size and coordinates
	private boolean bSideways = false;
	/**
	 * Orientation seen by the previous CheckOrientation; both flags start false, so a renderer
	 * created in landscape reloads the scene on its first check.
	 */
	private boolean bPrevSideways = false;

	//Landscape
	private float landscapeLimit_x = 4.7f;
	/**
	 * Swim-band sizes per orientation: the x value is passed as the horizontal limit, and the y
	 * value sets the band's bottom at half its size and, with the battery level, its top.
	 */
	private float landscapeLimit_y = 6.5f;
	
	//Portrait
	private float portraitLimit_x = 3.8f;
	private float portraitLimit_y = 15.0f;

	/**
	 * Depth range for fish, the same in both orientations, passed as the front and back limits.
	 */
	private final float Limit_zFront = 2.5f;
	private final float Limit_zBack = -3.0f;
	/**
	 * Top of the fish swim band, recomputed by ResetYLimit from the battery level so it follows
	 * the water level.
	 */
	private float Limit_yTop = 0.0f;

	//aquarium objects
	private FrameBuffer fb = null;
	/**
	 * Single world holding the tank, water and fish groups; created once in CreateWorld.
	 */
	private World world = null;
	private RGBColor back = new RGBColor(0,0,0);
	private Object3D objTank = null;
	private Object3D objWater = null;
	private Light sun = null;
	Camera cam;

	//aquarium performance
	int fps=0;
	/**
	 * Frame counters: fps counts frames since lPrev, and both restart once more than 1000 ms have
	 * passed.
	 */
	long iSecDiff=0;
	long lCurrentTime=0;
	long lPrev=0;

	//fish display and animation
	private final static int GRANULARITY = 25;
	/**
	 * Animation index passed to animateSkin; onDrawFrame sets it to 0 while the fish are dead and
	 * back to 2 when they swim.
	 */
	private int animation = 2;
	/**
	 * Position inside the animation clip in seconds, advanced in fixed GRANULARITY steps and
	 * wrapped to 0 once past ANIMATION_CLIP_TIME.
	 */
	private float animateSeconds = 0;
	private long frameTime = System.currentTimeMillis();
	/**
	 * Milliseconds not yet turned into animation steps; the remainder below GRANULARITY carries
	 * over to the next frame.
	 */
	private long aggregatedTime = 0;
	/**
	 * Multiplier on each animation step; 1 plays the clip at wall-clock pace.
	 */
	private float speed = 1f;
	private final float ANIMATION_CLIP_TIME = 1f;
	/**
	 * False while ReloadFish rebuilds fishArray, so onDrawFrame skips the fish loop.
	 */
	boolean bFishReady = false;
	
	//fish coordinates
	float[] tmpFishPos;
	/**
	 * Scratch results from the Fish getters for the fish being posed: position as x, y, z and
	 * angles around x, y, z.
	 */
	float[] tmpFishAngle;
	SimpleVector svFishPos;
	SimpleVector svNewFishPos;
	
	/**
	 * Default display of the window manager; CheckOrientation reads its rotation on each call.
	 */
	Display display;

	//Constructor
	public MyRenderer(Context cContext)
	{		
		Tools.stat("MyRenderer","ONCREATE");
		
		context = cContext;
		
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	        

		// CreateWorld ends in CheckOrientation, which reads display, so display must be set before
		// this call.
		CreateWorld();

		//finish/reset variables
		bRunning = true;
		// Both flags force the first Resume to build the tank and the fish, since CreateWorld
		// loads the scene only when it starts in landscape.
		Class_Settings.bTankRecreateRequired = true;
		Class_Settings.bFishReInitRequired = true;
	}// end constructor		     

	/**
	 * Builds the world, an equal-RGB point light and the camera reference, and loads the water
	 * texture once; every later LoadScene applies it by the name "waterTexture".
	 */
	private void CreateWorld()
	{
		Tools.stat("Render","CreateWorld()");

		world = new World();
		world.setAmbientLight(20, 20, 20);
		sun = new Light(world);
		sun.setIntensity(250, 250, 250);

		SimpleVector sv = new SimpleVector();
		sv.x = 0;
		sv.y = 0;
		sv.z = 20;
		sun.setPosition(sv);
		
		// Only the reference is kept here; onDrawFrame sets the camera position and target every
		// frame.
		cam = world.getCamera();		

		Class_Textures.LoadTextureFromDrawable(context, "waterTexture", R.raw.tex_water_trans1);
		// First orientation check; with bPrevSideways still false only a landscape start reloads
		// the scene here, and the fish helpers it calls do nothing while fishArray is null.
		CheckOrientation();				
	}	

	/**
	 * Called with the new surface size; it replaces the frame buffer, records the size for touch
	 * handling and checks the orientation again.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Tools.stat("MyRenderer","ONSURFACECHANGED");

		// A zero height is raised to 1 so the frame buffer is never built with no rows.
		if (h == 0) {
			h = 1;
		}

		// The previous buffer is disposed before the new one takes its place.
		if (fb != null) {
			fb.dispose();
		}
		fb = new FrameBuffer(gl, w, h);
		// DoTouchEvent and AttackFinger read these to map touch points onto the tank.
		Class_Settings._width = w;
		Class_Settings._height = h;

		MemoryHelper.compact();
		// A size change can come with a rotation, so the orientation is checked again and the
		// scene reloaded if landscape and portrait flipped.
		CheckOrientation();
	}	

	/**
	 * Replaces the tank and water for the current orientation and tank setting, moves any fish
	 * roots onto the new tank, and adds both objects to the world.
	 */
	private void LoadScene()
	{
		Tools.stat("Render", "LoadScene() Loading Tank and water: " + Class_Settings.iTankSelected);			

		//stop drawing until the tank is loaded
		bTankReady = false;     

		//Remove old tank
		if(objTank != null)
		{
			//Remove waterObj from tankObj
			if(objWater != null && objTank.hasChild(objWater))
			{
				// The water is detached so the discarded tank no longer carries it; new water is
				// attached to the new tank below.
				objTank.removeChild(objWater);
			}			

			//Remove tankObj from world
			if (world != null)
			{
				world.removeObject(objTank);     	      
				objTank = null;				
			}
		}

		//------------------------------------------------
		//Load tank and water objects    	

		if(bSideways)//landscape
		{
			// Landscape models have their own files and load at scale 2.0, except the hole tank at
			// 1.5; any unlisted setting gets the plain tank.
			switch(Class_Settings.iTankSelected)
			{
			case Class_Settings.TANK_PYRAMID: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "egypttank_landscape.obj", 2.0f);			break;
			case Class_Settings.TANK_ICE: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "icetank_landscape.obj", 2.0f);			break;
			case Class_Settings.TANK_ROCK: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "rocktank_landscape.obj", 2.0f);			break;
			case Class_Settings.TANK_HOLE: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "earthtank_landscape.obj", 1.5f);		break;
			default: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "tank_landscape.obj", 2.0f);			break;	
			}			
		}
		else //portrait
		{
			// Portrait loads every tank at scale 3.0.
			switch(Class_Settings.iTankSelected)
			{
			case Class_Settings.TANK_PYRAMID: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "egypttank.obj", 3.0f);	break;
			case Class_Settings.TANK_ICE: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "icetank.obj", 3.0f);	break;
			case Class_Settings.TANK_ROCK: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "rocktank.obj", 3.0f);	break;
			case Class_Settings.TANK_HOLE: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "earthtank.obj", 3.0f);	break;
			default: objTank = Class_ObjLoader.LoadObjectFromAsset(context, "tank.obj", 3.0f);		break;
			}			
		}		

		//Add tank texture to world        	
		switch(Class_Settings.iTankSelected)
		{
		// Each tank's texture is registered under the same name "tankTexture", so setTexture below
		// takes whichever one was just loaded.
		case Class_Settings.TANK_PYRAMID: Class_Textures.LoadTextureFromDrawable(context, "tankTexture", R.raw.tex_egypttank);		break;
		case Class_Settings.TANK_ICE: Class_Textures.LoadTextureFromDrawable(context, "tankTexture", R.raw.tex_ice);				break;
		case Class_Settings.TANK_ROCK: Class_Textures.LoadTextureFromDrawable(context, "tankTexture", R.raw.tex_rock);				break;
		case Class_Settings.TANK_HOLE: Class_Textures.LoadTextureFromDrawable(context, "tankTexture", R.raw.tex_earth);			break;
		default: Class_Textures.LoadTextureFromDrawable(context, "tankTexture", R.raw.tex_aquarium);		break;
		}

		objTank.setTexture("tankTexture");
		// The tank turns about the origin, the same point the camera looks at, when onDrawFrame
		// sets its rotation matrix.
		objTank.setRotationPivot(Class_Settings.svZeroVector);	

		//Remove old water
		if(objWater != null && world != null)
		{
			try
			{
				world.removeObject(objWater);
			}
			catch(Exception ex)
			{
				//ignore failures removing the old water
			}
		}

		//Add water object and texture
		if(bSideways)
		{
			// Water loads at scale 2.0 in both orientations; only the model file differs.
			objWater = Class_ObjLoader.LoadObjectFromAsset(context, "water_landscape.obj", 2.0f);
		}
		else
		{
			objWater = Class_ObjLoader.LoadObjectFromAsset(context, "water.obj",2.0f);
			
		}		
		objWater.setTexture("waterTexture");
		// Marks the water as a transparent object at level 4 so what lies behind it can still be
		// seen.
		objWater.setTransparency(4);

		//Set water as tank child
		objTank.addChild(objWater);
		// Fish already built move onto the new tank; ReinitFishObj attaches those it builds.
		if(fishArray != null)
			for(Fish fish : fishArray)
				if(fish != null && fish.animGroup != null)
					objTank.addChild(fish.animGroup.getRoot());
		// Both objects go into the world; as a child, the water also takes on the tank's rotation
		// and translation.
		world.addObject(objTank);
		world.addObject(objWater);
	
		// Updates resume only after both objects are in the world.
		bTankReady = true;
	}

	/**
	 * Advances the animation clock and frame counter, places the camera, tank, fish and water,
	 * then renders; the update block runs only while running with a tank loaded, but the scene is
	 * drawn on every call.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		try
		{
			if(bRunning && bTankReady)
			{
				lCurrentTime = System.currentTimeMillis();
				// Time since the current fps window started.
				iSecDiff = lCurrentTime-lPrev;

				aggregatedTime += lCurrentTime - frameTime;
				frameTime = lCurrentTime;
				// A gap over one second, such as after a pause, is dropped instead of
				// fast-forwarding the animation.
				if (aggregatedTime > 1000) {
					aggregatedTime = 0;
				}
				// Whole 25 ms steps become animation time: 60 ms pending gives two steps, adding
				// 0.05 s at speed 1, and keeps 10 ms for the next frame.
				while (aggregatedTime > GRANULARITY) {
					aggregatedTime -= GRANULARITY;
					animateSeconds += 0.001f * GRANULARITY * speed;
				}

				//reset fps check to restart performance counter
				if (iSecDiff > 1000)
				{				
					fps = 0;
					lPrev = lCurrentTime;
				}
				fps++;						

				// Camera placement is read from Class_Settings every frame, so changes apply
				// without rebuilding the world.
				cam.setPosition(Class_Settings.svCamPosition);
				cam.lookAt(Class_Settings.svZeroVector);			

				//Rotate tank
				if(objTank != null)
				{
					// The tank and its children, the water and the fish roots, turn together to
					// the current display rotation.
					objTank.setRotationMatrix(Class_OrientationManager.getRotationMatrix(rotation));	
				}

				// The clip loops after ANIMATION_CLIP_TIME; while animation is 0 the clock is held
				// at 0.
				if(animation > 0) {
					if (animateSeconds > ANIMATION_CLIP_TIME) {
						animateSeconds = 0f;
					}
				}
				else {
					animateSeconds = 0f;
				}	        

				//Render and move fish
				if(bFishReady)
				{
					for(iFish = 0;  iFish < fishArray.length; iFish++)
					{
						//if alive then swim else stay dead (surface water)
						if (fishArray[iFish] != null) 
						{
							// Fish swim only while the level is above the dead threshold; the
							// battery receiver never sets it lower, so the dead state means the
							// level sits at the threshold. Each fish's clip position is offset by
							// 0.3 per index and wrapped: with animateSeconds at 0.5, fish 2 plays
							// at (0.5 + 0.6) % 1 = 0.1.
							if(fBatteryLevel > Class_Settings.BATT_LEVEL_DEAD_FISH)
							{
								//animate skin and get the new fish position
								fishArray[iFish].animGroup.animateSkin(((animateSeconds + (iFish * 0.3f)) % ANIMATION_CLIP_TIME)/ ANIMATION_CLIP_TIME, animation);

								// Position is asked for with the frame time, so each fish's path
								// follows wall-clock time, not the animation clock.
								tmpFishPos = fishArray[iFish].GetFishPos(lCurrentTime);
								tmpFishAngle = fishArray[iFish].GetFishAngle();
								// Setting 2 here restores swimming for the next fish and frame
								// once the dead phase ends.
								animation = 2;//restore animation after the dead state
							}
							else
							{
								//no animation							
								animation = 0;

								//get fish dead position without animation  
								tmpFishPos = fishArray[iFish].GetDeadFishPos(lCurrentTime);
								// Dead fish take a separate position and angle, and no skin
								// animation runs for them.
								tmpFishAngle = fishArray[iFish].GetDeadFishAngle();
							}		
							
							// Translation and rotation are cleared first so each frame sets an
							// absolute pose instead of adding to the last one.
							fishArray[iFish].animGroup.getRoot().clearTranslation();
							fishArray[iFish].animGroup.getRoot().translate(new SimpleVector(tmpFishPos[0], tmpFishPos[1], tmpFishPos[2]));
							fishArray[iFish].animGroup.getRoot().clearRotation();	
							// A half-turn about y comes first, then the fish's own x, y and z
							// angles, all relative to the tank.
							fishArray[iFish].animGroup.getRoot().rotateY((float)Math.PI);
							// Fish angles are in degrees; fToRadians is π/180. For example, 90°
							// becomes about 1.5708 radians.
							fishArray[iFish].animGroup.getRoot().rotateX(tmpFishAngle[0] * Class_Settings.fToRadians);
							fishArray[iFish].animGroup.getRoot().rotateY(tmpFishAngle[1] * Class_Settings.fToRadians);
							fishArray[iFish].animGroup.getRoot().rotateZ(tmpFishAngle[2] * Class_Settings.fToRadians);						
							// Scale is the size setting over 10: a size of 5 draws the fish at
							// half the model size.
							fishArray[iFish].animGroup.getRoot().setScale(fishArray[iFish].GetFishSize()/10.0f);
						}
					}//for loop
				}//if bFishReady

				//Move water only
				if(objWater != null)
				{
					// Cleared and then set, so the water sits exactly fBattWaterLevelYHeight along
					// y.
					objWater.clearTranslation();
					objWater.translate(0, fBattWaterLevelYHeight, 0);
				}	      
			}

			//Render world
			fb.clear(back);
			// Runs whether or not the updates ran, so a paused renderer still draws its last posed
			// scene.
			world.renderScene(fb);
			world.draw(fb);

			//draw image
			fb.display();
		}
		catch(Exception ex)
		{
			//ignore render errors
		}

	}//end ondrawframe

	/**
	 * Reads the orientation and display rotation; when landscape and portrait flip it reloads the
	 * scene and re-applies battery, limits and speeds for the new orientation.
	 */
	private void CheckOrientation()
	{
		bSideways = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// Limit_yTop depends on orientation, so it is recomputed before any fish limits use it.
		ResetYLimit();

		Tools.stat("CheckOrientation", "Limit_yTop: " + Limit_yTop);

		if(bPrevSideways != bSideways)
		{				
			Tools.stat("CheckOrientation", "ORIENTATION CHANGED ---------------------------------");

			// Tank and water models differ per orientation, so both are reloaded.
			LoadScene();
			// Recomputes the water height for the new orientation's y size; with battery tracking,
			// that happens when the broadcast arrives.
			BatteryPercent();			

			// Fish limits and speeds are re-applied; both do nothing while fishArray is null.
			ResetFishCoordLimits();			
			ReloadFishSpeeds();
		}
		
		Tools.stat("CheckOrientation", "running: " + bRunning + ", ROTATION = " + rotation + ", bSideways: " + bSideways 
				+ ", bPrevSideways: " + bPrevSideways);

		// Stored after the comparison, so the next call reacts only to a further flip.
		bPrevSideways = bSideways;

		// The rotation is read on every call, even without a flip, because a 180-degree turn keeps
		// the orientation but changes the rotation.
		switch (display.getRotation()) 
		{
		case Surface.ROTATION_0:
			rotation = 0; break;
		case Surface.ROTATION_90:
			rotation = 90; break;
		case Surface.ROTATION_180:
			rotation = 180; break;
		case Surface.ROTATION_270:
			rotation = 270; break;
		// Any other value leaves the previous rotation in place.
		default: break;
		}	    
		Tools.stat("CheckOrientation", "running: " + bRunning + ", ROTATION = " + rotation);
	}

	/**
	 * Sets the swim-band top as limit_y/2 minus limit_y times the level fraction, so a lower
	 * battery pushes the top toward the bottom at limit_y/2.
	 */
	private void ResetYLimit()
	{		
		// Landscape at 70% gives 3.25 - 4.55 = -1.3.
		if(bSideways)
		{
			//Move limit to water level
			Limit_yTop = (landscapeLimit_y/2.0f)-(landscapeLimit_y * (fBatteryLevel/100.0f));
		}
		else
		{
			// Portrait at 70% gives 7.5 - 10.5 = -3.0; at 30% it gives 3.0, narrowing the band
			// toward its bottom at 7.5.
			Limit_yTop = (portraitLimit_y/2.0f)-(portraitLimit_y * (fBatteryLevel/100.0f));
		}

		Tools.stat("ResetYLimit", "fBatteryLevel: " + fBatteryLevel);
	}

	/**
	 * For each species with a count above zero and no master yet, loads its boned group from a raw
	 * resource, registers its texture under a species name and applies that texture to every mesh;
	 * masters already loaded are kept.
	 */
	private void LoadFishObjectsAndTextures()
	{
		Tools.stat("MyRenderer", "LoadFishObjects and textures");

		if(Class_Settings.FISH_COUNT1 > 0 && masterGoldFish == null)
		{
			try {				
				// A group that fails to load is reported and stays null; the other species still
				// load.
				masterGoldFish = BonesIO.loadGroup(context.getResources().openRawResource(R.raw.goldfish));
				// The name registered here is the one setTexture uses in the loop below.
				Class_Textures.LoadTextureFromDrawable(context, "goldfish", R.raw.tex_goldfish);	    	      
				for (Animated3D o3d : masterGoldFish) {
					o3d.setTexture("goldfish");			    
				}	        

			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}

		// Same pattern as the goldfish: load the group, register its texture, then texture every
		// mesh.
		if(Class_Settings.FISH_COUNT2 > 0 && masterClownFish == null)
		{
			try {
				masterClownFish = BonesIO.loadGroup(context.getResources().openRawResource(R.raw.clownfish));

				Class_Textures.LoadTextureFromDrawable(context, "clownfish", R.raw.tex_clownfish);	    	      
				for (Animated3D o3d : masterClownFish) {
					o3d.setTexture("clownfish");			    
				}
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT3 > 0 && masterBluetang == null)
		{
			try {
				masterBluetang = BonesIO.loadGroup(context.getResources().openRawResource(R.raw.bluetang));
				Class_Textures.LoadTextureFromDrawable(context, "bluetang", R.raw.tex_bluetang);	    	      
				for (Animated3D o3d : masterBluetang) {
					o3d.setTexture("bluetang");			    
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT4 > 0 && masterClowntrigger == null)
		{
			try {
				masterClowntrigger =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.clowntriggerfish));	    	      
				Class_Textures.LoadTextureFromDrawable(context, "clowntrigger", R.raw.tex_clowntriggerfish);  	     	      	      
				for (Animated3D o3d : masterClowntrigger) {
					o3d.setTexture("clowntrigger");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT5 > 0 && masterPiranha == null)
		{
			try {
				masterPiranha =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.piranha));
				Class_Textures.LoadTextureFromDrawable(context, "piranha", R.raw.tex_piranha);  	     	      	      
				for (Animated3D o3d : masterPiranha) {
					o3d.setTexture("piranha");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		// The five skeleton masters use counts 6 to 10 and follow the same pattern.
		if(Class_Settings.FISH_COUNT6 > 0 && masterSkel1 == null)
		{
			try {
				masterSkel1 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.skel1));
				Class_Textures.LoadTextureFromDrawable(context, "skel1", R.raw.tex_skel1);
				for (Animated3D o3d : masterSkel1) {
					o3d.setTexture("skel1");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT7 > 0 && masterSkel2 == null)
		{
			try {
				masterSkel2 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.skel2));
				Class_Textures.LoadTextureFromDrawable(context, "skel2", R.raw.tex_skel2);
				for (Animated3D o3d : masterSkel2) {
					o3d.setTexture("skel2");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT8 > 0 && masterSkel3 == null)
		{
			try {
				masterSkel3 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.skel3));
				Class_Textures.LoadTextureFromDrawable(context, "skel3", R.raw.tex_skel3);
				for (Animated3D o3d : masterSkel3) {
					o3d.setTexture("skel3");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT9 > 0 && masterSkel4 == null)
		{
			try {
				masterSkel4 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.skel4));

				Class_Textures.LoadTextureFromDrawable(context, "skel4", R.raw.tex_skel4);
				for (Animated3D o3d : masterSkel4) {
					o3d.setTexture("skel4");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT10 > 0 && masterSkel5 == null)
		{
			try {
				masterSkel5 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.skel5));

				Class_Textures.LoadTextureFromDrawable(context, "skel5", R.raw.tex_skel5);
				for (Animated3D o3d : masterSkel5) {
					o3d.setTexture("skel5");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT11 > 0 && masterGuppy == null)
		{
			try {
				masterGuppy =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.guppy2));

				Class_Textures.LoadTextureFromDrawable(context, "guppy", R.raw.tex_guppy);
				for (Animated3D o3d : masterGuppy) {
					o3d.setTexture("guppy");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT12 > 0 && masterKumanomi == null)
		{
			try {
				masterKumanomi =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.kumanomi));

				Class_Textures.LoadTextureFromDrawable(context, "kumanomi", R.raw.tex_kumanomi);
				for (Animated3D o3d : masterKumanomi) {
					o3d.setTexture("kumanomi");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT13 > 0 && masterRedBetta == null)
		{
			try {
				masterRedBetta =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.redbetta));

				Class_Textures.LoadTextureFromDrawable(context, "redbetta", R.raw.tex_redbetta);
				for (Animated3D o3d : masterRedBetta) {
					o3d.setTexture("redbetta");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT14 > 0 && masterSiameseTiger == null)
		{
			try {
				masterSiameseTiger =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.siamesetiger));

				Class_Textures.LoadTextureFromDrawable(context, "siamesetiger", R.raw.tex_siamestiger);
				for (Animated3D o3d : masterSiameseTiger) {
					o3d.setTexture("siamesetiger");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT15 > 0 && masterTurquoiseDiscus == null)
		{
			try {
				masterTurquoiseDiscus =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.turquoisediscus));

				Class_Textures.LoadTextureFromDrawable(context, "turquoisediscus", R.raw.tex_turquoisediscus);
				for (Animated3D o3d : masterTurquoiseDiscus) {
					o3d.setTexture("turquoisediscus");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		// The HD masters use counts 16 to 20 and follow the same pattern with their own resources
		// and texture names.
		if(Class_Settings.FISH_COUNT16 > 0 && masterHD1 == null)
		{
			try {
				masterHD1 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.asiaarowana));

				Class_Textures.LoadTextureFromDrawable(context, "asiaarowana", R.raw.tex_asiaarowana);
				for (Animated3D o3d : masterHD1) {
					o3d.setTexture("asiaarowana");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT17 > 0 && masterHD2 == null)
		{
			try {
				masterHD2 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.demekin));

				Class_Textures.LoadTextureFromDrawable(context, "demekin", R.raw.tex_demekin);
				for (Animated3D o3d : masterHD2) {
					o3d.setTexture("demekin");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT18 > 0 && masterHD3 == null)
		{
			try {
				masterHD3 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.haze));

				Class_Textures.LoadTextureFromDrawable(context, "haze", R.raw.tex_haze);
				for (Animated3D o3d : masterHD3) {
					o3d.setTexture("haze");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		if(Class_Settings.FISH_COUNT19 > 0 && masterHD4 == null)
		{
			try {
				masterHD4 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.kelpbass));

				Class_Textures.LoadTextureFromDrawable(context, "kelpbass", R.raw.tex_kelpbass);
				for (Animated3D o3d : masterHD4) {
					o3d.setTexture("kelpbass");	
				}	     	        
			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		}

		// A species whose count is zero keeps its master null, and ReinitFishObj makes no clone of
		// it because ResetFishArray creates no Fish of that type.
		if(Class_Settings.FISH_COUNT20 > 0 && masterHD5 == null)
		{
			try {
				masterHD5 =  BonesIO.loadGroup(context.getResources().openRawResource(R.raw.rantyu));

				Class_Textures.LoadTextureFromDrawable(context, "rantyu", R.raw.tex_rantyu);
				for (Animated3D o3d : masterHD5) {
					o3d.setTexture("rantyu");	
				}	     

			} catch (ClassNotFoundException e) {    	 
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 			
		} 
	}

	/**
	 * Only logs; the frame buffer is created in onSurfaceChanged, which supplies the size.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Tools.stat("Renderer", "ONSurfaceCreated");
	}	

	/**
	 * Scroll offsets are ignored, so the scene does not move when they change.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {}

	/**
	 * Only stops the per-frame updates; the world and fish stay loaded for Resume, and frames are
	 * still drawn.
	 */
	public void Pause(){
		Tools.stat("Renderer", "PAUSE------");
		bRunning = false;		
	}

	/**
	 * Reloads preferences and rebuilds what they flagged: battery and orientation first, then the
	 * tank, then the fish, since fish roots attach to the current tank. Limits and speeds come
	 * last so they reach any newly built fish.
	 */
	public void Resume(){
		Tools.stat("MyRenderer", "ON RESUME------");
		Tools.stat("Resume", "bFishReInitRequired: " + Class_Settings.bFishReInitRequired);

		//settings may have changed, reload them
		Class_Settings.ReloadPrefs(context);

		//reset animation timing
		frameTime = System.currentTimeMillis();
		// With frameTime set to now and nothing pending, the paused time is not turned into
		// animation.
		aggregatedTime = 0;

		// Battery runs before CheckOrientation; if the orientation flipped, CheckOrientation calls
		// it again.
		BatteryPercent();        
		CheckOrientation(); 

		//first recreate tank then check fish settings
		if(Class_Settings.bTankRecreateRequired)
		{
			Class_Settings.bTankRecreateRequired = false;
			LoadScene();

			if(bIsPreviewMode){Class_Settings.bTankRecreateRequired = true;}//recreate tank again next time for preview screen
		}		 

		// A null fishArray, as on the first resume, forces a full rebuild even when the flag is
		// clear.
		if(Class_Settings.bFishReInitRequired || fishArray == null)
		{
			Tools.stat("OnResume", "ReInitializing fish");

			Class_Settings.bFishReInitRequired = false;	
			// ReloadFish builds each fish with the current size setting, so a pending size update
			// is cleared as well.
			Class_Settings.bFishSizeReInitRequired = false;
			ReloadFish();

			if(bIsPreviewMode){Class_Settings.bFishReInitRequired = true;}//auto reinitialize fish for preview screen
		}
		else if(Class_Settings.bFishSizeReInitRequired)
		{
			Class_Settings.bFishSizeReInitRequired = false;
			ReloadFishSizes();

			if(bIsPreviewMode){Class_Settings.bFishSizeReInitRequired = true;}//auto reinitialize fish for preview screen
		}

		// Runs after any rebuild so newly built fish get the current swim box and speed range.
		ResetFishCoordLimits();
		ReloadFishSpeeds();//Reset fish speeds to latest settings

		// Updates resume only after every step above has finished.
		bRunning = true;
	}

	/**
	 * Copies each fish's species size setting onto it; a type matching no branch keeps its size.
	 */
	private void ReloadFishSizes()
	{
		if (fishArray != null)
		{
			for (int i=0; i<fishArray.length; i++)
			{
				if(fishArray[i].GetType() == Class_Settings.FISH_GOLDFISH)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize1);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNFISH)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize2);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_BLUETANG)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize3);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNTRIGGER)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize4);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_PIRANHA)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize5);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL1)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize6);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL2)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize7);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL3)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize8);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL4)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize9);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL5)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize10);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL1_GUPPY)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize11);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL2_KUMANOMI)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize12);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL3_REDBETTA)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize13);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL4_SIAMESETIGER)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize14);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL5_TURQUOISEDISCUS)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize15);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD1)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize16);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD2)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize17);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD3)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize18);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD4)
				{
					fishArray[i].SetFishSize(Class_Settings.iFishSize19);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD5)				
				{					
					fishArray[i].SetFishSize(Class_Settings.iFishSize20);
				}				
			}
		}
	}

	/**
	 * Turns each species' speed range into a time range where more speed means less time: with
	 * FISH_SPEED_MAX_1 at 10 and FISH_SPEED_MIN_1 at 2, goldfish get fTimeToDistMin 6000 and
	 * fTimeToDistMax 14000.
	 */
	private void ReloadFishSpeeds()
	{
		//faster = less time to reach a destination
		if (fishArray != null)
		{
			for (int i=0; i<fishArray.length; i++)
			{
				if(fishArray[i].GetType() == Class_Settings.FISH_GOLDFISH)
				{
					// The maximum speed gives the minimum time and the minimum speed the maximum
					// time, so the time minimum stays at or below the maximum whenever the speed
					// settings are in order.
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_1*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_1*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNFISH)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_2*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_2*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_BLUETANG)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_3*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_3*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNTRIGGER)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_4*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_4*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_PIRANHA)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_5*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_5*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL1)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_6*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_6*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL2)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_7*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_7*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL3)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_8*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_8*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL4)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_9*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_9*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL5)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_10*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_10*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL1_GUPPY)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_11*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_11*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL2_KUMANOMI)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_12*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_12*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL3_REDBETTA)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_13*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_13*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL4_SIAMESETIGER)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_14*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_14*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL5_TURQUOISEDISCUS)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_15*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_15*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD1)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_16*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_16*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD2)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_17*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_17*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD3)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_18*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_18*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD4)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_19*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_19*1000);
				}
				else if(fishArray[i].GetType() == Class_Settings.FISH_HD5)
				{
					fishArray[i].fTimeToDistMin = 16000-(Class_Settings.FISH_SPEED_MAX_20*1000);
					fishArray[i].fTimeToDistMax = 16000-(Class_Settings.FISH_SPEED_MIN_20*1000);
				}
			}			
		}
	}

	/**
	 * Rebuilds all fish: first the array from the current counts, then their animated groups in
	 * the world.
	 */
	private void ReloadFish()
	{
		// Cleared first so onDrawFrame skips the fish loop while fishArray is replaced.
		bFishReady = false;

		// ResetFishArray must come first, because ReinitFishObj clones groups for the Fish objects
		// it creates.
		ResetFishArray();
		ReinitFishObj();

		bFishReady = true;
	}
	
	/**
	 * Loads any needed masters, then clones one animated group per fish by type, adds it to the
	 * world and attaches its root to the tank; LoadScene must already have set objTank.
	 */
	private void ReinitFishObj()
	{
		LoadFishObjectsAndTextures();
		
		if(world != null)
		{
			Tools.stat("ReinitFishObj", "fishPositionArray Len: "+fishArray.length);
			
			for(int i=0; i<fishArray.length; i++)
			{
				if(fishArray[i] != null)
				{	
					if(fishArray[i].GetType() == Class_Settings.FISH_GOLDFISH)
					{
						// Each fish gets its own clone, so its skin animation and pose are set
						// apart from the other fish.
						fishArray[i].animGroup = masterGoldFish.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNFISH)
					{						
						fishArray[i].animGroup = masterClownFish.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_BLUETANG)
					{
						fishArray[i].animGroup = masterBluetang.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_CLOWNTRIGGER)
					{
						fishArray[i].animGroup = masterClowntrigger.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_PIRANHA)
					{
						fishArray[i].animGroup = masterPiranha.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL1)
					{
						fishArray[i].animGroup = masterSkel1.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL2)
					{
						fishArray[i].animGroup = masterSkel2.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL3)
					{
						fishArray[i].animGroup = masterSkel3.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL4)
					{
						fishArray[i].animGroup = masterSkel4.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_SKEL5)
					{
						fishArray[i].animGroup = masterSkel5.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL1_GUPPY)
					{
						fishArray[i].animGroup = masterGuppy.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL2_KUMANOMI)
					{
						fishArray[i].animGroup = masterKumanomi.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL3_REDBETTA)
					{
						fishArray[i].animGroup = masterRedBetta.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL4_SIAMESETIGER)
					{
						fishArray[i].animGroup = masterSiameseTiger.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_TROPICAL5_TURQUOISEDISCUS)
					{
						fishArray[i].animGroup = masterTurquoiseDiscus.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_HD1)
					{
						fishArray[i].animGroup = masterHD1.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_HD2)
					{
						fishArray[i].animGroup = masterHD2.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_HD3)
					{
						fishArray[i].animGroup = masterHD3.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_HD4)
					{
						fishArray[i].animGroup = masterHD4.clone(false);
					}
					else if(fishArray[i].GetType() == Class_Settings.FISH_HD5)				
					{
						fishArray[i].animGroup = masterHD5.clone(false);			
					}
					
					// A type matching none of the branches leaves animGroup null, and that fish is
					// not added.
					if(fishArray[i].animGroup != null)
					{	
						fishArray[i].animGroup.addToWorld(world);
						// As tank children, fish positions are in the tank's space and turn with
						// the tank.
						objTank.addChild(fishArray[i].animGroup.getRoot());
					} 
				}		        
			}

		}//end if world != null
	}

	/**
	 * Gives each fish its swim box: the x limit, Limit_yTop as top, half the y size as bottom, and
	 * the fixed z range; portrait at 70% battery gives 3.8, -3.0, 7.5, 2.5 and -3.0.
	 */
	private void ResetFishCoordLimits()
	{	
		Tools.stat("ResetFishCoordLimit", "Limit_yTop: " + Limit_yTop);		

		if(fishArray != null)
		{
			for(int k=0; k<fishArray.length; k++)
			{
				if(fishArray[k] != null)
				{
					fishArray[k].SetCoordLimits(bSideways ? landscapeLimit_x : portraitLimit_x,//xEnd
							Limit_yTop,//yTop
							(bSideways ? landscapeLimit_y : portraitLimit_y)/2.0f,//yBottom
							Limit_zFront,Limit_zBack);
				}
			}
		}
	}	

	/**
	 * Takes the old fish groups out of the world, then rebuilds fishArray species by species from
	 * the count and size settings.
	 */
	private void ResetFishArray()
	{
		//reset fish objects
		if(fishArray != null)
		{
			for (int i=0; i<fishArray.length; i++)
			{			
				if(fishArray[i].animGroup != null)
				{							
					fishArray[i].animGroup.removeFromWorld(world);			
					fishArray[i].animGroup = null;
				}					
			}
		} 

		// Starts empty so each call below appends; the order of these calls fixes the species
		// order in fishArray.
		fishArray = new Fish[0];

		GenerateAppendToFishArray(Class_Settings.FISH_COUNT1, Class_Settings.FISH_GOLDFISH, Class_Settings.iFishSize1);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT2, Class_Settings.FISH_CLOWNFISH, Class_Settings.iFishSize2);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT3, Class_Settings.FISH_BLUETANG, Class_Settings.iFishSize3);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT4, Class_Settings.FISH_CLOWNTRIGGER, Class_Settings.iFishSize4);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT5, Class_Settings.FISH_PIRANHA, Class_Settings.iFishSize5);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT6, Class_Settings.FISH_SKEL1, Class_Settings.iFishSize6);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT7, Class_Settings.FISH_SKEL2, Class_Settings.iFishSize7);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT8, Class_Settings.FISH_SKEL3, Class_Settings.iFishSize8);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT9, Class_Settings.FISH_SKEL4, Class_Settings.iFishSize9);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT10, Class_Settings.FISH_SKEL5, Class_Settings.iFishSize10);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT11, Class_Settings.FISH_TROPICAL1_GUPPY, Class_Settings.iFishSize11);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT12, Class_Settings.FISH_TROPICAL2_KUMANOMI, Class_Settings.iFishSize12);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT13, Class_Settings.FISH_TROPICAL3_REDBETTA, Class_Settings.iFishSize13);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT14, Class_Settings.FISH_TROPICAL4_SIAMESETIGER, Class_Settings.iFishSize14);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT15, Class_Settings.FISH_TROPICAL5_TURQUOISEDISCUS, Class_Settings.iFishSize15);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT16, Class_Settings.FISH_HD1, Class_Settings.iFishSize16);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT17, Class_Settings.FISH_HD2, Class_Settings.iFishSize17);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT18, Class_Settings.FISH_HD3, Class_Settings.iFishSize18);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT19, Class_Settings.FISH_HD4, Class_Settings.iFishSize19);
		GenerateAppendToFishArray(Class_Settings.FISH_COUNT20, Class_Settings.FISH_HD5, Class_Settings.iFishSize20);
	}	

	//Append to master fishArray
	public void GenerateAppendToFishArray(int iCount, int iFishType, int iFishSize){
		// Counts of zero or below add nothing. Fish indices restart at 0 for each species: two
		// goldfish then three clownfish are built with 0, 1 and then 0, 1, 2.
		if(iCount > 0)
		{
		  Fish[] tmpfishArray = new Fish[iCount];
		  for(int i=0; i<iCount; i++)
		  {				
			tmpfishArray[i] = new Fish(i, iFishType, iFishSize);
		  }
		  
		  fishArray = Class_ArrayTools.concatFish(fishArray,tmpfishArray);
		}
	}	
	
	/**
	 * With a 1920-pixel height, touches with y up to 1536 move the fish and lower ones are
	 * ignored.
	 */
	@Override
	public void DoTouchEvent(MotionEvent event)
	{
		//ignore touches in the bottom fifth of the screen
		if(Class_Settings.bTouchEvents && event.getY() <= Class_Settings._height * 0.80)
		{
			AttackFinger(event.getX(), event.getY());
		}
	}

	/**
	 * Sends every fish toward the touched screen point, giving each the screen size and the
	 * orientation's x and y limits for the conversion.
	 */
	private void AttackFinger(float x, float y)
	{
		for(int i=0; i<fishArray.length; i++)
		{
			fishArray[i].setDestination(x,y, Class_Settings._width,	Class_Settings._height,				                                
					(bSideways ? landscapeLimit_x : portraitLimit_x), (bSideways ? landscapeLimit_y : portraitLimit_y));
		}		

	}

	/**
	 * Sets fBatteryLevel and the water height from the battery broadcast or from a fixed 70,
	 * resetting the y limit and the fish limits whenever the level changes.
	 */
	private void BatteryPercent()
	{
		if(Class_Settings.bUseWaterBatteryLevel)
		{
			// A one-shot receiver: it unregisters itself on its first broadcast, so each
			// BatteryPercent call reads the level once.
			BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					try{
						// This context is the onReceive parameter, not the renderer field; a
						// failed unregister throws IllegalArgumentException, caught below, and
						// skips the update.
						context.unregisterReceiver(this);
						int rawlevel = intent.getIntExtra("level", -1);
						int scale = intent.getIntExtra("scale", -1);

						// Missing extras come back as -1 and leave the previous level in place.
						if(rawlevel >= 0 && scale > 0)
						{
							// Integer division: level 45 of scale 50 gives 4500 / 50 = 90.
							fBatteryLevel = (rawlevel * 100) / scale;
						}

						Tools.stat("BATTERY--------", "level: " + fBatteryLevel + "%");				        

						//min 30%
						if(fBatteryLevel < Class_Settings.BATT_LEVEL_DEAD_FISH)
						{
							fBatteryLevel = Class_Settings.BATT_LEVEL_DEAD_FISH;
						}

						//only change when battery percent changes
						if(fPrevBatteryLevel != fBatteryLevel)     					
						{
							fPrevBatteryLevel = fBatteryLevel;
							Tools.stat("BATTERY", "Battery changed so resetting fish limits: " + fBatteryLevel);
							ResetYLimit();

							ResetFishCoordLimits();
						}         		

						// The water offset is limit_y times the missing fraction minus 3: portrait
						// at 70% gives 15 × 0.30 - 3 = 1.5, and 100% gives -3.
						fBattWaterLevelYHeight = (100-fBatteryLevel);
						fBattWaterLevelYHeight = (bSideways ? landscapeLimit_y : portraitLimit_y) * (fBattWaterLevelYHeight/100.0f) - 3.0f;


					}catch(IllegalArgumentException ex)
					{
						Tools.stat("Battery Update","An error occurred when receiving battery information");
					}
				}
			};
			IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);                       
			// The battery-changed broadcast is sticky, so registering delivers the current level
			// without waiting for a change.
			this.context.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
		}
		else
		{
			// Without battery tracking the level is fixed at 70, so the limits reset only when the
			// previous level differs, as on the first call.
			fBatteryLevel = 70.0f;

			//only change when battery percent changes
			if(fPrevBatteryLevel != fBatteryLevel)     					
			{
				fPrevBatteryLevel = fBatteryLevel;
				Tools.stat("BATTERY", "Battery changed so resetting fish limits: " + fBatteryLevel);
				ResetYLimit();

				ResetFishCoordLimits();
			}

			// Same water formula as the receiver: landscape at 70 gives 6.5 × 0.30 - 3 = -1.05.
			fBattWaterLevelYHeight = (100-fBatteryLevel);
			fBattWaterLevelYHeight = (bSideways ? landscapeLimit_y : portraitLimit_y) * (fBattWaterLevelYHeight/100.0f) - 3.0f;

		}
	}

	@Override
	public void CleanUp()
	{
		Destroy();
	}	

	/**
	 * Stops updates and drops the renderer's references to the listed masters, the fish array, the
	 * display, the tank and the water.
	 */
	public void Destroy()
	{
		Tools.stat("MyRenderer", "DESTROY");

		// Goes false first so onDrawFrame stops its updates before the references are cleared.
		bRunning = false;

		masterGoldFish = null;
		masterClownFish = null;
		masterBluetang = null;
		fishArray = null;

		display = null;

		objTank = null;
		objWater = null;
		
	}

	/**
	 * In preview mode Resume raises the rebuild flags again after using them, so each preview
	 * resume rebuilds the tank and fish.
	 */
	@Override
	public void setPreviewMode(boolean bMode) {
		bIsPreviewMode = bMode;
	}	
}
