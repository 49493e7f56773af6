// Stand-in for AndEngine GLES2 (see README): the tiles of an image.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion {
	private final TextureRegion[] mTextureRegions;

	public TiledTextureRegion(final TextureRegion... pTextureRegions) {
		mTextureRegions = pTextureRegions;
	}

	public int getTileCount() {
		return mTextureRegions.length;
	}

	public TextureRegion getTextureRegion(final int pTileIndex) {
		return mTextureRegions[pTileIndex];
	}
}
