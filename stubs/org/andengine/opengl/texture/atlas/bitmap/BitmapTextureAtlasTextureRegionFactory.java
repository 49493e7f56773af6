// Stand-in for AndEngine GLES2 (see README): reads an image asset's real size and splits it into tiles; no
// texture is made.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Opened as given, without AndEngine's asset base path.
		try(InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch(final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		return new TextureRegion(options.outWidth, options.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final TextureRegion image = createFromAsset(pContext, pAssetPath);
		final TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
		// Every tile is one shared region of tile size, with no offset into the image.
		Arrays.fill(tiles, new TextureRegion(image.getWidth() / pTileColumns, image.getHeight() / pTileRows));
		return new TiledTextureRegion(tiles);
	}
}
