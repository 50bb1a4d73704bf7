/*
 * Tests how a game ends and how its score is kept: losing the cue ball or pocketing the last
 * object ball pauses the game, the splash fills in after a delay, and scores land in Preferences
 * rows scoresN, hitsN and timeN, with row 1 the highest.
 */
package com.pelviza.pool;

import static com.pelviza.pool.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input;

public class EndTest {
	/**
	 * Puts the ball's centre on the pocket point: x and y are the ball's lower left corner, so a
	 * ball 20 wide sits at the pocket's x minus 10.
	 */
	static void pocket(GameObject ball, int hole) {
		ball.x = pool.masHoles.get(hole).x - ball.width / 2;
		ball.y = pool.masHoles.get(hole).y - ball.height / 2;
	}

	// A game on an empty score table that scores 10 and then loses the cue ball.
	static void loseWithTen() {
		// Clearing and reloading leaves the table with no earlier rows, so the 10 lands in row 1.
		pool.prefs.clear();
		pool.LoadScores();
		play();
		pocket(pool.masBalls.get(1), 0);
		pocket(pool.masBalls.get(0), 2);
		// One pass finds both balls pocketed: ball 1 scores 10 and the cue ball ends the game.
		pool.DrawBalls();
	}

	@Test
	public void thePocketedCueBallEndsTheGameAndCloseOpensTheScores() throws Exception {
		run(() -> {
			loseWithTen();
			pool.hits = 3;
			assertEquals("the cue ball scores nothing", 10, pool.score);
			assertEquals("lose", pool.gameResult);
			assertTrue(pool.paused);
			assertEquals(0, pool.grpSplash.getChildren().size);
		});
		// Sleeps on the test thread so the render thread keeps drawing frames while the splash
		// delay runs out.
		Thread.sleep(1500);
		run(() -> {
			assertNotNull(label(pool.grpSplash, "Hits: 3"));
			assertNotNull(label(pool.grpSplash, "Score: 10"));
			assertNotNull(label(pool.grpSplash, pool.GameTime));
			assertEquals(10, pool.prefs.getInteger("scores1"));
			assertEquals(3, pool.prefs.getInteger("hits1"));
			assertEquals(pool.GameTime, pool.prefs.getString("time1"));

			click(label(pool.grpSplash, "CLOSE"));
			assertEquals("scores", pool.status);
			assertEquals(0, pool.grpSplash.getChildren().size);
			assertFalse(pool.paused);
		});
	}

	@Test
	public void backAtTheEndSavesTheScoreOnceAndTheNextGameRuns() throws Exception {
		run(() -> {
			loseWithTen();
			// BACK in the second before the splash, then PLAY
			pool.keyDown(Input.Keys.BACK);
			// BACK before the splash has already saved the 10.
			assertEquals(10, pool.prefs.getInteger("scores1"));
			click(pool.grpGame.findActor("bMenu0"));
			assertFalse(pool.paused);
			assertFalse(pool.timerEnd);
			pocket(pool.masBalls.get(1), 0);
			pocket(pool.masBalls.get(2), 1);
			pocket(pool.masBalls.get(0), 2);
			pool.DrawBalls();
		});
		Thread.sleep(1500);
		run(() -> {
			// BACK on the splash, then PLAY
			assertNotNull(label(pool.grpSplash, "Score: 20"));
			pool.keyDown(Input.Keys.BACK);
			// 20 goes above 10 and row 3 stays empty, so each game was saved just once.
			assertEquals(20, pool.prefs.getInteger("scores1"));
			assertEquals(10, pool.prefs.getInteger("scores2"));
			assertEquals(0, pool.prefs.getInteger("scores3"));
			click(pool.grpGame.findActor("bMenu0"));
			assertFalse(pool.paused);
		});
	}

	@Test
	public void pocketingEveryObjectBallWins() throws Exception {
		run(() -> {
			play();
			// Balls 1 to 14 count as pocketed, so putting ball 15 in pockets the last one.
			for (int i = 1; i < 15; i++) pool.masBalls.get(i).hole = true;
			pocket(pool.masBalls.get(15), 5);
			pool.DrawBalls();
			assertEquals("win", pool.gameResult);
			assertTrue(pool.paused);
			assertTrue(pool.timerEnd);
		});
	}

	@Test
	public void aScoreTakesTheFirstRowItEqualsOrBeatsAndIsReadBack() throws Exception {
		run(() -> {
			pool.prefs.clear();
			pool.prefs.putInteger("scores1", 50);
			pool.prefs.putInteger("hits1", 5);
			pool.prefs.putInteger("scores2", 30);
			pool.prefs.putInteger("hits2", 4);
			pool.LoadScores();
			pool.hits = 3;
			pool.score = 30;
			pool.GameTime = "00:00:09";
			// 30 with 3 hits equals row 2, so it takes row 2 and the old 30 with 4 hits moves to
			// row 3.
			pool.SaveScores();
			assertEquals(10, pool.masScores.size);
			pool.hits = 7;
			pool.score = 0;
			// A score of 0 leaves the table as it was, as row 4 still reads 0 hits below.
			pool.SaveScores();

			pool.LoadScores();
			int[] scores = { 50, 30, 30, 0 }, hits = { 5, 3, 4, 0 };
			for (int i = 0; i < 4; i++) {
				assertEquals(scores[i], pool.masScores.get(i).score);
				assertEquals(hits[i], pool.masScores.get(i).hits);
			}
			assertEquals("00:00:09", pool.masScores.get(1).textTime);

			pool.status = "menu";
			pool.InitScreens();
			click(pool.grpGame.findActor("bMenu1"));
			assertEquals("scores", pool.status);
			assertNotNull(label(pool.grpGame, "10."));
			assertNotNull(label(pool.grpGame, "00:00:09"));
		});
	}
}
