package com.pelviza.pool;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

// A ball, the cue, a row of the scores table or a floating score text.
public class GameObject {
	public int id, type, count, hits, score;
	public String name, textPlace, textUser, textScores, textTime;
	public float x, y, width, height, size, vx, vy, dec, slowdown, speed, angle;
	public boolean move, hole;
	public Image img;
	public Label lbl;
}
