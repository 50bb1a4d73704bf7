/*
 * Starts Pool in an LWJGL desktop window with AdsStub handling its ad calls; the test runner also
 * builds its window from config() and then adds its own settings.
 */
package com.pelviza.pool.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.pelviza.pool.AdsStub;
import com.pelviza.pool.Pool;

public class DesktopLauncher {
	public static void main(String[] arg) {
		new LwjglApplication(new Pool(new AdsStub()), config());
	}

	// Pool is laid out for 800 × 480 and never updates its stage on resize.
	public static LwjglApplicationConfiguration config() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Pool";
		config.width = 800;
		config.height = 480;
		config.resizable = false;
		return config;
	}
}
