/*
 * Drives the whole game through MainActivity under Robolectric. Taps become touch events on the
 * content view, scaled from the 800x480 camera to the view's size, and time passes by idling the
 * main looper so the engine's steps and the scenes' timers run. The helpers read scene children by
 * fixed index, so they rely on the order in which InitialScene and MainScene attach them.
 * playUntil plays without a miss to reach a state, and setScore writes MainScene's private score
 * to skip ahead. Each test gets a freshly set-up activity from the field initializer.
 */
package com.nordetec.gwf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game, run from MainActivity with taps on its view and Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// Children of both scenes: the background, fire, digit[0..4], man[0..34], rescue[0..2], buttons.
	private static final int DIGIT = 2, MAN = 7, RESCUE = 42, BUTTON = 45;
	/**
	 * Index into man(...) of the figure at catch point k, which lines up with rescue(k) and
	 * BAND_X[k].
	 */
	private static final int[] CATCH_MAN = {4, 12, 18};
	/**
	 * Camera x of a tap that moves the net to rescue(k); the first test checks this for 300 and
	 * 500.
	 */
	private static final float[] BAND_X = {100, 300, 500};

	/**
	 * Created, started and resumed for each test instance, so the engine's first step is already
	 * posted on the main looper.
	 */
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	/**
	 * The engine's current scene, which changes when a button swaps scenes, so the helpers below
	 * always read the scene now shown.
	 */
	private Scene scene() {
		return activity.getEngine().getScene();
	}

	private TiledSprite digit(int i) {
		return (TiledSprite) scene().getChildByIndex(DIGIT + i);
	}

	private TiledSprite man(int i) {
		return (TiledSprite) scene().getChildByIndex(MAN + i);
	}

	private Sprite rescue(int i) {
		return (Sprite) scene().getChildByIndex(RESCUE + i);
	}

	private boolean hasReturnButton() {
		// The count check comes first, so getChildByIndex, which throws past the end, is never
		// asked for an index the scene doesn't have.
		return scene().getChildCount() > BUTTON && scene().getChildByIndex(BUTTON) instanceof ButtonSprite;
	}

	private void idle(long millis) {
		// Advances the paused main looper's clock and runs whatever falls due, so the engine's 16
		// ms step runs about millis / 16 times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void tap(float x, float y) {
		// The content view's only child is the touch view that the activity set up in onCreate.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for(int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}){
			long now = SystemClock.uptimeMillis();
			// Scaled to view pixels so that the engine's onTouch maps them back. For example, on a
			// 1600-pixel-wide view, x = 400 becomes 800 and maps back to 400. DOWN then UP with no
			// time between them makes a button click.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth() / 800, y * view.getHeight() / 480, 0));
		}
	}

	private void tapStart() {
		tap(400, 240);
		// Lets one engine step run after the tap.
		idle(20);
	}

	// Plays without a miss: the net goes to each catch point that shows a figure.
	private void playUntil(BooleanSupplier done, int seconds) {
		// seconds * 60 loops of 16 ms, which stop early once done holds; the assert then tells a
		// timeout apart from success.
		for(int tick = 0; tick < seconds * 60 && !done.getAsBoolean(); tick++){
			for(int k = 0; k < 3; k++){
				// Only the first unguarded catch point is tapped per loop; any other point is
				// handled on the next loop.
				if(man(CATCH_MAN[k]).isVisible() && !rescue(k).isVisible()){
					tap(BAND_X[k], 300);
					break;
				}
			}
			idle(16);
		}
		assertTrue("not reached in " + seconds + " s", done.getAsBoolean());
	}

	private int score() {
		// A hidden tens digit counts as 0, whatever its tile. For example, a shown tens tile 1 and
		// units tile 2 give 12.
		return (digit(3).isVisible() ? 10 * digit(3).getCurrentTileIndex() : 0) + digit(4).getCurrentTileIndex();
	}

	private void setScore(int score) throws Exception {
		// Throws NoSuchFieldException if the field is renamed, and setInt fails unless scene() is
		// a MainScene.
		java.lang.reflect.Field field = MainScene.class.getDeclaredField("iScore");
		field.setAccessible(true);
		field.setInt(scene(), score);
	}

	private int figuresLit() {
		int n = 0;
		// Counts man(0) to man(22), leaving out man(23) onward, where the miss picture and the
		// miss markers are.
		for(int i = 0; i < 23; i++){
			if(man(i).isVisible()) n++;
		}
		return n;
	}

	@Test
	public void launchShowsTitleWithClockAndDemoWalk() {
		Calendar before = Calendar.getInstance();
		// The calendar is read on both sides of the wait, so a minute that turns over during it
		// still matches.
		idle(250);
		Calendar after = Calendar.getInstance();
		assertTrue(scene() instanceof InitialScene);
		// Digits 0, 1, 3 and 4 hold HH and MM. For example, 09:35 gives tiles 0, 9, 3 and 5, which
		// make 935.
		int shown = digit(0).getCurrentTileIndex() * 1000 + digit(1).getCurrentTileIndex() * 100 + digit(3).getCurrentTileIndex() * 10 + digit(4).getCurrentTileIndex();
		assertTrue(shown == hhmm(before) || shown == hhmm(after));
		assertEquals(10, digit(2).getCurrentTileIndex());
		assertTrue(digit(2).isVisible());
		idle(500);
		assertFalse("the separator blinks", digit(2).isVisible());
		assertEquals("the fire burns", 1, ((TiledSprite) scene().getChildByIndex(1)).getCurrentTileIndex());
		assertTrue(man(0).isVisible());
		idle(1000);
		assertTrue(man(1).isVisible());
		assertFalse(man(0).isVisible());
		assertTrue(rescue(0).isVisible());
		idle(8000);
		assertTrue(man(9).isVisible());
		assertTrue("the net follows the walk", rescue(1).isVisible());
		assertFalse(rescue(0).isVisible());
		ButtonSprite start = (ButtonSprite) scene().getChildByIndex(BUTTON);
		// The start button's centre lies at the camera centre, (400, 240), where placeToCenter
		// puts it.
		assertEquals(400, start.getX() + start.getWidth() / 2, 0.5f);
		assertEquals(240, start.getY() + start.getHeight() / 2, 0.5f);
	}

	private static int hhmm(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
	}

	@Test
	public void startShowsGameAboveTitle() {
		Scene title = scene();
		tapStart();
		assertTrue(scene() instanceof MainScene);
		// The title stays at index 0, and the game is pushed above it.
		assertEquals(2, activity.getSceneArray().size());
		assertSame(title, activity.getSceneArray().get(0));
		assertSame(scene(), activity.getSceneArray().get(1));
		assertNotSame("textures were reset", ((Sprite) title.getChildByIndex(0)).getTextureRegion(), ((Sprite) scene().getChildByIndex(0)).getTextureRegion());
	}

	@Test
	public void tapsMoveTheNetAndACaughtFigureScores() {
		tapStart();
		tap(300, 300);
		assertTrue(rescue(1).isVisible() && !rescue(0).isVisible() && !rescue(2).isVisible());
		tap(500, 300);
		assertTrue(rescue(2).isVisible() && !rescue(1).isVisible());
		tap(40, 300);
		assertTrue("a tap left of 80 changes nothing", rescue(2).isVisible() && !rescue(0).isVisible());
		playUntil(() -> man(4).isVisible(), 5);
		// The net arrives 400 ms after man(4) shows, and the next step, 100 ms later, still counts
		// as a catch: man(5) lights and no miss picture, man(23), appears.
		idle(400);
		tap(100, 300);
		assertTrue(rescue(0).isVisible() && !rescue(2).isVisible());
		idle(100);
		assertTrue("caught just before the step", man(5).isVisible());
		assertFalse(man(23).isVisible());
		playUntil(() -> score() == 1, 15);
		assertTrue(digit(4).isVisible());
		assertFalse(digit(3).isVisible());
		playUntil(() -> score() == 2, 15);
		assertFalse("no miss", man(32).isVisible());
	}

	@Test
	public void threeMissesEndTheGame() {
		tapStart();
		// Parks the net at the right band, so the figure at the first catch point, man(4), is
		// missed.
		tap(500, 300);
		playUntil(() -> man(4).isVisible(), 5);
		assertFalse(man(23).isVisible());
		idle(500);
		assertTrue("miss picture", man(23).isVisible() && man(24).isVisible() && man(25).isVisible());
		assertFalse(man(4).isVisible());
		idle(1000);
		assertFalse(man(23).isVisible());
		assertTrue("one miss marker", man(32).isVisible());
		assertFalse(man(33).isVisible());
		idle(1600);
		assertTrue("play resumes", man(1).isVisible());
		// With the net still parked, the following figures fall too; after the third marker,
		// man(34), the return button follows within 1.1 s and no figure walks any more.
		idle(10000);
		assertTrue(man(34).isVisible());
		idle(1100);
		assertTrue(hasReturnButton());
		idle(5000);
		assertFalse("the game has stopped", man(1).isVisible() || man(5).isVisible());
	}

	@Test
	public void topScoreBlinksAndShowsReturn() throws Exception {
		tapStart();
		// One catch from 98 reaches 99, the highest the two digits show, and the game then offers
		// the return button.
		setScore(98);
		playUntil(this::hasReturnButton, 15);
		assertEquals(9, digit(3).getCurrentTileIndex());
		assertEquals(9, digit(4).getCurrentTileIndex());
		boolean shown = digit(4).isVisible();
		idle(500);
		assertTrue("the score blinks", digit(4).isVisible() != shown);
	}

	@Test
	public void returnShowsTitleAndStartBeginsAgain() throws Exception {
		Scene title = scene();
		tapStart();
		setScore(98);
		playUntil(this::hasReturnButton, 15);
		// This centre tap lands on the return button.
		tap(400, 240);
		idle(20);
		assertSame(title, scene());
		// Returning pops the game, which leaves only the title on the stack.
		assertEquals(1, activity.getSceneArray().size());
		tapStart();
		assertTrue(scene() instanceof MainScene);
		idle(500);
		assertEquals(0, score());
		assertFalse(digit(3).isVisible());
	}

	@Test
	public void backKeyFinishesTheActivity() {
		tapStart();
		// Sent straight to the activity, so MainScene's dispatchKeyEvent sees it first; the
		// activity finishes whether the scene or Android's default handles the back key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void secondFigureJoinsFromScoreTwo() throws Exception {
		tapStart();
		// One catch from 1 reaches 2, the score at which a second figure walks beside the first.
		setScore(1);
		playUntil(() -> score() == 2, 15);
		playUntil(() -> figuresLit() == 2, 10);
	}

	@Test
	public void thirdFigureJoinsAtPatternThree() throws Exception {
		tapStart();
		// One catch from 9 reaches 10, after which a figure starts at man(13) and another appears
		// at man(0) within a second.
		setScore(9);
		playUntil(() -> score() == 10, 15);
		playUntil(() -> man(13).isVisible(), 10);
		playUntil(() -> man(0).isVisible(), 1);
	}
}
