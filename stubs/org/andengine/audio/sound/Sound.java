// Stand-in for AndEngine GLES2 (see README): a sound loaded into the SoundManager's SoundPool.
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	public void play() {
		mSoundManager.getSoundPool().play(mSoundID, 1, 1, 1, 0, 1);
	}
}
