// Stand-in for AndEngine GLES2 (see README): a button that shows its pressed tile while pressed and is clicked
// when a press is released on it.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class ButtonSprite extends TiledSprite {
	private static final int TILE_NORMAL = 0, TILE_PRESSED = 1;

	private OnClickListener mOnClickListener;

	public ButtonSprite(final float pX, final float pY, final TextureRegion pNormalTextureRegion, final TextureRegion pPressedTextureRegion) {
		super(pX, pY, new TiledTextureRegion(pNormalTextureRegion, pPressedTextureRegion));
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// This stub has no enabled state or cancel handling, which AndEngine's button has.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			setCurrentTileIndex(TILE_PRESSED);
		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && getCurrentTileIndex() == TILE_PRESSED) {
			setCurrentTileIndex(TILE_NORMAL);
			if(mOnClickListener != null) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
