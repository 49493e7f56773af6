/*
 * Builds sprites at (0, 0) from image assets and keeps each loaded texture region by file name, so
 * repeated requests share one region until resetAllTexture() empties both caches. Plain and button
 * sprites draw from one cache, and tiled and animated sprites draw from the other. The activity
 * gets its instance through getInstance while creating its resources.
 */
package com.nordetec.gwf;

import java.util.HashMap;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Makes sprites from the image assets; each image is loaded once and reused until
 * resetAllTexture() drops them.
 */
public class ResourceUtil {
	private static ResourceUtil self;
	private SimpleBaseGameActivity gameActivity;
	/**
	 * Regions of whole images, keyed by asset file name.
	 */
	private HashMap<String, TextureRegion> textureRegionPool = new HashMap<String, TextureRegion>();
	/**
	 * Tiled regions, keyed by asset file name alone.
	 */
	private HashMap<String, TiledTextureRegion> tiledTextureRegionPool = new HashMap<String, TiledTextureRegion>();
	
	private ResourceUtil(SimpleBaseGameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}
	
	// One instance for the activity that asks; a new activity gets its own.
	public static ResourceUtil getInstance(SimpleBaseGameActivity gameActivity) {
		// Compared by identity: a recreated activity is a new object, so it gets a fresh instance
		// with empty caches.
		if(self == null || self.gameActivity != gameActivity){
			self = new ResourceUtil(gameActivity);
		}
		return self;
	}
	
	/**
	 * Each call makes a new sprite; only its texture region is shared with earlier sprites of the
	 * same file.
	 */
	public Sprite getSprite(String fileName) {
		return new Sprite(0, 0, getTextureRegion(fileName));
	}
	
	public TiledSprite getTiledSprite(String fileName, int column, int row) {
		return new TiledSprite(0, 0, getTiledTextureRegion(fileName, column, row));
	}
	
	public AnimatedSprite getAnimatedSprite(String fileName, int column, int row) {
		return new AnimatedSprite(0, 0, getTiledTextureRegion(fileName, column, row));
	}
	
	public ButtonSprite getButtonSprite(String normal, String pressed) {
		return new ButtonSprite(0, 0, getTextureRegion(normal), getTextureRegion(pressed));
	}
	
	/**
	 * Later requests load every image anew, so sprites made after this get other region objects
	 * than sprites made before, while existing sprites keep theirs.
	 */
	public void resetAllTexture() {
		textureRegionPool.clear();
		tiledTextureRegionPool.clear();
	}
	
	/**
	 * The containsKey check means a file is loaded on its first request only.
	 */
	private TextureRegion getTextureRegion(String fileName) {
		if(!textureRegionPool.containsKey(fileName)){
			textureRegionPool.put(fileName, BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameActivity, fileName));
		}
		return textureRegionPool.get(fileName);
	}
	
	private TiledTextureRegion getTiledTextureRegion(String fileName, int column, int row) {
		// The key ignores column and row, so a later call with other counts gets the grid of the
		// first load.
		if(!tiledTextureRegionPool.containsKey(fileName)){
			tiledTextureRegionPool.put(fileName, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameActivity, fileName, column, row));
		}
		return tiledTextureRegionPool.get(fileName);
	}
}
