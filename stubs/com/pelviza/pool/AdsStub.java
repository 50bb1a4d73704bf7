package com.pelviza.pool;

import com.badlogic.gdx.Gdx;

// Stands in for the ad service, which can't be had here: it shows no ads and logs each call.
public class AdsStub implements IActivityRequestHandler {
	public void showAds(boolean show) {
		Gdx.app.log("Ads", show ? "banner shown" : "banner hidden");
	}

	public void showInter() {
		Gdx.app.log("Ads", "interstitial shown");
	}
}
