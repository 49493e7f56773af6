// Stand-in for AndEngine GLES2 (see README): a sprite as big as its texture region; it draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {
	private final TextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public float getWidth() {
		return mTextureRegion.getWidth();
	}

	public float getHeight() {
		return mTextureRegion.getHeight();
	}

	/**
	 * Ignores scale; AndEngine's contains checks the scaled, rotated shape.
	 */
	public boolean contains(final float pX, final float pY) {
		return pX >= getX() && pX < getX() + getWidth() && pY >= getY() && pY < getY() + getHeight();
	}

	// Called for a touch on a registered touch area; true consumes it.
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
