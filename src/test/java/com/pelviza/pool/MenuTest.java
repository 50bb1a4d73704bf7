/*
 * Tests the menu screen: its three buttons and their labels, the INFO screen and BACK out of it,
 * and leaving a running game with MENU, which saves the game's score.
 */
package com.pelviza.pool;

import static com.pelviza.pool.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input;

public class MenuTest {
	@Test
	public void startOpensTheMenu() throws Exception {
		run(() -> {
			assertEquals("menu", pool.status);
			String[] names = { "PLAY", "SCORES", "INFO" };
			for (int i = 0; i < 3; i++) assertEquals(names[i], labelOn(pool.grpGame.findActor("bMenu" + i)));
		});
	}

	@Test
	public void infoShowsHelpAndCreditsAndBackReturnsToTheMenu() throws Exception {
		run(() -> {
			// One Pool serves every test, so the menu is set up here rather than assumed.
			pool.status = "menu";
			pool.InitScreens();
			click(pool.grpGame.findActor("bMenu2"));
			assertEquals("info", pool.status);
			for (String line : pool.masHelp) assertNotNull(line, label(pool.grpGame, line));
			assertNotNull(label(pool.grpGame, "Ivan Petrov (c) 2013"));
			assertNotNull(label(pool.grpGame, "www.pool-games.example"));

			pool.keyDown(Input.Keys.BACK);
			assertEquals("menu", pool.status);
			assertNotNull(pool.grpGame.findActor("bMenu0"));
		});
	}

	@Test
	public void menuLeavesARunningGameAndSavesItsScore() throws Exception {
		run(() -> {
			// With no earlier rows, the 40 must land in row 1.
			pool.prefs.clear();
			pool.LoadScores();
			play();
			pool.score = 40;
			// Clicking the label reaches the MENU button under it.
			click(label(pool.grpGame, "MENU"));
			assertEquals("menu", pool.status);
			assertNotNull(pool.grpGame.findActor("bMenu0"));
			assertEquals(40, pool.prefs.getInteger("scores1"));
		});
	}
}
