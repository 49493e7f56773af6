// Stand-in for AndEngine GLES2 (see README): holds the SoundPool that the game's sounds play through.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().build();

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
