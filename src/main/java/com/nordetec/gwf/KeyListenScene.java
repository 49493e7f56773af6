package com.nordetec.gwf;

import android.view.KeyEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Base of the game's scenes: keeps the activity, loads the scene's sounds and takes the key
 * events that the activity hands on.
 */
public abstract class KeyListenScene extends Scene {
	private MultiSceneActivity baseActivity;
	
	// init() is left to each scene, which calls it once its own fields exist.
	public KeyListenScene(MultiSceneActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
		// Called from this constructor, before a subclass's field initializers run, so the
		// override must not use them.
		prepareSoundAndMusic();
	}
	
	public MultiSceneActivity getBaseActivity() {
		return baseActivity;
	}
	
	public abstract void init();
	
	public abstract void prepareSoundAndMusic();
	
	public abstract boolean dispatchKeyEvent(KeyEvent e);
	
	public void placeToCenter(Sprite sp) {
		Camera camera = baseActivity.getEngine().getCamera();
		// E.g. a 200-wide sprite on the 800-wide camera goes to x = 300.
		sp.setPosition(camera.getWidth() / 2 - sp.getWidth() / 2, camera.getHeight() / 2 - sp.getHeight() / 2);
	}
}
