// Stand-in for AndEngine GLES2 (see README): a tiled sprite that steps through its tiles as time passes.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private float mFrameSeconds, mSecondsInFrame;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public void animate(final long pFrameDurationEach) {
		mFrameSeconds = pFrameDurationEach / 1000f;
		mSecondsInFrame = 0;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(mFrameSeconds > 0) {
			mSecondsInFrame += pSecondsElapsed;
			while(mSecondsInFrame >= mFrameSeconds) {
				mSecondsInFrame -= mFrameSeconds;
				setCurrentTileIndex((getCurrentTileIndex() + 1) % getTiledTextureRegion().getTileCount());
			}
		}
	}
}
