// Stand-in for AndEngine GLES2 (see README): the size of an image, or of one tile of it.
package org.andengine.opengl.texture.region;

public class TextureRegion {
	private final float mWidth, mHeight;

	public TextureRegion(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
