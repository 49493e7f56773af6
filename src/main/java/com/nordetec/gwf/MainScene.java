/*
 * Runs a three-lane catch game on an AndEngine scene: a timer firing every 1/60 s moves up to
 * three fallers along a 24-position path, a touch chooses which of three rescue spots is active,
 * and the score and misses are drawn with tiled sprites. Each faller's position is one bit in an
 * int, and bit n of the combined masks maps to man[n], so moving a faller is a left shift and
 * drawing is a bit-by-bit compare of the old and new masks. The timer callback is a state machine
 * on iStat (0 play, 1 and 2 miss pause, 3 game over, 4 maximum score) that reads the rescue
 * visibility set by the touch handler.
 */
package com.nordetec.gwf;

import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class MainScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener{
		
	private TiledSprite[] digit = new TiledSprite[5];
	/**
	 * Indexes 0 to 22 are path positions, one per bit of a faller mask; 23 to 31 are three groups
	 * of three fallen figures, one group per catch point; 32 to 34 are miss markers.
	 */
	private TiledSprite[] man = new TiledSprite[35];
	/**
	 * One per catch point; after init and after any touch inside the bands exactly one is visible,
	 * and its index decides which of the bits 0x10, 0x1000 or 0x40000 counts as caught.
	 */
	private Sprite[] rescue = new Sprite[3];
	
	private clsFall[] fall = new clsFall[3];
	
	private Sound sndBeep1, sndBeep2, sndBeep3;
	
	/**
	 * iSync is the number of ticks per refresh; each faller steps once every 3 * iSync ticks,
	 * staggered by iSync per slot. iSyncOld keeps the play speed while a pause or end state
	 * replaces it.
	 */
	private int iCount, iSync, iSyncOld, iStat, iPattern, iMissCount, iScore;
	private boolean blnReturnButton;
	private final int iMaxScore = 99;
	private AnimatedSprite fire;
	
	public MainScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}
	
	@Override
	public void init(){
		
		attachChild(getBaseActivity().getResourceUtil().getSprite("screen.png"));
		setOnSceneTouchListener(this);
		
		setNewSprite();
		
		iSync = 10;
		iSyncOld = iSync;
		iScore = 0;
			
		for(int i = 0; i < fall.length; i++){
			fall[i] = new clsFall();
			fall[i].iMov = 0;
			fall[i].iMiss = 0;
			fall[i].blnChk = false;
		}
		// Only slot 0 starts with a faller, at bit 0 (man[0]); slots 1 and 2 are filled later by
		// the pattern rules.
		fall[0].iMov = 1;
		iStat = 0;
		iMissCount = 0;
		iPattern = 0;
		blnReturnButton = false;
		
		iCount = 0;
		// The handler fires every 1/60 s and makes every change to the fallers, score and state.
		registerUpdateHandler(updateHandler);
	}
	
	/**
	 * Detaches sprites from an earlier call before creating new ones, so repeated calls leave one
	 * set attached.
	 */
	public void setNewSprite(){
		if(fire != null){
			this.detachChild(fire);
		}
		fire = getBaseActivity().getResourceUtil().getAnimatedSprite("fire.png", 1, 3);
		fire.setPosition(72, 18);
		fire.animate(500);
		this.attachChild(fire);
			
		for(int i = 0; i < digit.length; i++){
			if(digit[i] != null){
				this.detachChild(digit[i]);
			}
			digit[i] = getBaseActivity().getResourceUtil().getTiledSprite("number.png", 4, 4);
			digit[i].setScale(digit[i].getScaleX() * 0.56f, digit[i].getScaleY() * 0.56f);
			digit[i].setPosition(434 + i * 58, 4);
			this.attachChild(digit[i]);
		}
		// The middle tile gets index 10; the first score refresh hides it.
		digit[2].setCurrentTileIndex(10);
		
		for(int i = 0; i < man.length; i++){
			if(man[i] != null){
				this.detachChild(man[i]);
			}
			man[i] = getBaseActivity().getResourceUtil().getTiledSprite("human.png", 8, 2);
			this.attachChild(man[i]);
		}
		// The first 23 positions follow the bit order of the faller masks, and man[4], man[12] and
		// man[18] sit at the three catch points.
		setMan(man[0], 0, 94, 84, -45);
		setMan(man[1], 0, 104, 142, -30);
		setMan(man[2], 0, 108, 196, -15);
		setMan(man[3], 0, 112, 252, -10);
		setMan(man[4], 1, 146, 310, 0);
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
		setMan(man[22], 7, 696, 250, 0);
	
		// Fallen figures for a miss at the first, second and third catch point, three sprites
		// each.
		setMan(man[23], 8, 105, 405, 0);
		setMan(man[24], 4, 144, 388, 0);
		setMan(man[25], 9, 184, 406, 0);
		
		setMan(man[26], 8, 290, 405, 0);
		setMan(man[27], 2, 328, 388, 20);
		setMan(man[28], 9, 368, 406, 0);
	
		setMan(man[29], 8, 475, 405, 0);
		setMan(man[30], 4, 514, 388, 0);
		setMan(man[31], 9, 554, 406, 0);
			
		// Miss markers, shown left to right as iMissCount reaches 1, 2 and 3.
		setMan(man[32], 10, 560, 114, 0);
		setMan(man[33], 10, 628, 114, 0);
		setMan(man[34], 10, 694, 114, 0);
			
		for(int i = 0; i < rescue.length; i++){
			if(rescue[i] != null){
				this.detachChild(rescue[i]);
			}
			rescue[i] = getBaseActivity().getResourceUtil().getSprite("rescue.png");
			this.attachChild(rescue[i]);
		}
		// The x positions 80, 265 and 450 match the left edges of the touch bands in
		// onSceneTouchEvent.
		rescue[0].setPosition(80, 310);
		rescue[0].setVisible(true);
		rescue[1].setPosition(265, 310);
		rescue[1].setVisible(false);
		rescue[2].setPosition(450, 310);
		rescue[2].setVisible(false);
	}
	
	private void setMan(TiledSprite sp, int index, float x, float y, float ang){
		sp.setCurrentTileIndex(index);
		sp.setPosition(x, y);
		sp.setRotation(ang);
		sp.setVisible(false);
	}
	@Override
	public void prepareSoundAndMusic() {
	    // If a load throws, the stack trace is printed and the sounds after it are not loaded.
	    try {
	    	sndBeep1 = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "beep1.wav");
	    	sndBeep2 = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "beep2.wav");
	    	sndBeep3 = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "beep3.wav");
	    } catch (final IOException e) {
	        e.printStackTrace();
	    }
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		// Returns false for every key, so no key is handled here.
		return false;
	}

	public TimerHandler updateHandler = new TimerHandler(1 / 60f, true, 
			new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(iStat == 0){
					// Occupancy before this tick's steps; the redraw compares it with the
					// occupancy afterwards so only changed sprites are toggled and only newly lit
					// ones beep.
					int iFall = (fall[0].iMov | fall[1].iMov | fall[2].iMov);
					for(int i = 0; i < fall.length; i++){
						// Slot i steps when (iCount + 1) mod 3*iSync equals iSync*i. With iSync
						// 10: slot 0 at iCount 29 and 59, slot 1 at 9 and 39, slot 2 at 19 and 49,
						// so each slot moves every 30 ticks and every step falls on a refresh
						// tick.
						if((iCount + 1) % (iSync * 3) == (iSync * i)){
										
							// At a catch point a faller moves on only if it was caught while
							// there; otherwise its bit moves to iMiss and the slot empties.
							if(fall[i].iMov == 0x10){
								if(fall[i].blnChk){
									fall[i].iMov <<= 1;
									fall[i].iMiss <<= 1;
								}else{
									fall[i].iMiss = fall[i].iMov;
									fall[i].iMov = 0;
								}
							}else if(fall[i].iMov == 0x1000){
								if(fall[i].blnChk){
									fall[i].iMov <<= 1;
									fall[i].iMiss <<= 1;
								}else{
									fall[i].iMiss = fall[i].iMov;
									fall[i].iMov = 0;
								}
							}else if(fall[i].iMov == 0x40000){
								if(fall[i].blnChk){
									fall[i].iMov <<= 1;
									fall[i].iMiss <<= 1;
								}else{
									fall[i].iMiss = fall[i].iMov;
									fall[i].iMov = 0;
								}
							}else{
								// Other positions always advance; arriving on a catch bit clears
								// blnChk so a catch at the previous point does not carry over.
								fall[i].iMov <<= 1;
								fall[i].iMiss <<= 1;
												
								if(fall[i].iMov == 0x10){
									fall[i].blnChk = false;
								}else if(fall[i].iMov == 0x1000){
									fall[i].blnChk = false;
								}else if(fall[i].iMov == 0x40000){	
									fall[i].blnChk = false;
								}else if(fall[i].iMov == 0x400000){
									// Bit 22 is the last path position and scores. The pattern
									// comes from iScore mod 16: 0-1 gives 0, 2-5 gives 1, 6-9
									// gives 2, 10-15 gives 3; e.g. score 21 is 5 mod 16, pattern
									// 1, which lets slot 1 join.
									iScore++;
									if(iScore % 16 < 2){
										iPattern = 0;
									}else if(iScore % 16 >= 2 && iScore % 16 < 6){
										iPattern = 1;
									}else if(iScore % 16 >= 6 && iScore % 16 < 10){
										iPattern = 2;
									}else if(iScore % 16 >= 10){
										iPattern = 3;
									}else{
										iPattern = 0;
									}
									
									// At iMaxScore play stops: state 4 with 30-tick refreshes, all
									// men hidden and the score digits set and then hidden so state
									// 4 can blink them.
									if(iScore >= iMaxScore){
										iCount = 0;
										iSyncOld = iSync;
										iSync = 30;
										iStat = 4;
										for(int j = 0; j < man.length; j++){
											man[j].setVisible(false);
										}
										digit[0].setVisible(false);
										digit[2].setVisible(false);
										if(iScore < 100){
											digit[1].setVisible(false);
										}else{
											digit[1].setVisible(true);
											digit[1].setCurrentTileIndex(iScore / 100);
										}
										if(iScore < 10){
											digit[3].setVisible(false);
										}else{
											digit[3].setVisible(true);
											digit[3].setCurrentTileIndex((iScore % 100) / 10);
										}
										digit[4].setCurrentTileIndex(iScore % 10);
										digit[1].setVisible(false);
										digit[3].setVisible(false);
										digit[4].setVisible(false);	
									}
								}else if(fall[i].iMov == 0x800000 || fall[i].iMiss == 0x800000){
									if(i == 0){
										fall[i].iMov |= 1;
									}else if(i == 1){
										if(iPattern == 1 || iPattern == 3){
											fall[i].iMov |= 1;
										}			
									}else if(i == 2){
										if(iPattern == 2 || iPattern == 3){
											fall[i].iMov |= 1;
										}
									}
								}else{
									// Pattern 1 or 3 starts slot 1 when slot 0 is at bit 7 and
									// slot 1 is empty; pattern 2 or 3 starts slot 2 when slot 0 is
									// at bit 13, keeping fallers spaced apart.
									if(iPattern == 1 || iPattern == 3){
										if(i == 1 && fall[0].iMov == 0x80 && fall[1].iMov == 0x0){
											fall[1].iMov |= 1;
										}
									}
									if(iPattern == 2 || iPattern == 3){
										if(i == 2 && fall[0].iMov == 0x2000 && fall[2].iMov == 0x0){
											fall[2].iMov |= 1;
										}
									}
									// Slot 0 restarts when it is empty and neither other slot is
									// on bits 0 to 2, so a new faller does not land on one that
									// just started.
									if(fall[0].iMov == 0x0 && fall[1].iMov != 0x1 && fall[1].iMov != 0x2 && fall[1].iMov != 0x4
											&& fall[2].iMov != 0x1 && fall[2].iMov != 0x2 && fall[2].iMov != 0x4){
										fall[0].iMov = 1;
									}
								}
								
							}
							
							
							// Keeps masks to 24 bits, so the old bit is dropped on the step after
							// bit 23; e.g. 0x800001 shifted to 0x1000002 becomes 0x2.
							fall[i].iMov &= 0xffffff;
						}
					}
					
					// Runs every tick, not only on step ticks: a faller resting on the catch bit
					// of the visible rescue spot is marked caught once and beeps, and its next
					// step carries it on.
					if(rescue[0].isVisible()){
						for(int i = 0; i < fall.length; i++){
							if(fall[i].iMov == 0x10 && fall[i].blnChk == false){
								fall[i].blnChk = true;
								sndBeep2.play();	
							}
						}
					}else if(rescue[1].isVisible()){
						for(int i = 0; i < fall.length; i++){
							if(fall[i].iMov == 0x1000 && fall[i].blnChk == false){
								fall[i].blnChk = true;
								sndBeep2.play();	
							}
						}
					}else if(rescue[2].isVisible()){
						for(int i = 0; i < fall.length; i++){
							if(fall[i].iMov == 0x40000 && fall[i].blnChk == false){
								fall[i].blnChk = true;
								sndBeep2.play();
							}
						}
					}
					
					// Refresh every iSync ticks. A nonzero iMiss means a miss was recorded; its
					// bit picks which catch-point sprite is swapped for fallen figures, then the
					// game pauses in state 1 with 60-tick refreshes.
					if((iCount + 1) % iSync == 0){
						int iMiss = fall[0].iMiss | fall[1].iMiss | fall[2].iMiss;
						if(iMiss != 0){
							if(iMiss == 0x10){
								man[4].setVisible(false);
								man[23].setVisible(true);
								man[24].setVisible(true);
								man[25].setVisible(true);
							}else if(iMiss == 0x1000){
								man[12].setVisible(false);
								man[26].setVisible(true);
								man[27].setVisible(true);
								man[28].setVisible(true);
							}else if(iMiss == 0x40000){
								man[18].setVisible(false);
								man[29].setVisible(true);
								man[30].setVisible(true);
								man[31].setVisible(true);
							}
							sndBeep3.play();
										
							iCount = 0;
							iSyncOld = iSync;
							iSync = 60;
							iStat = 1;
						}else{
							// Score digits: digit[1] hundreds, digit[3] tens, digit[4] units; digit[0] and
							// digit[2] stay hidden.
							digit[0].setVisible(false);
							digit[2].setVisible(false);
							if(iScore < 100){
								digit[1].setVisible(false);
							}else{
								digit[1].setVisible(true);
								digit[1].setCurrentTileIndex(iScore / 100);
							}
							if(iScore < 10){
								digit[3].setVisible(false);
							}else{
								digit[3].setVisible(true);
								digit[3].setCurrentTileIndex((iScore % 100) / 10);
							}
							digit[4].setCurrentTileIndex(iScore % 10);
										
							// Walks bits 0 to 22 with man[0..22]. A newly lit catch-point sprite
							// beeps only if that faller is not yet caught, since a catch plays its
							// own beep.
							int iBit = 0x1;
							int iNew = fall[0].iMov | fall[1].iMov | fall[2].iMov;
							for(int i = 0; i < man.length - 12; i++){
								if((iNew & iBit) == iBit){
									if((iNew & iBit) != (iFall & iBit)){
										man[i].setVisible(true);
										if(i == 4){
											if(fall[0].iMov == 0x10 && fall[0].blnChk == false || fall[1].iMov == 0x10 && fall[1].blnChk == false || fall[2].iMov == 0x10 && fall[2].blnChk == false){
												sndBeep1.play();
											}
										}else if(i == 12){
											if(fall[0].iMov == 0x1000 && fall[0].blnChk == false || fall[1].iMov == 0x1000 && fall[1].blnChk == false || fall[2].iMov == 0x1000 && fall[2].blnChk == false){
												sndBeep1.play();
											}
										}else if(i == 18){
											if(fall[0].iMov == 0x40000 && fall[0].blnChk == false || fall[1].iMov == 0x40000 && fall[1].blnChk == false || fall[2].iMov == 0x40000 && fall[2].blnChk == false){
												sndBeep1.play();
											}
										}else{
											sndBeep1.play();
										}
									}
								}else{
									if((iNew & iBit) != (iFall & iBit)){
										man[i].setVisible(false);
									}
								}
								iBit <<= 1;
							}
						}
					}
				}else if(iStat == 1){
					// One refresh after a miss: hides the fallen figures, counts the miss and
					// shows one marker per miss.
					if((iCount + 1) % iSync == 0){
						int iMiss = fall[0].iMiss | fall[1].iMiss | fall[2].iMiss;
						if(iMiss == 0x10){
							man[23].setVisible(false);
							man[24].setVisible(false);
							man[25].setVisible(false);
							iMissCount++;
						}else if(iMiss == 0x1000){
							man[26].setVisible(false);
							man[27].setVisible(false);
							man[28].setVisible(false);
							iMissCount++;
						}else if(iMiss == 0x40000){
							man[29].setVisible(false);
							man[30].setVisible(false);
							man[31].setVisible(false);
							man[32].setVisible(true);
							iMissCount++;
						}
						if(iMissCount >= 3){
							man[34].setVisible(true);
						}
						if(iMissCount >= 2){
							man[33].setVisible(true);
						}
						if(iMissCount >= 1){
							man[32].setVisible(true);
						}
									
						iStat = 2;
					}
				}else if(iStat == 2){
					// With fewer than 3 misses play resumes: slot 0 refills if all slots are
					// empty, misses clear and the saved speed returns. iCount is set to 60 so the
					// wrap below turns it into 0 for the next tick.
					if((iCount + 1) % iSync == 0){
						if(iMissCount < 3){
							if(fall[0].iMov == 0x0 && fall[1].iMov == 0x0 && fall[2].iMov == 0x0){
								fall[0].iMov = 1;
							}
							fall[0].iMiss = 0;
							fall[1].iMiss = 0;
							fall[2].iMiss = 0;
										
							iCount = 60;
							iSync = iSyncOld;
							iStat = 0;
						}else{
							// Three misses end the game; state 3 only adds the return button.
							iStat = 3;
						}
					}
				}else if(iStat == 3){
					if((iCount + 1) % iSync == 0){
						// blnReturnButton keeps the button from being attached more than once.
						if(blnReturnButton == false){
							fvSetReturnButton();
							blnReturnButton = true;
						}
					}
				}else if(iStat == 4){
					if((iCount + 1) % iSync == 0){
						// Blinks all men and the tens and units digits every 30 ticks.
						for(int i = 0; i < man.length; i++){
							man[i].setVisible(!man[i].isVisible());
						}
						digit[3].setVisible(!digit[3].isVisible());
						digit[4].setVisible(!digit[4].isVisible());
									
						if(blnReturnButton == false){
							fvSetReturnButton();
							blnReturnButton = true;
						}
					}
				}
										
				// iCount cycles 0 to 59; 60 is a multiple of iSync and of 3 * iSync for the values
				// used, so the step and refresh schedule repeats each cycle.
				iCount++;
				if(iCount >= 60){
					iCount = 0;
				}
			}
		});
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			// Only ACTION_DOWN moves the rescue spot; x picks one of three 185 px bands from 80 to
			// 635, and touches outside them change nothing. Returns false in every case.
			if(x >= 80 && x < 265){
				rescue[0].setVisible(true);
				rescue[1].setVisible(false);
				rescue[2].setVisible(false);
			}else if(x >= 265 && x < 450){
				rescue[0].setVisible(false);
				rescue[1].setVisible(true);
				rescue[2].setVisible(false);
			}else if(x >= 450 && x < 635){
				rescue[0].setVisible(false);
				rescue[1].setVisible(false);
				rescue[2].setVisible(true);
			}
		}
          
		return false;
	}
	
	private void fvSetReturnButton(){
		// Tag 1 routes clicks on this button to the return case in onClick.
		final ButtonSprite btnReturn = getBaseActivity().getResourceUtil().getButtonSprite("return_1.png", "return_2.png");
		btnReturn.setAlpha(0.66f);
		placeToCenter(btnReturn);
		btnReturn.setTag(1);
		btnReturn.setOnClickListener(this);
		attachChild(btnReturn);
		registerTouchArea(btnReturn);
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		switch (pButtonSprite.getTag()) {
		case 1:
			// Shows the second-to-last scene in the activity's scene array, then removes the last
			// entry, which needs at least two entries in the array.
			getBaseActivity().getEngine().setScene(getBaseActivity().getSceneArray().get(getBaseActivity().getSceneArray().size() - 2));
			getBaseActivity().getSceneArray().remove(getBaseActivity().getSceneArray().size() - 1);
			break;
		default:
			break;
		}
	}
	/**
	 * iMov holds a faller's path bit (0 to 23) or 0 when the slot is empty; iMiss holds the catch
	 * bit where it was missed; blnChk records a catch at the current catch point.
	 */
	class clsFall{
		public int iMov, iMiss;
		public boolean blnChk;
	}
}
