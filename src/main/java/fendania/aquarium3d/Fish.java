package fendania.aquarium3d;

import java.util.Calendar;
import java.util.Random;

import raft.jpct.bones.AnimatedGroup;

/**
 * Moves one fish between random points inside the limits from SetCoordLimits, one timed leg at a
 * time. The position and angle getters return the same arrays on every call, so callers must copy
 * any values they keep.
 */
public class Fish 
{
	private int iFishType=0;//one of the Class_Settings.FISH_ ids
	public long lStartTime=0;
	public float fFishTimeToDest=0;
	public AnimatedGroup animGroup=null;
	public float fTimeToDistMin=1000;
	public float fTimeToDistMax=10000;
	private float MAX_XPOS=0;
	private float MAX_YPOSTOP=0;
	private float MAX_YPOSBOTTOM=0;
	private float MAX_ZPOSBACK=0;
	private float MAX_ZPOSFRONT=0;
	
	private float xpos;
	private float ypos;
	private float zpos;
	
	private float xpos_dest;
	private float ypos_dest;
	private float zpos_dest;
	
	int iPosCount=0;
	private float fTimeToDestRatio;
	private float ySign=1.0f;

	//variables for death method
	private float xposdead_dest=0;
	private float yposdead_dest=0;
	private float zposdead_dest=0;
	boolean bDeadFishAngleSet = false;
	float fDeadFishZAngle = 0;
	Random mRandom=new Random();

	private float[] fFishPos;
	private float[] fFishAngle;
	private float[] fFishDest;

	private float xangle, yangle, zangle;
	
	private float fFishSize;
	

	/**
	 * All limits are still zero when the first leg is chosen here, so that leg's destination is
	 * the origin. Later legs use the limits from SetCoordLimits.
	 */
	public Fish(int _id, int _iFishType, float _fFishSize)
	{
		iFishType=_iFishType;				
		bDeadFishAngleSet=false;
		fFishPos=new float[]{0.0f,0.0f,0.0f};
		fFishAngle=new float[]{0,0,0};
		fFishDest=new float[]{0.0f,0.0f,0.0f};
		xangle=0;
		yangle=0;
		zangle=0;
		fFishSize = _fFishSize;
		
		InitCoords();
		SetNextDestinationAndSpeed();
	}
	private void InitCoords()
	{
		xpos=0;
		ypos=0;
		zpos=0;
		xpos_dest=0;
		ypos_dest=0;
		zpos_dest=0;
	}
	public void SetStartTime()
	{
		lStartTime=Calendar.getInstance().getTimeInMillis();
	}
	
	public void SetNextDestinationAndSpeed()
	{
		SetStartTime();
		
		// The old destination becomes the new start, so consecutive legs join without a jump.
		xpos=xpos_dest;
		ypos=ypos_dest;
		zpos=zpos_dest;
		
		xpos_dest=mRandom.nextFloat()*MAX_XPOS;
		// Picks y between MAX_YPOSBOTTOM and MAX_YPOSTOP, and z between MAX_ZPOSBACK and
		// MAX_ZPOSFRONT.
		ypos_dest=MAX_YPOSTOP-(mRandom.nextFloat()*(MAX_YPOSTOP-MAX_YPOSBOTTOM));
		zpos_dest=MAX_ZPOSFRONT-(mRandom.nextFloat()*(MAX_ZPOSFRONT-MAX_ZPOSBACK));
		//Randomly negate x
		if (mRandom.nextBoolean())
			xpos_dest*=-1;

		// Duration in ms runs from fTimeToDistMin up to fTimeToDistMin+fTimeToDistMax; with the
		// defaults that is 1000 to just under 11000.
		fFishTimeToDest= mRandom.nextFloat()*(fTimeToDistMax)+fTimeToDistMin;
		
		DetermineAngles();


	}


	private float zDistance;
	private float xDistance;
	/***
	 * Sets the y angle so the fish faces its destination in the x/z plane
	 */
	private void DetermineAngles()
	{
		zDistance=zpos_dest-zpos;
		xDistance=xpos_dest-xpos;
		if (zDistance<0) zDistance*=-1;
		if (xDistance<0) xDistance*=-1;
		
		{
			if (xpos_dest<xpos)
			{
				if (zpos_dest<zpos){
					yangle=180;
					ySign=-1;
				}
				else{
					yangle=180; 	//ok
					ySign=1;
					}
			}else
			{
				if (zpos_dest<zpos){
					yangle=0;		//ok
					ySign=1;
					}
				else
				{
					yangle=360;
					ySign=-1;
				}
			}
			// atan2(zDistance, xDistance) is the angle of |dz| over |dx|. For example, dx=+1, dz=-1 gives 0+45=45;
			// dx=-1, dz=+1 gives 180+45=225; dx=+1, dz=+1 gives 360-45=315. When dx is 0 it gives
			// 90 degrees, and 0 for a leg of length zero.
			yangle+=(float)(Math.atan2(zDistance, xDistance)*180/Math.PI)*ySign;
		}
		
		//No angle on the z axis
		zangle=0;

	}
	private float x_diff,y_diff,z_diff;
	public float [] GetFishPos(long lCurrentTime)
	{
		
		// Time must be in milliseconds on the same clock as SetStartTime. The 0.0001 keeps the
		// ratio above zero at the start of a leg.
		fTimeToDestRatio = (lCurrentTime-lStartTime)/fFishTimeToDest+0.0001f;

		//After going to destination (after x amount of seconds) set new progress and speed and reset the ratio counter
		if (fTimeToDestRatio>=1){
			SetNextDestinationAndSpeed();
			//reset
			fTimeToDestRatio = 0.0001f;
		}

		// Linear interpolation as pos - (pos - dest) * ratio; with x=0, dest 10 and ratio 0.5 the
		// result is 5.
		x_diff=xpos-xpos_dest;
		y_diff=ypos-ypos_dest;
		z_diff=zpos-zpos_dest;
		x_diff*=fTimeToDestRatio;
		y_diff*=fTimeToDestRatio;
		z_diff*=fTimeToDestRatio;
	
		x_diff=xpos-x_diff;
		y_diff=ypos-y_diff;
		z_diff=zpos-z_diff;
		
		fFishPos[0] = x_diff;
		fFishPos[1] = y_diff;
		fFishPos[2] = z_diff;
		
		return (fFishPos);
		
	}
	public float[] GetFishAngle()
	{
		fFishAngle[0] = xangle;
		fFishAngle[1] = yangle;
		fFishAngle[2] = zangle;
		
		return fFishAngle;
	}
	
	
	public void SetCoordLimits(float fXPos, float fYPosTop, float fYPosBottom, float fZPosFront, float fZPosBack)
	{
		MAX_XPOS=fXPos;
		MAX_YPOSTOP=fYPosTop;
		MAX_YPOSBOTTOM=fYPosBottom;
		MAX_ZPOSFRONT=fZPosFront;
		MAX_ZPOSBACK=fZPosBack;
	}
	
	public float[] GetFishDest()
	{
		fFishDest[0] = xpos_dest;
		fFishDest[1] = ypos_dest;
		fFishDest[2] = zpos_dest;
		
		return fFishDest;
	}
	/***
	 * @return the iFishType
	 */
	public int GetType() {
		return iFishType;
	}


	public float GetFishSize() {
		return fFishSize;
	}


	public void SetFishSize(float fSize) {
		this.fFishSize=fSize;		
	}
	
	/********
	 * Set new destination during gameplay, and set all the parameters so there is a smooth transition
	 */
	public void setDestination(float xtouch, float ytouch, float screenwidth, float screenheight, float xmaxogl, float ymaxogl)
	{
		
		// The current interpolated point becomes the new start and the clock restarts, so the fish
		// does not jump when its destination changes. This call can itself roll over to a new
		// random leg first.
		float temppos[] = this.GetFishPos(System.currentTimeMillis());
		
		this.xpos = temppos[0];
		this.ypos = temppos[1];
		this.zpos = temppos[2];
		
		this.SetStartTime();
		
		float xCenterPixels = screenwidth/2f;
		float yCenterPixels = screenheight/2f;
		
		//Difference between the center of the screen and where the user touched it
		//then multiply that by the factor (max of opengl)/center so we get how much it need to move
		float xdiff = xtouch-xCenterPixels;
		float ydiff = ytouch-yCenterPixels;
		// Touch offset from the screen centre, scaled to the GL range. With width 800 and xtouch
		// 600, xdiff is 200, so oglx is 200/400*xmaxogl = 0.5*xmaxogl.
		float oglx = (xdiff/xCenterPixels)*xmaxogl;
		float ogly = (ydiff/yCenterPixels)*ymaxogl;
		
		//invert this
		xpos_dest = -oglx;	
		ypos_dest = ogly;
		zpos_dest = 0;
		
		//never let them go under the top
		if (ypos_dest < MAX_YPOSTOP) ypos_dest = MAX_YPOSTOP;
		
		fFishTimeToDest = mRandom.nextFloat()*(fTimeToDistMax)+fTimeToDistMin;

		DetermineAngles();
		
	}


	/************
	 * DEAD FISH ANIMATION FUNCTIONS
	 */

	public float[] GetDeadFishAngle()
	{
		fFishAngle[0] = 90;//90 degrees forward
		fFishAngle[1] = 0;		
		
		//Set a random angle on z. First let's create a boolean to make sure it's not happening each call
		if (!bDeadFishAngleSet){
			bDeadFishAngleSet=true;
			// Chosen once, in [0, 360), so the dead fish keeps the same z angle across frames.
			fDeadFishZAngle = mRandom.nextFloat();
			fDeadFishZAngle *= 360f;			
		}
		
		fFishAngle[2] = fDeadFishZAngle;
		
		return fFishAngle;
	}

	public float[] GetDeadFishPos(long lCurrentTime) {

		// Interpolates from the current leg's start point, using that leg's start time and
		// duration. At ratio 1 or more the fish stays at the dead destination.
		fTimeToDestRatio = 0.0001f + (lCurrentTime-lStartTime)/(fFishTimeToDest);

				
		// (0,0,0) marks that no dead destination is set yet. If SetDeadPos itself yields all
		// zeros, it is chosen again on the next call.
		if (xposdead_dest==0&&yposdead_dest==0&&zposdead_dest==0){
			SetDeadPos();					
		}


		if (fTimeToDestRatio>=1){
			fFishPos[0] = xposdead_dest;
			fFishPos[1] = yposdead_dest;
			fFishPos[2] = zposdead_dest;
		}else{

			x_diff=xpos-xposdead_dest;
			y_diff=ypos-yposdead_dest;
			z_diff=zpos-zposdead_dest;
			x_diff*=fTimeToDestRatio;
			y_diff*=fTimeToDestRatio;
			z_diff*=fTimeToDestRatio;

			x_diff=xpos-x_diff;
			y_diff=ypos-y_diff;
			z_diff=zpos-z_diff;

			fFishPos[0] = x_diff;
			fFishPos[1] = y_diff;
			fFishPos[2] = z_diff;

		}

		return (fFishPos);
	}

	private void SetDeadPos() {
		xposdead_dest=mRandom.nextFloat()*MAX_XPOS;
		//Randomly negate x
		if (mRandom.nextBoolean())
			xposdead_dest*=-1;
		// Every dead fish ends at MAX_YPOSTOP height, with random x and z inside the limits.
		yposdead_dest=MAX_YPOSTOP;
		zposdead_dest=MAX_ZPOSFRONT-(mRandom.nextFloat()*(MAX_ZPOSFRONT-MAX_ZPOSBACK));
	}
	

}
