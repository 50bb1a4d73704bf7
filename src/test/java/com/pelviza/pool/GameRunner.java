package com.pelviza.pool;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelviza.pool.desktop.DesktopLauncher;

// Starts the real Pool once per test JVM, as the launcher does (LWJGL 2's Display is a singleton),
// with its Preferences in a temporary folder, and runs test code on its render thread.
public class GameRunner {
	static Pool pool;

	public static synchronized Pool pool() throws Exception {
		if (pool == null) {
			LwjglApplicationConfiguration config = DesktopLauncher.config();
			config.forceExit = false;
			config.preferencesFileType = FileType.Absolute;
			config.preferencesDirectory = Files.createTempDirectory("pool-prefs").toString();
			pool = new Pool(new AdsStub());
			new LwjglApplication(pool, config);
		}
		return pool;
	}

	// Runs r on the render thread between two frames and waits for it; a failure in r fails the test.
	public static void run(Runnable r) throws Exception {
		pool();
		final Throwable[] error = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try { r.run(); } catch (Throwable t) { error[0] = t; }
				done.countDown();
			}
		});
		assertTrue("render thread did not answer", done.await(30, TimeUnit.SECONDS));
		if (error[0] instanceof Error) throw (Error) error[0];
		if (error[0] != null) throw new RuntimeException(error[0]);
	}

	// A click as a player makes it: Pool's own touchDown and touchUp at the actor's screen position.
	public static void click(Actor a) {
		Vector2 v = pool.stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		press((int) v.x, (int) v.y);
	}

	// A press and release at screen pixel (x, y): each event goes to Pool, and in a game the frame
	// after it reads the finger in CheckControls, down and then up, as render does.
	public static void press(int x, int y) {
		Input real = pool.input;
		boolean[] down = { true };
		pool.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class }, (p, m, args) -> down[0]);
		pool.mouseX = x;
		pool.mouseY = y;
		pool.touchDown(x, y, 0, 0);
		if (pool.status.equals("game")) pool.CheckControls();
		pool.touchUp(x, y, 0, 0);
		down[0] = false;
		if (pool.status.equals("game")) pool.CheckControls();
		pool.input = real;
	}

	// From the menu, a click on PLAY, as a player opens a game.
	public static void play() {
		pool.paused = false;
		pool.timerEnd = false;
		pool.status = "menu";
		pool.InitScreens();
		click(pool.grpGame.findActor("bMenu0"));
	}

	// The label in the group that reads text, or null; a click on a button's label reaches the button.
	public static Label label(Group g, String text) {
		for (Actor l : g.getChildren())
			if (l instanceof Label && ((Label) l).getText().toString().equals(text)) return (Label) l;
		return null;
	}

	// The text of the label drawn on the actor, as the menu and the buttons place it.
	public static String labelOn(Actor a) {
		for (Actor l : a.getParent().getChildren()) {
			if (l instanceof Label && l.getX() >= a.getX() && l.getX() + l.getWidth() <= a.getX() + a.getWidth()
					&& l.getY() + l.getHeight() / 2 >= a.getY() && l.getY() + l.getHeight() / 2 <= a.getY() + a.getHeight())
				return ((Label) l).getText().toString();
		}
		return null;
	}
}
