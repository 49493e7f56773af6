package com.nordetec.gwf;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Game activity of the scenes: their resources, and the stack of scenes shown, the newest last.
 */
public abstract class MultiSceneActivity extends SimpleBaseGameActivity {
	private ResourceUtil mResourceUtil;
	private ArrayList<KeyListenScene> mSceneArray;
	
	@Override
	protected void onCreateResources() {
		// Set up here because onCreateScene, which runs after this, appends the first scene to the
		// list.
		mResourceUtil = ResourceUtil.getInstance(this);
		mSceneArray = new ArrayList<KeyListenScene>();
	}
	
	public ResourceUtil getResourceUtil() {
		return mResourceUtil;
	}
	
	public ArrayList<KeyListenScene> getSceneArray() {
		return mSceneArray;
	}
	
	public void appendScene(KeyListenScene scene) {
		mSceneArray.add(scene);
	}
	
	// The current scene answers first; false leaves the event to Android's handling.
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		Scene scene = getEngine().getScene();
		// A null scene or one of another type goes straight to the default handling.
		if(scene instanceof KeyListenScene && ((KeyListenScene) scene).dispatchKeyEvent(e)){
			return true;
		}
		return super.dispatchKeyEvent(e);
	}
}
