// Stand-in for AndEngine GLES2 (see README): called back by a TimerHandler.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
