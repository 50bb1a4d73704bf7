package com.pelviza.pool;

import static com.pelviza.pool.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

public class PlayTest {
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
}
