// Stand-in for AndEngine GLES2 (see README): what the game asks of the engine.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

public class EngineOptions {
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}
}
