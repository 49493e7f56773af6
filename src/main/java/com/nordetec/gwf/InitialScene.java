/*
 * Builds and animates a title screen: a background, a start button, a five-sprite HH:MM clock, a
 * flickering fire, a row of figures and three rescue markers. init draws the fixed parts, calls
 * setNewSprite to create the changing sprites in their starting state, then registers
 * updateHandler. The handler runs every sixtieth of a second, blinking the clock separator and,
 * once per second, refreshing the clock and moving a single lit figure one step along figures 0 to
 * 22 while showing the rescue marker for that stretch. Tapping start switches the engine to a new
 * MainScene.
 */
package com.nordetec.gwf;

import android.view.KeyEvent;

import java.util.Calendar;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;

public class InitialScene extends KeyListenScene implements ButtonSprite.OnClickListener{
	/**
	 * Clock sprites: indexes 0 and 1 are hour digits, 2 is the separator, 3 and 4 are minute
	 * digits.
	 */
	private TiledSprite[] digit = new TiledSprite[5]; 
	private TiledSprite[] man = new TiledSprite[35];
	private Sprite[] rescue = new Sprite[3];
	private AnimatedSprite fire; 
	/**
	 * iCount counts ticks from 0 to 59; iMov marks the lit figure as one bit, bit n standing for
	 * man[n].
	 */
	private int iCount, iMov; 
	
	public InitialScene(MultiSceneActivity context) {
		super(context);
		init();
	}
	
	@Override
	public void init() {
		Sprite img = getBaseActivity().getResourceUtil().getSprite("screen.png");
		img.setPosition(0, 0);
		attachChild(img);
		setNewSprite();
		
		ButtonSprite start = getBaseActivity().getResourceUtil().getButtonSprite("start_11.png", "start_21.png");
		start.setAlpha(0.66f);
		placeToCenter(start);
		start.setTag(1);
		start.setOnClickListener(this);
		attachChild(start);
		registerTouchArea(start);

		// With iCount at 0 the first tick already refreshes the clock and figures, rather than
		// waiting a full second.
		iCount=0; iMov=1;
		registerUpdateHandler(updateHandler);
	}
	
	//detaches previously created sprites before creating new ones
	public void setNewSprite() {
		if(fire!=null) detachChild(fire);
		fire = getBaseActivity().getResourceUtil().getAnimatedSprite("fire.png", 1, 3);
		fire.setPosition(72, 18);
		fire.animate(500);
		attachChild(fire);
		for(int i=0; i<digit.length; i++) {
			if(digit[i]!=null) detachChild(digit[i]);
			digit[i] = getBaseActivity().getResourceUtil().getTiledSprite("number.png", 4, 4);
			// Scaling multiplies the sprite's current scale; positions step by 58, giving x values
			// 434, 492, 550, 608 and 666.
			digit[i].setScale(0.56f*digit[i].getScaleX(), 0.56f*digit[i].getScaleY());
			digit[i].setPosition(434+58*i, 4);
			attachChild(digit[i]);
		}digit[2].setCurrentTileIndex(10);
		for(int i=0; i<man.length; i++) {
			if(man[i]!=null) detachChild(man[i]);
			man[i] = getBaseActivity().getResourceUtil().getTiledSprite("human.png", 8, 2);
			attachChild(man[i]);
		}
		setMan(man[0], 0, 94, 84, -45);
		setMan(man[1], 0, 104, 142, -30);
		setMan(man[2], 0, 108, 196, -15);
		setMan(man[3], 0, 112, 252, -10);
		setMan(man[4], 1, 146, 310, 0f);
		setMan(man[5], 4, 178, 252, 30);
		setMan(man[6], 4, 186, 196, 80);
		setMan(man[7], 4, 208, 142, 130);
		setMan(man[8], 2, 236, 84, 180);
		setMan(man[9], 2, 268, 142, 220);
		setMan(man[10], 2, 290, 196, 240);
		setMan(man[11], 2, 300, 254, 295);
		setMan(man[12], 3, 332, 312, 0);
		setMan(man[13], 4, 360, 254, 45);
		setMan(man[14], 4, 384, 198, 135);
		setMan(man[15], 4, 420, 144, 180);
		setMan(man[16], 0, 462, 198, 240);
		setMan(man[17], 0, 482, 256, 315);
		setMan(man[18], 5, 512, 310, 0);
		setMan(man[19], 0, 544, 256, 0);
		setMan(man[20], 0, 590, 200, 0);
		setMan(man[21], 6, 636, 254, 0);
		setMan(man[22], 7, 696 ,250, 0);
		setMan(man[23], 8, 105, 405, 0);
		setMan(man[24], 4, 144, 388, 0);
		setMan(man[25], 9, 184, 406, 0);
		setMan(man[26], 8, 290, 405, 0);
		setMan(man[27], 2, 328, 388, 20);
		setMan(man[28], 9, 368, 406, 0);
		setMan(man[29], 8, 475, 405, 0);
		setMan(man[30], 4, 514, 388, 0);
		setMan(man[31], 9, 554, 406, 0);
		setMan(man[32], 10, 560, 114, 0f);
		setMan(man[33], 10, 628, 114, 0f);
		setMan(man[34], 10, 694, 114, 0f);
		for(int i=0; i<rescue.length; i++){
			if(rescue[i]!=null) detachChild(rescue[i]);
			rescue[i] = getBaseActivity().getResourceUtil().getSprite("rescue.png");
			attachChild(rescue[i]);
		}
		rescue[0].setPosition(80, 310);
		rescue[0].setVisible(true);
		rescue[1].setPosition(265, 310);
		rescue[1].setVisible(false);
		rescue[2].setPosition(450, 310);
		rescue[2].setVisible(false);
	}
	
	/**
	 * Sets the tile, position and rotation in degrees, then hides the figure; for figures 0 to 22
	 * the timer decides visibility afterwards.
	 */
	private void setMan(final TiledSprite sp, final int index, final float x, final float y, final float ang) {
		sp.setCurrentTileIndex(index);
		sp.setPosition(x, y);
		sp.setRotation(ang);
		sp.setVisible(false);
	}
	
	@Override
	public void prepareSoundAndMusic() {
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent pKeyEvent) {
	// Returns false for every key, so this scene consumes none of them.
	return false;
	}
	
	public TimerHandler updateHandler = new TimerHandler(1/60f, true, new ITimerCallback() { //60 fps(60)
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			
			// True at iCount 29 and 59, so the separator toggles twice a second: shown for half a
			// second, hidden for half.
			if((iCount+1)%30==0) {
				digit[2].setVisible(!digit[2].isVisible());
			}
			// Runs at iCount 0, once per 60 ticks, which is once per second at the handler's rate.
			if(iCount%60==0) {
				Calendar currentTime = Calendar.getInstance();
				digit[0].setCurrentTileIndex(currentTime.get(Calendar.HOUR_OF_DAY)/10);
				digit[1].setCurrentTileIndex(currentTime.get(Calendar.HOUR_OF_DAY)%10);
				digit[3].setCurrentTileIndex(currentTime.get(Calendar.MINUTE)/10);
				digit[4].setCurrentTileIndex(currentTime.get(Calendar.MINUTE)%10);

				//each bit of iMov shows the figure with the same index
				int mask=1;
				for(int m=0; m<23; m++){
					if((iMov&mask)==mask) man[m].setVisible(true);
					else man[m].setVisible(false);
					mask=mask<<1;
				}
				// 16777215 is 2^24 - 1, so only bits 0 to 23 are kept.
				iMov=iMov&16777215;
				
				// Bits 0 to 8 select rescue[0], bits 9 to 15 rescue[1], bits 16 to 22 rescue[2];
				// for example figure 10 lit gives iMov 1024, inside the second range, so rescue[1]
				// shows.
				if(iMov>=1&&iMov<=256){
					rescue[0].setVisible(true);
					rescue[1].setVisible(false);
					rescue[2].setVisible(false);
				}else if(iMov>=512&&iMov<=32768){
					rescue[0].setVisible(false);
					rescue[1].setVisible(true);
					rescue[2].setVisible(false);
				}else if(iMov>=65536&&iMov<=4194304){
					rescue[0].setVisible(false);
					rescue[1].setVisible(false);
					rescue[2].setVisible(true);
				}

				//advance one step, restart after the last figure
				iMov=iMov<<1;
				// After the shift, mask is 1<<23, so once the lit bit moves past figure 22 the
				// walk restarts at figure 0. iMov therefore always holds exactly one bit among
				// bits 0..22.
				if((iMov&mask)==mask) iMov=1;
			}
			
			iCount++;
			// Wraps the counter so both modulo checks repeat every second.
			if(iCount>=60) iCount=0;
		}
	});

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		switch(pButtonSprite.getTag()){
		case 1: 
			// Textures are reset before MainScene is built, so the new scene creates its sprites
			// after the reset; the scene is then made current and added to the activity's scene
			// list.
			ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			KeyListenScene s=new MainScene(getBaseActivity());
			getBaseActivity().getEngine().setScene(s);
			getBaseActivity().appendScene(s);
			break;
		}
		
	}
};
