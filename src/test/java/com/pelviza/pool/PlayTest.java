package com.pelviza.pool;

import static com.pelviza.pool.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PlayTest {
	@Test
	public void playOpensTheRackedTable() throws Exception {
		run(() -> {
			play();
			assertEquals("game", pool.status);
			assertEquals(16, pool.masBalls.size);
			for (GameObject ball : pool.masBalls) {
				assertSame(pool.grpField, ball.img.getParent());
				if (ball.id > 0) assertTrue("cue ball left of the rack", pool.masBalls.get(0).x < ball.x);
			}
			assertTrue(pool.objCue.img.isVisible());
			assertSame(pool.grpGame, pool.objCue.img.getParent());
			assertNotNull(label(pool.grpGame, "Hits: 0"));
			assertNotNull(label(pool.grpGame, "Score: 0"));
			assertNotNull(label(pool.grpGame, "00:00:00"));
		});
	}

	@Test
	public void aShotGoesWhereTheAimPointsOnceTheCueBallRests() throws Exception {
		run(() -> {
			play();
			GameObject ball = pool.masBalls.get(0);
			float x = ball.x, y = ball.y;
			// the pointer below and left of the ball: the ball leaves up and to the right
			pool.distX = 40;
			pool.distY = -20;
			pool.Strike();
			pool.objCue.img.setVisible(false);
			pool.DrawBalls();
			assertEquals(1, pool.hits);
			assertTrue(ball.x > x && ball.y > y);
			assertEquals(2, (ball.x - x) / (ball.y - y), 0.01f);
			assertFalse(pool.objCue.img.isVisible());

			pool.distX = -40;
			pool.Strike();
			assertEquals("no shot while the cue ball moves", 1, pool.hits);
			assertTrue(ball.vx > 0);

			for (int i = 0; i < 2000 && pool.count > 0; i++) pool.DrawBalls();
			assertFalse(ball.move);
			assertTrue(pool.objCue.img.isVisible());
		});
	}

	@Test
	public void ballsSlowBounceOffCushionsAndKnockOthersOn() throws Exception {
		run(() -> {
			play();
			GameObject ball = pool.masBalls.get(0), other = pool.masBalls.get(1);
			ball.vy = 0.05f;
			ball.move = true;
			pool.DrawBalls();
			assertTrue("slows down", ball.vy > 0 && ball.vy < 0.05f);

			// towards the left cushion, well clear of the rack
			ball.vx = -0.1f;
			ball.vy = 0;
			for (int i = 0; i < 10; i++) pool.DrawBalls();
			assertTrue("back from the cushion", ball.vx > 0);

			// head on, along x and along y: the cue ball stops, the other goes straight on, and the hit parts them
			for (int[] d : new int[][] { { 1, 0 }, { 0, 1 } }) {
				other = knock(d[0], d[1], false);
				ball = pool.masBalls.get(0);
				assertTrue(other.move);
				assertEquals(0, Math.hypot(ball.vx, ball.vy), 1e-6);
				assertEquals(0.05f * d[0], other.vx, 1e-6f);
				assertEquals(-0.05f * d[1], other.vy, 1e-6f);
				assertTrue(Math.hypot(other.x - ball.x, other.y - ball.y) >= 20);
			}

			// a pocketed ball is out of play
			other = knock(1, 0, true);
			assertFalse(other.move);
			assertEquals(0.05f, pool.masBalls.get(0).vx, 0);

			// two balls that came to rest touching let the cue come back
			play();
			ball = pool.masBalls.get(0);
			other = pool.masBalls.get(1);
			other.x = ball.x + 19.8f;
			other.y = ball.y;
			pool.DrawBalls();
			assertEquals(0, pool.count);
		});
	}

	// Ball 1 just inside touching distance of the cue ball along (dx, dy), and the cue ball rolling at
	// it at 0.05, as a shot brings them together.
	static GameObject knock(int dx, int dy, boolean pocketed) {
		play();
		GameObject ball = pool.masBalls.get(0), other = pool.masBalls.get(1);
		other.x = ball.x + 19.8f * dx;
		other.y = ball.y + 19.8f * dy;
		other.hole = pocketed;
		ball.vx = 0.05f * dx;
		ball.vy = -0.05f * dy;
		ball.move = true;
		pool.CheckCollision(ball);
		return other;
	}

	@Test
	public void aPocketedBallScoresTenOnce() throws Exception {
		run(() -> {
			play();
			GameObject ball = pool.masBalls.get(1);
			Vector2 hole = pool.masHoles.get(0);
			// 30 units up and right of the bottom left pocket, rolling into it
			ball.x = hole.x + 30 - ball.width / 2;
			ball.y = hole.y + 30 - ball.height / 2;
			ball.vx = -0.05f;
			ball.vy = 0.05f;
			ball.move = true;
			for (int i = 0; i < 10 && !ball.hole; i++) pool.DrawBalls();
			assertTrue(ball.hole);
			assertFalse(ball.img.isVisible());
			assertEquals(10, pool.score);
		});
	}

	@Test
	public void theTimerCountsUpAndRollsSecondsIntoMinutes() throws Exception {
		run(() -> {
			play();
			pool.curFrame = 1;
			pool.CountTime();
			pool.DrawText();
			assertEquals("00:00:01", pool.lblTime.getText().toString());
			for (int i = 1; i < 60; i++) {
				pool.curFrame = 1;
				pool.CountTime();
			}
			pool.DrawText();
			assertEquals("00:01:00", pool.lblTime.getText().toString());
		});
	}

	@Test
	public void pauseStopsBallsTimerShotsAndMenu() throws Exception {
		run(() -> {
			play();
			int running = region(pool.btnPause);
			GameObject ball = pool.masBalls.get(0);
			// a tap left of the cue ball takes a shot; once the ball rests, a tap while paused takes none
			press(100, 300);
			assertEquals(1, pool.hits);
			ball.move = false;
			click(pool.btnPause);
			assertTrue(pool.paused);
			assertNotEquals(running, region(pool.btnPause));
			press(100, 300);
			assertEquals(1, pool.hits);
			float x = ball.x;
			ball.vx = 0.05f;
			ball.move = true;
			pool.curFrame = 1;
			pool.DrawScreenGame();
			assertEquals(x, ball.x, 0);
			assertEquals("00:00:00", pool.GameTime);
			click(label(pool.grpGame, "MENU"));
			assertEquals("game", pool.status);

			click(pool.btnPause);
			assertFalse(pool.paused);
			assertEquals(running, region(pool.btnPause));
			pool.DrawScreenGame();
			assertTrue(ball.x > x);
			assertEquals("00:00:01", pool.GameTime);
		});
	}

	@Test
	public void theSoundButtonTurnsEffectsOffAndOn() throws Exception {
		run(() -> {
			play();
			click(pool.btnSound);
			assertFalse(pool.soundPlay);
			click(pool.btnSound);
			assertTrue(pool.soundPlay);
		});
	}

	static int region(com.badlogic.gdx.scenes.scene2d.ui.Image button) {
		return ((TextureRegionDrawable) button.getDrawable()).getRegion().getRegionX();
	}
}
