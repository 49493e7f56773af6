// Stand-in for AndEngine GLES2 (see README): a sprite that shows one tile of its tiled region at a time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {
	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;

	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTextureRegion(0));
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public TiledTextureRegion getTiledTextureRegion() {
		return mTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}
}
