package com.pelviza.pool;

// What Pool asks of the platform that runs it: the ad banner and the interstitial.
public interface IActivityRequestHandler {
	public void showAds(boolean show);
	public void showInter();
}
