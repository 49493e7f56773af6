// Stand-in for AndEngine GLES2 (see README): calls back once for each whole interval of elapsed time, again and
// again when it resets itself.
package org.andengine.engine.handler.timer;

public class TimerHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		mTimerSecondsElapsed += pSecondsElapsed;
		while(!mTimerCallbackTriggered && mTimerSecondsElapsed >= mTimerSeconds) {
			mTimerSecondsElapsed -= mTimerSeconds;
			mTimerCallbackTriggered = !mAutoReset;
			mTimerCallback.onTimePassed(this);
		}
	}
}
