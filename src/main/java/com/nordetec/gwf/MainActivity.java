package com.nordetec.gwf;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * The start: an 800x480 landscape camera with sound, and the title scene at the bottom of the
 * scene stack, where the game's return button finds it.
 */
public class MainActivity extends MultiSceneActivity {
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		EngineOptions options = new EngineOptions(new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
		// The engine's getSoundManager() throws when this is off.
		options.getAudioOptions().setNeedsSound(true);
		return options;
	}
	
	@Override
	protected Scene onCreateScene() {
		InitialScene scene = new InitialScene(this);
		// Index 0 of the stack; the list already exists because onCreateResources runs before
		// onCreateScene.
		appendScene(scene);
		return scene;
	}
}
