// Stand-in for AndEngine GLES2 (see README): an entity's state and children; it draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

public class Entity {
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private float mX, mY, mScaleX = 1, mScaleY = 1;
	private boolean mVisible = true;
	private int mTag;

	public Entity(final float pX, final float pY) {
		setPosition(pX, pY);
	}

	/**
	 * AndEngine throws when the child already has a parent; this stub keeps no parent and accepts
	 * it again.
	 */
	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		return mChildren.remove(pEntity);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for(final Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(final int pTag) {
		mTag = pTag;
	}

	// Alpha and rotation only change how an entity is drawn, and nothing is drawn here.
	public void setAlpha(final float pAlpha) {
	}

	public void setRotation(final float pRotation) {
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}
}
