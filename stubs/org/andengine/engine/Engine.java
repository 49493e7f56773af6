// Stand-in for AndEngine GLES2 (see README): steps the current scene on the main looper with the real elapsed
// time and hands it the touches on the game's view; it renders nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener {
	private static final long STEP_MILLIS = 1000 / 60;

	private final EngineOptions mEngineOptions;
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private long mLastTickMillis;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			if(mScene != null) {
				mScene.onUpdate((now - mLastTickMillis) / 1000f);
			}
			mLastTickMillis = now;
			mHandler.postDelayed(this, STEP_MILLIS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public void start() {
		mLastTickMillis = SystemClock.uptimeMillis();
		mHandler.postDelayed(mStep, STEP_MILLIS);
	}

	public void stop() {
		mHandler.removeCallbacks(mStep);
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public SoundManager getSoundManager() {
		if(mSoundManager == null) {
			throw new IllegalStateException("Sound is off in the EngineOptions.");
		}
		return mSoundManager;
	}

	// Maps the touch from the view's size to the camera's and hands it to the current scene.
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = getCamera();
		final float x = camera.getXMin() + pMotionEvent.getX() * camera.getWidth() / pView.getWidth();
		final float y = camera.getYMin() + pMotionEvent.getY() * camera.getHeight() / pView.getHeight();
		if(mScene != null) {
			mScene.onSceneTouchEvent(new TouchEvent(x, y, pMotionEvent.getActionMasked()));
		}
		return true;
	}
}
