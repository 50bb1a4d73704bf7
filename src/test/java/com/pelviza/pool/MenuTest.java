package com.pelviza.pool;

import static com.pelviza.pool.GameRunner.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
	@Test
	public void startOpensTheMenu() throws Exception {
		run(() -> {
			assertEquals("menu", pool.status);
			String[] names = { "PLAY", "SCORES", "INFO" };
			for (int i = 0; i < 3; i++) assertEquals(names[i], labelOn(pool.grpGame.findActor("bMenu" + i)));
		});
	}
}
