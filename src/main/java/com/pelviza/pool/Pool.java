/*
 * Runs a single-player pool game on libGDX, with a menu, a game table, a score table and an info
 * screen. create sets a scale factor from the window width, loads the assets and the saved score
 * table, and builds the first screen. After that, the status string decides two things: which
 * actors InitScreens builds into three scene2d groups, and which per-frame routine render calls.
 * Button listeners and the back key change status and call InitScreens again. On the game screen,
 * CheckControls aims the cue from a drag and strikes on release. DrawBalls then steps the ball
 * physics until a ball rule calls EndGame(String), which leads on to ShowSplash and the score
 * table. The fields obj, obj2, rect, img, lbl and vec are scratch slots that many methods
 * overwrite.
 */
package com.pelviza.pool;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class Pool implements ApplicationListener, InputProcessor  {
	
	/**
	 * Platform callback object; every call to it (showAds, showInter) is gated by the android
	 * flag.
	 */
	private IActivityRequestHandler myRequestHandler;
	
	Music music;
	/**
	 * Raw pointer position copied from Input each frame in render; y grows downward, unlike stage
	 * coordinates, so CheckControls flips the ball's y before comparing.
	 */
	int mouseX, mouseY;
	Input input;
	SpriteBatch batch;
	GL20 gl;
	BitmapFont font, fontBig, fontSmall;
	Preferences prefs;
	Stage stage;
	Group grp, grpSplash, grpGame, grpField;
	Image img, btn;
	Label lbl, lblHits, lblScore, lblTime, lblFPS;
	Label.LabelStyle style, styleSmall, styleBig;
	InputProcessor inputProc;
	TextureRegion rect, rect2;
	Texture imgBGGame, imgBGMenu, imgBGOptions, imgBGStats, imgBLevelBG, imgButtonBG, imgButtonMusic, imgButtonPause, imgButtonRestart, imgButtonSound,
	imgSplash, imgTitle, imgBalls, imgCue, imgHole, imgTable;

	Sound SoundCollide, SoundMenuEnter, SoundMenuSelect, SoundSplash;

	/**
	 * ss is the UI scale, W divided by WC, applied to nearly every size and position. curFrame,
	 * frameLoad and frameEnd collect delta time for the clock, the load timer and the end-of-game
	 * delay.
	 */
	float frameLoad, frameEnd, curFrame, curFrameTime, dt, ss, sr, ab;

	boolean timerLoad, timerEnd, musicPlay, select, touched, paused, found, DestroyFlag, RoadFlag, ExitMap, mouseDown, move, showResult, buttonOver, start, drawDebug;
	/**
	 * Gates every call to myRequestHandler, so setting it false leaves the handler unused.
	 */
	boolean android = true;
	/**
	 * Toggled by the sound button; every Sound.play call in this class checks it first.
	 */
	boolean soundPlay = true;

	int k, c, n, temp, tempMas, hits, shift, count, countInHoles, mode, levelNum, levelNumPre, pre, countTextResult, levelStartX, levelStartY,
	levelSpaceX, levelSpaceY, levelY, levelX, BLevelWidth, BLevelHeight, bGameWidth, bGameHeight, buttonWidth, buttonHeight, level, levelSaved, menuNum, menuNumPre, 
	menuX, menuY, menuHeight, menuWidth, menuSpace, menuStartX, menuStartY, H, W, HD, WD, id, rnd, num, numAntiXoni;
	int numBalls = 7;

	int countMin, countSec, countHour, countPerTime, moveDir, countCell, countCells, startCell, cell, cellNear, countSlide, emptyCount,
	countCollect, countGoals, fillCount, fillCountTotal, xp, yp, enterX, enterY, exitX, exitY, 
	scoreLevel, scoreLife, scorePerClick, scorePerItem, cellTop, cellBottom, cellLeft, cellRight, cellBall, ypBall, xpBall, 
	xStart, yStart, countAngle, cellEnd, emptySpaces, mouseXPre, mouseYPre, countItems, numCells, score, scoreHigh, countPower,
	shiftTime, typeResult, GameTimeCount, OldTime;
	int position = 1;
	int bgNum = 1;
	int idBall = 0, idBallNext = 0;
	int maxBonus = 4;
	int[] mas;

	int rowsLevels = 5, colsLevels = 10;
	int sx = 0, sy = 0;
	float xPos, yPos;
	float cx, cy;
	float gunAngle, dx, dy, dist, distForce, distX, distY, distXForce, distYForce, force, angleCol, angle, rotX, rotY, vx1, vy1, vx2, vy2;

	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	/**
	 * Ten score entries in rank order, index 0 being first place; filled by LoadScores and written
	 * back by SaveScores.
	 */
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	/**
	 * Index 0 is the white ball; SetPosCue, Strike, CheckControls and the lose test in DrawBalls
	 * all rely on that position.
	 */
	Array<GameObject> masBalls = new Array<GameObject>();
	/**
	 * Centres of the six pockets in stage coordinates, rebuilt by InitTable for each game and read
	 * by CheckCollisionHoles.
	 */
	Array<Vector2> masHoles = new Array<Vector2>();
	
	/**
	 * status picks both the screen InitScreens builds and the per-frame routine render runs.
	 * GameTime holds the game clock as HH:MM:SS, which is shown in the HUD and saved with scores.
	 */
	String GameTime, GameTimeSec, GameTimeMin, GameTimeHour, str, status;

	String gameFolder = "pool";
	String playerName = "PLAYER1";
	String Lang;

	int fw = 9;    // field width
	int fh = 9; // field height
	/**
	 * Reference width; ss = W / WC, so a 1280-pixel-wide window gives ss = 1.6.
	 */
	int WC = 800;
	int HC = 480;
	int WS = 640;
	int HS = 480;
	int WM = 1280;
	int HM = 800;
	float cellSize;

	String StringAuthor, StringClose, StringCredits, StringEnterName, StringExit, StringHelp, StringLevel, StringLevels, StringLives, StringMenu,
	StringNext, StringOptions, StringPlay, StringPlayer, StringScores, StringScore, StringTime;

	Input.TextInputListener textListener;

	OrthographicCamera cam;

	GameObject obj, obj2;
	GameObject objTextScore;
	GameObject objCue;

	String message;

	int lives = 3;

	int shiftCount = 3;

	int camShiftX, camShiftY;

	int numlines = 0;

	/**
	 * Keeps the platform handler for the later showAds and showInter calls.
	 */
	public Pool(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}
	
	@Override
	public void create () {
		
		// The menu is the first screen built by InitScreens at the end of create.
		status = "menu";

		// The window size in pixels; H and W are then set to these values, so the game area fills
		// the window.
		WD = Gdx.graphics.getWidth();
		HD = Gdx.graphics.getHeight();

		H = HD;
		W = (int) (H * 1.333f / 10 + 1) * 10;
		W = WD;
		// Example: with W = 800 the scale is 1.0, and with W = 1280 it is 1.6.
		ss = (float) W / WC;
		sr = W / H;
		cx = (float) WS / W;
		cy = (float) HS / H;
		// Centring offsets for the groups; because W equals WD and H equals HD here, both come out
		// as 0.
		camShiftX = (WD - W) / 2;
		camShiftY = (HD - H) / 2;

		// Rounds a positive offset up to a multiple of ten, e.g. 13 becomes 20.
		if (camShiftX > 0) camShiftX = (camShiftX + 9) / 10 * 10;
		if (camShiftY > 0) camShiftY = (camShiftY + 9) / 10 * 10;

		// Sizes are scaled and truncated to whole pixels; at ss = 1.6 a 32-unit button becomes 51
		// and a 64-unit one becomes 102.
		bGameWidth = (int) (32.0f * ss);
		bGameHeight = (int) (32.0f * ss);
		BLevelWidth = (int) (64.0f * ss);
		BLevelHeight = (int) (64.0f * ss);
		buttonWidth = (int) (96.0f * ss);
		buttonHeight = (int) (24.0f * ss);
		levelSpaceX = (int) (8.0f * ss);
		levelSpaceY = (int) (8.0f * ss);
		menuWidth = (int) (160.0f * ss);
		menuHeight = (int) (32.0f * ss);
		menuSpace = (int) (16.0f * ss);
		level = 1;
		// Truncated before being stored in the float, so at ss = 1.6 it is 83 rather than 83.2.
		cellSize = (int) (52.0f * ss);
		// Centres an fw by fh cell grid; at W = 1280, H = 800 and cellSize 83, sx = (1280 - 747) /
		// 2 = 266 and sy = 800 - 773.5 = 26.
		sx = (int) ((W - fw * cellSize) / 2.0f);
		sy = (int) (H - (H + fh * cellSize) / 2.0f);

		gl = Gdx.graphics.getGL20();
		// The camera covers the window and is centred on (W/2, H/2), so batch coordinates match
		// the stage's pixel coordinates.
		cam = new OrthographicCamera(WD, HD);
		cam.position.set(W / 2, H / 2, 0);
		input = Gdx.app.getInput();
		// Pool itself receives input and forwards touches to the stage in touchDown, touchUp and
		// touchDragged, so stage buttons work only through that forwarding.
		input.setInputProcessor(this);
		// Without catching BACK the platform would handle it, and keyDown would never see
		// Input.Keys.BACK.
		input.setCatchBackKey(true);
		// The preferences store named after gameFolder holds the score table under keys
		// hits1..hits10, scores1..scores10 and time1..time10.
		prefs = Gdx.app.getPreferences(gameFolder);
		prefs.flush();

		// Three fonts load from the same file and differ only in their scale: 0.3, 0.2 and 0.4
		// times ss.
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		fontBig = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/font.fnt"), false);
		font.getData().setScale(ss * 0.3f);
		fontSmall.getData().setScale(ss * 0.2f);
		fontBig.getData().setScale(ss * 0.4f);
		style = new Label.LabelStyle(font, font.getColor());
		styleBig = new Label.LabelStyle(fontBig, fontBig.getColor());
		styleSmall = new Label.LabelStyle(fontSmall, fontSmall.getColor());
		obj = new GameObject();
		// The viewport equals the window size, so actor coordinates are window pixels with y
		// pointing up.
		stage = new Stage(new StretchViewport(WD, HD));

		// InitScreens adds the groups in the order field, game, splash, so the splash group draws
		// over the game group and the game group over the field.
		grpField = new Group();
		grpField.setX(camShiftX);
		grpField.setY(camShiftY);

		grpGame = new Group();
		grpGame.setX(camShiftX);
		grpGame.setY(camShiftY);

		grpSplash = new Group();
		grpSplash.setX(camShiftX);
		grpSplash.setY(camShiftY);

		imgBalls = new Texture(Gdx.files.internal("data/images/balls.png"));

		imgBGGame = new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		imgBGStats = new Texture(Gdx.files.internal("data/images/bgStats.jpg"));

		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));

		imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonRestart = new Texture(Gdx.files.internal("data/images/ButtonRestart.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));

		imgCue = new Texture(Gdx.files.internal("data/images/cue.png"));

		imgHole = new Texture(Gdx.files.internal("data/images/hole.png"));

		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));

		imgTable = new Texture(Gdx.files.internal("data/images/table.png"));

		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		
		batch  = new SpriteBatch();

		// Order matters: Init fills masMenu, InitAudio loads the sounds the listeners play, and
		// LoadScores fills masScores before InitScreens can show them.
		Init();
		InitAudio();
		LoadInfo();
		InitScreens();

	}

	@Override
	public void dispose() {
		// Releases every texture, font and sound that create and InitAudio load, plus the batch
		// and the stage.
		font.dispose();
		fontBig.dispose();
		fontSmall.dispose();
		imgBalls.dispose();
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBGStats.dispose();
		imgBLevelBG.dispose();
		imgButtonBG.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRestart.dispose();
		imgButtonSound.dispose();
		imgCue.dispose();
		imgHole.dispose();
		imgSplash.dispose();
		imgTable.dispose();
		imgTitle.dispose();
		SoundCollide.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();
		SoundSplash.dispose();
		batch.dispose();
		stage.dispose();
	}

	/**
	 * Lang is fixed to "en" here, so only the English branch fills the strings and help lines.
	 */
	public void Init() {

		Lang = "en";

		if (Lang.equals("en")) {
			StringAuthor = "Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";  // ОПЦИИ
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";

			masHelp.add("Try to put all balls into the holes.");
			masHelp.add("For each ball you will get a score.");
			masHelp.add("Set your new time record.");
		}
		
		if (Lang.equals("ru")) {
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя"; // ENTER YOUR NAME
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ"; // HELP
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";

			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
		}

		// The order of this list fixes the button names bMenu0, bMenu1 and bMenu2 that the menu
		// listener maps to game, scores and info.
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add("INFO");
	}

	/**
	 * Rebuilds the whole scene for the current status: it empties the stage and all three groups,
	 * adds the actors for that screen, then re-adds the groups to the stage.
	 */
	public void InitScreens() {
		stage.clear();
		grpGame.clear();
		grpField.clear();
		grpSplash.clear();

		if (status.equals("load")) {
			InitBG(imgBGMenu);
			lbl = new Label("LOADING ...", styleBig);
			lbl.setX((W - lbl.getWidth())/2);
			lbl.setY(H/2 + fontBig.getCapHeight());
			grpGame.addActor(lbl);
			timerLoad = true;
		}
		else if (status.equals("menu")) {
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		}
		else if (status.equals("levels")) {
			InitBG(imgBGOptions);
		}
		else if (status.equals("game")) {
			LoadGameData();
		}
		else if (status.equals("end")) {
			EndGame();
		}
		else {
			InitBG(imgBGOptions);
			if (status.equals("scores")) InitTextScores();
			if (status.equals("info")) InitTextHelp();
		}

		// Every screen other than load and menu gets the MENU button in the bottom-right corner.
		if (!status.equals("load") && !status.equals("menu")) { 
			InitButtonMenu(); 
		}
		// Groups must go back on the stage after stage.clear(), or nothing built above would be
		// drawn.
		stage.addActor(grpField);
		stage.addActor(grpGame);
		stage.addActor(grpSplash);
	}

	/**
	 * HUD labels in a row at H - 32·ss: hits at the left, then score, then the clock near the
	 * right edge. DrawText rewrites their text every unpaused frame.
	 */
	public void InitText() {
		lblHits = new Label("Hits: 0", styleBig);
		lblHits.setX(8 * ss);
		lblHits.setY(H - (ss * 32f));
		grpGame.addActor(lblHits);

		lblScore = new Label(StringScore + ": 0", styleBig);
		lblScore.setX(128 * ss);
		lblScore.setY(H - (ss * 32f));
		grpGame.addActor(lblScore);

		lblTime = new Label("00:00:00", styleBig);
		lblTime.setX(W - 106 * ss);
		lblTime.setY(H - (ss * 32f));
		grpGame.addActor(lblTime);

		lblFPS = new Label("", new Label.LabelStyle(font, font.getColor()));
		lblFPS.setX(12 * ss);
		lblFPS.setY(H - (24 * ss));
	}
	
	/**
	 * Builds one button image and one centred label per masMenu entry, stacked downward from the
	 * top item.
	 */
	public void InitMenu() {
		n = 0;
		menuStartX = (W - menuWidth)/2;
		// Centres the stack vertically; with 3 items and ss = 1 this gives (480 - 3·48 + 16) / 2 =
		// 176. The loop then sets button y to H - menuY, so the buttons land at y 272, 224 and
		// 176.
		menuStartY = (H - masMenu.size * (menuHeight + menuSpace) + menuSpace)/2;

		for (int i = 0; i < masMenu.size; i++) {
			menuX = menuStartX;
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;

			rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			img = new Image(rect);
			// The listener tells buttons apart only by this name.
			img.setName("bMenu" + n);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setX(menuX);
			img.setY(H - menuY);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					// The event target is the image, because the label on top of it is not
					// touchable.
					str = e.getTarget().getName();
					if (soundPlay) SoundMenuSelect.play();

					if (str.equals("bMenu0")) { status = "game"; }
					if (str.equals("bMenu1")) { status = "scores"; }
					if (str.equals("bMenu2")) { status = "info"; }

					if (android) myRequestHandler.showAds(false);
					InitScreens();
				}
			});
			grpGame.addActor(img);

			lbl = new Label(masMenu.get(i), new Label.LabelStyle(font, font.getColor()));
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight())/2);
			// Keeps the label from taking the click, so the touch reaches the button image
			// underneath.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

			n++;
		}

	}

	/**
	 * The no-argument form goes straight to the score table; EndGame(String) is the one that
	 * starts the end-of-game delay.
	 */
	public void EndGame() {
		ShowScore();
		
		return;
	}

	/**
	 * Setting status to scores and calling InitScreens rebuilds the stage, which in turn builds
	 * the score table through InitTextScores.
	 */
	public void ShowScore() {
		InitTextScores();
		status = "scores";
		InitScreens();
		return;
	}

	public void LoadInfo() {
		LoadScores();
	}

	/**
	 * Always builds exactly ten entries. Libgdx returns 0 for a missing integer key, so a fresh
	 * store shows ten zero scores.
	 */
	public void LoadScores() {
		masScores.clear();

		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			// Keys are numbered from 1, so entry i uses hits(i+1), scores(i+1) and time(i+1).
			obj.hits = prefs.getInteger("hits" + (i + 1));
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);
			obj.textTime = prefs.getString("time" + (i + 1));
			if (obj.textTime == "") obj.textTime = "00:00:00";
			masScores.add(obj);
		}

	}

	/**
	 * Stores level only when it exceeds the saved level, then flushes so the write reaches
	 * storage.
	 */
	public void SaveInfo() {
		if (level > levelSaved){
			levelSaved = level;
			prefs.putInteger("level", levelSaved);
		}
		prefs.flush();
	}

	/**
	 * Inserts the current game into the ranked table, then rewrites all ten slots to preferences.
	 */
	public void SaveScores() {
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			// A zero score never enters the table. Ties go above the older entry: with stored
			// scores 50, 30, 0 and a new score of 30, the new entry lands at index 1.
			if (score > 0 && score >= obj.score) {
				obj2 = new GameObject();
				obj2.hits = hits;
				obj2.score = score;
				obj2.textPlace = Integer.toString(i + 1);
				obj2.textUser = "Player";
				obj2.textScores = Integer.toString(score);
				obj2.textTime = GameTime;

				// Insert then pop keeps the table at ten entries by dropping the last one.
				masScores.insert(i, obj2);
				masScores.pop();
				break;
			}
		}

		// Rewrites every slot, because an insert shifts the entries below it down by one.
		for (int i = 0; i < masScores.size; i ++) {
			obj = masScores.get(i);
			prefs.putInteger("hits" + (i + 1), obj.hits);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("time" + (i + 1), obj.textTime);
		}

		prefs.flush();
	}

	/**
	 * Lays out one row per entry, numbering rows by index rather than by textPlace.
	 */
	public void InitTextScores() {
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			
			Label lblNum = new Label(Integer.toString(i + 1) + ".", styleBig);
			// The rows start at 0.2·W; at W = 800 and ss = 1 the columns sit at x 160, 220, 350,
			// 430 and 540.
			lblNum.setX((W - W * 0.6f)/2);
			// Row 0 sits four line heights above the middle, and each later row is one line height
			// lower.
			lblNum.setY((H + fontBig.getLineHeight() * 8)/2 - fontBig.getLineHeight() * i);
			lblNum.setTouchable(Touchable.disabled);
			grpGame.addActor(lblNum);
			
			Label lblName = new Label(obj.textUser, styleBig);
			lblName.setX(lblNum.getX() + 60 * ss);
			lblName.setY(lblNum.getY());
			lblName.setTouchable(Touchable.disabled);
			grpGame.addActor(lblName);

			Label lblHits = new Label(Integer.toString(obj.hits), styleBig);
			lblHits.setX(lblNum.getX() + 190 * ss);
			lblHits.setY(lblNum.getY());
			lblHits.setTouchable(Touchable.disabled);
			grpGame.addActor(lblHits);

			Label lblScore = new Label(obj.textScores, styleBig);
			lblScore.setX(lblNum.getX() + 270 * ss);
			lblScore.setY(lblNum.getY());
			lblScore.setTouchable(Touchable.disabled);
			grpGame.addActor(lblScore);

			Label lblTime = new Label(obj.textTime, styleBig);
			lblTime.setX(lblNum.getX() + 380 * ss);
			lblTime.setY(lblNum.getY());
			lblTime.setTouchable(Touchable.disabled);
			grpGame.addActor(lblTime);

		}
	}


	// Back Button
	public void InitButtonMenu() {
		// Uses the left half of the button texture, the same half the menu buttons use.
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		img = new Image(rect);
		img.setWidth(buttonWidth);
		img.setHeight(buttonHeight);
		// Bottom-right corner: 8·ss from the right edge and one fifth of its height above the
		// bottom.
		img.setX(W  - img.getWidth() - 8 * ss);
		img.setY(img.getHeight()/5);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				// Clicks are ignored while paused, which includes while the end splash is shown;
				// the back key still reaches ExitToMenu.
				if (!paused) {
					if (soundPlay) SoundMenuSelect.play();
					ExitToMenu();
				}
			}
		});
		grpGame.addActor(img);

		lbl = new Label(StringMenu, style);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
		lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight())/2 + 2);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);

		return;
	}

	public void ExitToMenu() {
		// Leaving a game in progress still records its score. Once the splash is up, ShowSplash
		// has saved it already. Leaving also drops a pause and a pending end of game, so the next
		// game starts running.
		if (status.equals("game") && !grpSplash.hasChildren()) SaveScores();
		paused = false;
		timerEnd = false;
		frameEnd = 0;
		status = "menu";
		InitScreens();
		if (android) myRequestHandler.showAds(true);
	}

	/**
	 * The pause texture holds two icons side by side. The right half shows while running and the
	 * left half while paused.
	 */
	public void InitButtonPause() {
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth()/2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth()/2, 0, imgButtonPause.getWidth()/2, imgButtonPause.getHeight());
		if (!paused) {
			btnPause = new Image(rect2);
		} else {
			btnPause = new Image(rect);
		}
		btnPause.setWidth(bGameWidth);
		btnPause.setHeight(bGameHeight);
		btnPause.setX(4 * ss);
		btnPause.setY(4 * ss);
		grpGame.addActor(btnPause);
		btnPause.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play();
				// The image is replaced rather than updated, so a new listener is attached along
				// with the new icon.
				paused = !paused;
				grpGame.removeActor(btnPause);
				InitButtonPause();
			}
		});
	}

	/**
	 * Must run after InitButtonPause, because it places itself beside btnPause. Its icon half
	 * depends on music.isPlaying().
	 */
	public void InitButtonMusic() {
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		if (!music.isPlaying()) {
			btnMusic = new Image(rect2);
		} else {
			btnMusic = new Image(rect);
		}
		btnMusic.setWidth(bGameWidth);
		btnMusic.setHeight(bGameHeight);
		btnMusic.setX(btnPause.getX() + (btnPause.getWidth() + 4*ss));
		btnMusic.setY(btnPause.getY());
		grpGame.addActor(btnMusic);
		btnMusic.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play();
				// Toggling is ignored while paused, and the icon is rebuilt after the music state
				// changes.
				if (!paused) {
					musicPlay = !musicPlay;
					if (music.isPlaying()) music.stop(); else music.play();
					grpGame.removeActor(btnMusic);
					InitButtonMusic();
				}
			}
		});
	}

	/**
	 * Also positioned from btnPause, so InitButtonPause must run first, as LoadGameData does.
	 */
	public void InitButtonSound() {
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		if (!soundPlay) {
			btnSound = new Image(rect2);
		} else {
			btnSound = new Image(rect);
		}
		btnSound.setWidth(bGameWidth);
		btnSound.setHeight(bGameHeight);
		btnSound.setX(btnPause.getX() + 1*(btnPause.getWidth() + 4*ss));
		btnSound.setY(btnPause.getY());
		grpGame.addActor(btnSound);
		btnSound.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				// The click sound plays before the toggle, so turning sound off still clicks and
				// turning it on is silent.
				if (soundPlay) SoundMenuSelect.play();
				if (!paused) {
					soundPlay = !soundPlay;
					grpGame.removeActor(btnSound);
					InitButtonSound();
				}
			}
		});
	}

	Image btnPause, btnMusic, btnSound, btnMenu;

	/**
	 * Loaded during create, before any screen exists, because every button listener may play
	 * SoundMenuSelect.
	 */
	public void InitAudio() {

		SoundCollide = NewSound("data/sounds/collide.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundSplash = NewSound("data/sounds/splash.mp3");

	}

	/**
	 * Both loaders read from the internal, read-only asset files.
	 */
	public Music NewMusic(String file) {
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	public Sound NewSound(String file) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	/**
	 * The order of these calls is needed: InitBalls reads actorTable from InitTable, InitCue reads
	 * ball 0 from InitBalls, and InitButtonSound reads btnPause.
	 */
	public void LoadGameData() {
		// Drops floating score labels left from a previous game.
		masTextScore.clear();

		InitBGGame();
		InitTable();
		InitBalls();
		InitCue();
		InitText();
		InitButtonPause();
		InitButtonSound();
		
		StartUp();
	}


	/**
	 * Resets the counters of a new game; start goes false so a release needs a fresh touch before
	 * it strikes.
	 */
	public void StartUp() {
		num = 0;
		count = 0;
		score = 0;
		countInHoles = 0;
		hits = 0;
		countSec = 0;
		countMin = 0;
		countHour = 0;

		angle = 0;
		force = 0;
		start = false;
		GameTime = "00:00:00";
	}




	/**
	 * Crops the image vertically to its central 768 rows and stretches them over the window; e.g.
	 * a 1024-high image gives shift 128, using rows 128 to 896.
	 */
	public void InitBG(Texture img) {
		int shift = (img.getHeight() - 768)/2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight() - shift*2);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(H);
		grpGame.addActor(actor);
	}

	/**
	 * Same crop as InitBG, but added to grpField so the game background draws behind the table and
	 * balls.
	 */
	public void InitBGGame() {
		int shift = (imgBGGame.getHeight() - 768)/2;
		rect = new TextureRegion(imgBGGame, 0, shift, imgBGGame.getWidth(), imgBGGame.getHeight() - shift*2);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(H);
		grpField.addActor(actor);
	}

	Actor actor, actBGStats;
	Vector2 vec;

	/**
	 * The table is 735.816 by 402.566 times ss and centred in the window. Its bounds later limit
	 * where the balls can go.
	 */
	public void InitTable() {
		actorTable = new Image(imgTable);
		actorTable.setWidth(735.816f * ss);
		actorTable.setHeight(402.56598f * ss);
		actorTable.setX((W - actorTable.getWidth())/2);
		actorTable.setY((H - actorTable.getHeight())/2);
		grpField.addActor(actorTable);

		// Cleared so each game holds exactly the six centres added below.
		masHoles.clear();

			// Bottom left hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actorTable.getX() + actor.getWidth() * 0.9f);
			actor.setY(actorTable.getY() + actor.getHeight() * 0.9f);

			// Only the centre is kept for hole detection. Example at ss = 1 and an 800x480 window:
			// the table starts at (32.09, 38.72), so the bottom-left centre is (88.09, 94.72).
			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

			// Bottom middle hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actorTable.getX() + actorTable.getWidth()/2 - actor.getWidth()/2 - 6 * ss);
			actor.setY(actorTable.getY() + actor.getHeight() * 0.7f - 8 * ss);

			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

			// Bottom right hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actorTable.getX() + actorTable.getWidth() - actor.getWidth() - actor.getWidth() * 0.9f - 2 * ss);
			actor.setY(actorTable.getY() + actor.getHeight() * 0.9f);

			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

			// Top left hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actor.getWidth() * 0.9f + actorTable.getX());
			actor.setY(actorTable.getY() + actorTable.getHeight() - actor.getHeight() - actor.getHeight() * 0.9f - 4 * ss);
			
			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

			// Top middle hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actorTable.getX() + actorTable.getWidth()/2 - actor.getWidth()/2 - 6 * ss);
			actor.setY(actorTable.getY() + actorTable.getHeight() - actor.getHeight() - actor.getHeight() * 0.7f + 8 * ss);

			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

			// Top right hole
			actor = new Image(imgHole);
			actor.setWidth(40 * ss);
			actor.setHeight(40 * ss);
			actor.setX(actorTable.getX() + actorTable.getWidth() - actor.getWidth() - actor.getWidth() * 0.9f - 2 * ss);
			actor.setY(actorTable.getY() + actorTable.getHeight() - actor.getHeight() - actor.getHeight() * 0.9f - 4 * ss);

			vec = new Vector2(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2);
			masHoles.add(vec);

	}

	/**
	 * Creates 16 balls: index 0 is the white ball, at a quarter of the table width, and the other
	 * 15 form a five-column triangle near three quarters of the width.
	 */
	public void InitBalls() {
		masBalls.clear();
		idBall = 0;

		for (int i = 0; i < 16; i++) {
			obj = new GameObject();
			obj.id = idBall;
			obj.name = "ball" + obj.id;
			obj.width = 28 * ss;
			obj.height = 28 * ss;
			obj.vx = 0;
			obj.vy = 0;
			// dec scales velocity once per substep; over DrawBalls' 50 substeps that is about
			// 0.990 per frame.
			obj.dec = 0.9998f;
			obj.slowdown = 0.9998f;
			obj.move = false;
			obj.hole = false;

			// Type chooses the 64-pixel texture column: 0 white, 1 red, 2 black; only index 5 is
			// black.
			if (i == 0) { obj.type = 0; } // White ball
			if (i > 0 && i != 5) { obj.type = 1; } // Red balls
			if (i == 5) { obj.type = 2; } // Black ball

			// Anchor of the rack; the apex ball sits 2 widths left of it.
			xPos = actorTable.getX() + actorTable.getWidth() * 3/4 - obj.width/2;
			yPos = actorTable.getY() + actorTable.getHeight()/2 - 10 * ss;

			// Columns step 0.7·width in x and rows 0.8·height in y. At ss = 1 diagonal neighbours
			// are √(19.6² + 11.2²) ≈ 22.6 apart, truncated to 22, above the 19.6 touch limit, so
			// the rack starts without contacts.
			if (i == 0) {
				SetPosBallWhite(obj);
			}
			else if (i == 1) {
				obj.x = xPos - obj.width * 2;
				obj.y = yPos;
			}
			else if (i == 2) {
				obj.x = xPos - obj.width * 2 + 0.7f * obj.width;
				obj.y = yPos - obj.height * 0.4f;
			}
			else if (i == 3) {
				obj.x = xPos - obj.width * 2 + 0.7f * obj.width;
				obj.y = yPos + obj.height * 0.4f;
			}
			else if (i == 4) {
				obj.x = xPos - obj.width * 2 + 1.4f * obj.width;
				obj.y = yPos - obj.height * 0.8f;
			}
			else if (i == 5) {
				obj.x = xPos - obj.width * 2 + 1.4f * obj.width;
				obj.y = yPos;
			}
			else if (i == 6) {
				obj.x = xPos - obj.width * 2 + 1.4f * obj.width;
				obj.y = yPos + obj.height * 0.8f;
			}
			else if (i == 7) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.1f;
				obj.y = yPos - 1.2f * obj.height;
			}
			else if (i == 8) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.1f;
				obj.y = yPos - obj.height * 0.4f;
			}
			else if (i == 9) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.1f;
				obj.y = yPos + obj.height * 0.4f;
			}
			else if (i == 10) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.1f;
				obj.y = yPos + 1.2f * obj.height;
			}
			else if (i == 11) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.8f;
				obj.y = yPos - 1.6f * obj.height;
			}
			else if (i == 12) {
				obj.x = xPos - obj.width * 2 + obj.width * 2.8f;
				obj.y = yPos - obj.height * 0.8f;
			}
			else if (i == 13) { 
				obj.x = xPos - obj.width * 2 + obj.width * 2.8f;
				obj.y = yPos;
			}
			else if (i == 14) { 
				obj.x = xPos - obj.width * 2 + obj.width * 2.8f;
				obj.y = yPos + obj.height * 0.8f;
			}
			else if (i == 15) { 
				obj.x = xPos - obj.width * 2 + obj.width * 2.8f;
				obj.y = yPos + obj.height * 1.6f;
			}

			// Picks the texture column by type; AddRegion then draws it at 70% of the logical
			// size.
			AddRegion(grpField, obj, imgBalls, obj.type * 64, 0, 64, 64);
			
			masBalls.add(obj);
			idBall++;
		}

	}

	/**
	 * Places the ball at the left quarter of the table, vertically centred, and marks it as out of
	 * any hole.
	 */
	public void SetPosBallWhite(GameObject obj) {
		obj.x = actorTable.getX() + actorTable.getWidth()/4 - obj.width/2;
		obj.y = actorTable.getY() + actorTable.getHeight()/2 - 10 * ss;
		obj.hole = false;
	}

	Actor actorTable;

	/**
	 * The cue is 256·ss long and 4·ss thick; SetPosCue sets its start position from the white
	 * ball.
	 */
	public void InitCue() {
		objCue = new GameObject();
		objCue.name = "imgCue";
		objCue.width = 256 * ss;
		objCue.height = 4 * ss;
		objCue.x = -12 * ss;
		objCue.y = (H - objCue.height)/2;
		objCue.img = new Image(imgCue);
		objCue.img.setWidth(objCue.width);
		objCue.img.setHeight(objCue.height);
		// The rotation origin lies 14·ss past the cue's right end, near the white ball, so turning
		// the cue swings it around the ball.
		objCue.img.setOriginX(objCue.img.getWidth() + 14 * ss);
		objCue.img.setOriginY(objCue.img.getHeight()/2);
		SetPosCue();

		grpGame.addActor(objCue.img);
	}

	/**
	 * Puts the cue's right end 3·ss left of the white ball and pulls it back by force along the
	 * aim angle.
	 */
	public void SetPosCue() {
		obj = masBalls.get(0);
		
		// Example at ss = 1, angle 0 and force 50: x = ball.x - 256 - 3 - 50 = ball.x - 309, and y
		// = ball.y + 7.
		objCue.x = (float) (obj.x - objCue.width - 3 * ss - force * Math.cos(-angle * Math.PI / 180));
		objCue.y = (float) (obj.y + obj.height / 2 - objCue.height / 2 - 5 * ss - force * Math.sin(-angle * Math.PI / 180));
		objCue.img.setX(objCue.x);
		objCue.img.setY(objCue.y);
	}

	/**
	 * Picks a 128-pixel strip of the title texture by language: row 0 for en, row 1 for ru.
	 */
	public void InitTitle() {
		int row = 0;
		if (Lang == "en") row = 0;
		if (Lang == "ru") row = 1;

		rect = new TextureRegion(imgTitle, 0, row * 128, 1024, 128);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(128 * ss);
		actor.setX((W - actor.getWidth())/2);
		actor.setY(H - actor.getHeight());

		grpGame.addActor(actor);
	}

	public boolean GameState() {
		// True while any ball is still moving
		boolean res = false;

		for (int i = 0; i < masBalls.size; i ++) {
			obj = masBalls.get(i);

			if (obj.vx != 0 || obj.vy != 0) {
				res = true;
				break;
			}
		}

		return res;
	}


	/**
	 * Adds a label showing scorePerItem one cellSize above the object; DrawTextScore then floats
	 * it upward and removes it.
	 */
	public void AddTextScore(Group grp, GameObject obj) {
		objTextScore = new GameObject();
		objTextScore.x = obj.x;
		objTextScore.y = obj.y + cellSize;
		objTextScore.count = 0;
		objTextScore.lbl = new Label(scorePerItem + "", new Label.LabelStyle(font, font.getColor()));
		objTextScore.lbl.setX(objTextScore.x);
		objTextScore.lbl.setY(objTextScore.y);
		objTextScore.lbl.setTouchable(Touchable.disabled);
		grp.addActor(objTextScore.lbl);

		masTextScore.add(objTextScore);

	}


	public void log(int input) {
		Gdx.app.log("", Integer.toString(input));
	}

	public void log(float input) {
		Gdx.app.log("", Float.toString(input));
	}

	public void log(String input) {
		Gdx.app.log("", input);
	}

	/**
	 * A positive size overrides width and height, giving a square image.
	 */
	public void AddImage(Group grp, GameObject obj, Texture img) {
		if (obj.size > 0) {
			obj.width = obj.size;
			obj.height = obj.size;
		}

		obj.img = new Image(img);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}

	/**
	 * Ball images are drawn at 70% of the logical size, which is why the collision limit in
	 * CheckCollision uses 0.7·width.
	 */
	public void AddRegion(Group grp, GameObject obj, Texture img, int x, int y, int w, int h) {
		rect = new TextureRegion(img, x, y, w, h);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		if (img == imgBalls) {
			obj.img.setWidth(obj.width * 0.7f);
			obj.img.setHeight(obj.height * 0.7f);
		}
		
		// The origin is the centre of the logical box, which rotation and scaling use.
		obj.img.setOriginX(obj.width/2);
		obj.img.setOriginY(obj.height/2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}

	/**
	 * Each frame reads the pointer, clears the screen, runs the routine for the current screen,
	 * then updates and draws the stage.
	 */
	@Override
	public void render(){
		
		dt = Gdx.graphics.getDeltaTime();
		curFrame += dt;

		mouseX = input.getX();
		mouseY = input.getY();

		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Uses the camera matrix, so batch drawing shares the stage's pixel coordinates.
		batch.getProjectionMatrix().set(cam.combined);

		batch.begin();
		batch.setColor(Color.WHITE);

		// Every assignment to status in this class uses a string literal, and Java interns equal
		// literals, so these == tests match.
		if (status == "load") {
			CountTimeLoad();
		}

		else if (status == "menu") { DrawScreenMenu(); }
		else if (status == "levels") { DrawScreenLevels(); }
		else if (status == "game") { DrawScreenGame(); }
		else if (status == "scores") { DrawScreenScore(); }
		else if (status == "options") { DrawScreenOptions(); }
		else if (status == "help") { DrawScreenHelp(); }
		else if (status == "credits") { DrawScreenCredits(); }

		// The batch closes before the stage draws, so stage actors appear on top of anything the
		// batch drew.
		batch.end();

		// act before draw lets actions and listeners update before the frame is rendered.
		stage.act(dt);
		stage.draw();
	}

	public void DrawScreenMenu() {

	}

	public void DrawScreenLevels() {


	}

	/**
	 * CountTimeEnd runs outside the pause check, because EndGame(String) sets paused and the
	 * one-second delay must still run out.
	 */
	public void DrawScreenGame() {

		CheckControls();
		CountTimeEnd();

		if (!paused) {
			CountTime();
			DrawBalls();
			DrawText();
			DrawTextScore();
		}		

	}

	/**
	 * Moves the balls in 50 substeps per frame, checking contacts, cushions and holes after each
	 * step so fast balls do not pass through each other.
	 */
	public void DrawBalls() {
		for (int k = 0; k < 50; k++) {
			for (int i = 0; i < masBalls.size; i ++) {
				obj = masBalls.get(i);

				if (!obj.hole) {
					// Under 0.001 on both axes the ball stops taking steps, although its small
					// velocity is kept.
					if (Math.abs(obj.vx) < 0.001f && Math.abs(obj.vy) < 0.001f) {
						obj.move = false;
					}

					if (obj.move) {
						// Each unit of velocity moves 5 units per substep. y is subtracted because
						// vy uses the downward sense that CheckControls gives it.
						obj.x += obj.vx * 5;
						obj.y -= obj.vy * 5;

						obj.img.setX(obj.x);
						obj.img.setY(obj.y);
						obj.vx *= obj.dec;
						obj.vy *= obj.dec;
					}

					CheckCollision(obj);
					CheckCollisionBorders(obj);
					CheckCollisionHoles(obj);
				}

			}
		}

		// Counts balls still moving and balls pocketed, after all substeps of the frame.
		count = 0;
		countInHoles = 0;
		// Calculate the number of moving and hole balls
		for (int i = 0; i < masBalls.size; i ++) {
			obj = masBalls.get(i);
			if (!obj.hole && obj.move) count++;
			if (obj.hole) countInHoles++;

			// check if white ball in the hole
			if (i == 0 && obj.hole) EndGame("lose");
		}

		// show the cue again once all balls have stopped
		if (count == 0) {
			// When nothing moves, the cue returns beside the white ball for the next shot.
			objCue.img.setVisible(true);
			SetPosCue();
		}

		// Winning means 15 of the 16 balls are in holes.
		if (countInHoles == masBalls.size - 1) EndGame("win");

	}
	
	/**
	 * Pauses the game and starts the one-second end timer; CountTimeEnd then calls ShowSplash with
	 * this result.
	 */
	public void EndGame(String result) {
		gameResult = result;
		timerEnd = true;
		paused = true;
		if (android) myRequestHandler.showInter();
	}

	String gameResult;

	/**
	 * Handles ball-to-ball contact with an equal-mass swap of the velocity parts along the line
	 * between centres.
	 */
	public void CheckCollision(GameObject obj) {
		for (int i = 0; i < masBalls.size; i ++) {
			obj2 = masBalls.get(i);

			if (obj2.id != obj.id && !obj2.hole) {
				// Distances are between the logical box centres of the two balls.
				float distX = (obj2.x + obj2.width/2) - (obj.x + obj.width/2);
				float distY = (obj2.y + obj2.height/2) - (obj.y + obj.height/2);
				float dist = (int) Math.sqrt(distX * distX + distY * distY);
				
				// The limit of 0.7 × width equals the drawn diameter, because AddRegion draws
				// balls at 70% of their logical size. With ss = 1, balls touch at 19.6 units,
				// truncated to 19 by the int cast above. Only a moving ball starts a collision,
				// so balls that came to rest touching stay at rest.
				if (obj.move && dist <= obj.width * 0.7f) {
					// The struck ball starts stepping in DrawBalls from the next substep.
					obj2.move = true;

					// energy transfer, with the angle in the y-down sense of vx and vy
					angle = (float) Math.atan2((H - (obj2.y + obj2.height/2)) - (H - (obj.y + obj.height/2)), 
							(obj2.x + obj2.width/2) - (obj.x + obj.width/2));

					// Rotates both velocities into a frame whose x axis runs along the line of
					// centres. Example: obj at (0,0) moving vx = 0.2 and obj2 at rest directly to
					// its right gives angle 0, vx1 = 0.2, vx2 = 0.
					float vx1 = (float) (obj.vx * Math.cos(-angle) - obj.vy * Math.sin(-angle));
					float vy1 = (float) (obj.vx * Math.sin(-angle) + obj.vy * Math.cos(-angle));
					float vx2 = (float) (obj2.vx * Math.cos(-angle) - obj2.vy * Math.sin(-angle));
					float vy2 = (float) (obj2.vx * Math.sin(-angle) + obj2.vy * Math.cos(-angle));

					// The two balls swap their along-line parts and keep their cross parts; in the
					// example obj ends with vx 0 and obj2 with 0.2.
					obj.vx = (float) (vx2 * Math.cos(angle) - vy1 * Math.sin(angle));
					obj.vy = (float) (vx2 * Math.sin(angle) + vy1 * Math.cos(angle));
					obj2.vx = (float) (vx1 * Math.cos(angle) - vy2 * Math.sin(angle));
					obj2.vy = (float) (vx1 * Math.sin(angle) + vy2 * Math.cos(angle));

					// push the balls apart until the check above no longer holds, at most 99 steps
					int k2 = 1;
					// Each step moves both balls a tenth of a substep along their new velocities.
					while (dist <= obj.width * 0.7f && k2 < 100) {
						k2++;
						float distX1 = (obj2.x + obj2.width/2) - (obj.x + obj.width/2);
						float distY1 = (obj2.y + obj2.height/2) - (obj.y + obj.height/2);
						dist = (int) Math.sqrt(distX1 * distX1 + distY1 * distY1);

						obj.x += obj.vx * 0.1f;
						obj.y -= obj.vy * 0.1f;
						obj2.x += obj2.vx * 0.1f;
						obj2.y -= obj2.vy * 0.1f;
					}

				}

			}						
		}
	}

	/**
	 * Keeps a ball inside the cushions: it clamps the position and sets the sign of the matching
	 * velocity so the ball heads back inward.
	 */
	public void CheckCollisionBorders(GameObject obj) {
		// The left and bottom cushions sit 52.5·ss inside the table image. The right and top ones
		// sit 46.655·ss inside, minus the ball size, because x and y are the ball's lower-left
		// corner.
		if (obj.x < actorTable.getX() + ss * 52.5f) { 
			obj.x = actorTable.getX() + ss * 52.5f;
			obj.vx = Math.abs(obj.vx);
			if (soundPlay) SoundCollide.play();
		}		

		if (obj.x > actorTable.getX() + actorTable.getWidth() - ss * 46.655f - obj.width) { 
			obj.x = actorTable.getX() + actorTable.getWidth() - ss * 46.655f - obj.width;
			obj.vx = -Math.abs(obj.vx);
			if (soundPlay) SoundCollide.play();
		}			

		if (obj.y < actorTable.getY() + ss * 52.5f) { 
			obj.y = actorTable.getY() + ss * 52.5f;
			// At the bottom cushion vy becomes negative, and y -= vy·5 then moves the ball upward.
			obj.vy = -Math.abs(obj.vy);
			if (soundPlay) SoundCollide.play();
		}			

		if (obj.y > actorTable.getY() + actorTable.getHeight() - ss * 46.655f - obj.height) { 
			obj.y = actorTable.getY() + actorTable.getHeight() - ss * 46.655f - obj.height;
			obj.vy = Math.abs(obj.vy);
			if (soundPlay) SoundCollide.play();
		}			

	}

	/**
	 * A ball whose centre comes within one width of a pocket centre (28 units at ss = 1) stops, is
	 * hidden and is marked as pocketed. DrawBalls then skips it.
	 */
	public void CheckCollisionHoles(GameObject obj) {
		for (int i = 0; i < masHoles.size; i ++) {
			vec = masHoles.get(i);
			
			float distX = obj.x + obj.width/2 - vec.x;
			float distY = obj.y + obj.height/2 - vec.y;
			float dist = (int) Math.sqrt(distX * distX + distY * distY);
			
			if (dist <= obj.width) {
				obj.vx = 0;
				obj.vy = 0;
				obj.move = false;
				obj.hole = true;
				obj.img.setVisible(false);
				// Only balls other than the white one score, 10 each, so the most a game can reach
				// is 150.
				if (obj.id > 0) score += 10;
			}			
		}				
	}

	/**
	 * Fires the white ball only if it is not already moving, using the aim vector that
	 * CheckControls stored in distX and distY.
	 */
	public void Strike() {
		if (status == "game") {
			obj = masBalls.get(0);

			if (!obj.move) {
				obj.move = true;
				obj.speed = force;
				obj.angle = angle;
				obj.vx = (float) Math.cos(angle * Math.PI / 180);
				obj.vy = (float) Math.sin(angle * Math.PI / 180);
				// Example: distX = 100 and distY = 0 give vx = 0.1, which is 0.5 units per substep
				// and about 25 units in the first frame.
				obj.vx = distX/1000;
				obj.vy = distY/1000;

				// With force at 0, SetPosCue next places the cue flush against the ball.
				force = 0;
				mouseXPre = mouseX;
				mouseYPre = mouseY;
				hits++;
			}
		}
	}

	/**
	 * Copies the counters into the HUD labels each unpaused frame.
	 */
	public void DrawText() {
		lblHits.setText("Hits: " + Integer.toString(hits));
		lblScore.setText(StringScore + ": " + Integer.toString(score));
		lblTime.setText(GameTime);
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));
	}

	/**
	 * Each label rises 0.5 units per frame and is removed after cellSize frames; with cellSize 52
	 * that is a 26-unit rise.
	 */
	public void DrawTextScore() {
		for (int i = 0; i < masTextScore.size; i ++) {
			obj = masTextScore.get(i);

			obj.y += 0.5f;
			obj.count += 1;

			obj.lbl.setY(obj.y);

			if (obj.count >= cellSize) {
				grpGame.removeActor(obj.lbl);
				masTextScore.removeIndex(i);
			}
		}

	}

	public void DrawScreenScore() {
	}

	public void DrawScreenOptions() {


	}

	public void DrawScreenHelp() {

	}

	public void DrawScreenCredits() {
	}


	/**
	 * Centres each help line across the screen, placing each next line one line height lower; the
	 * credit lines are added after the help text.
	 */
	public void InitTextHelp() {

		for (int i = 0; i < masHelp.size; i++) {
			yStart = (int) (masHelp.size * fontBig.getLineHeight()/2);
			lbl = new Label(masHelp.get(i), styleBig);
			lbl.setX((W - lbl.getWidth())/2);
			lbl.setY(yStart + (H - lbl.getHeight() - i * fontBig.getLineHeight() * 2)/2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}

		InitTextCredits();

	}

	/**
	 * Builds two credit lines centred across the screen and placed near its bottom edge.
	 */
	public void InitTextCredits() {

		Array<String> masCredits = new Array<String>();

		masCredits.add(StringAuthor + " (c) 2013");
		masCredits.add("www.pool-games.example");

		for (int i = 0; i < masCredits.size; i++) {
			yStart = (int) (masCredits.size * font.getLineHeight()/2);
			lbl = new Label(masCredits.get(i), styleBig);
			lbl.setX((W - lbl.getWidth())/2);
			// Unlike the help text this y has no H term, so the lines stay within a few line
			// heights of the bottom.
			lbl.setY(yStart + (lbl.getHeight() - i * font.getLineHeight() * 2)/2);

			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}

	}

	/**
	 * Advances the game clock by one second each time curFrame reaches 1 and rebuilds the HH:MM:SS
	 * text.
	 */
	public void CountTime() {

		// Resetting to 0 drops any fraction above one second.
		if (curFrame >= 1) {
			curFrame = 0;
			countSec++;

			// Seconds carry into minutes and minutes into hours; e.g. 00:00:59 becomes 00:01:00.
			if (countSec == 60) {
				countSec = 0;
				countMin++;
			}

			if (countMin == 60) {
				countMin = 0;
				countHour++;
			}

			// Pads each part below 10 with a leading zero so the text keeps the HH:MM:SS width.
			if (countSec < 10) { GameTimeSec = "0" + countSec; } else { GameTimeSec = Integer.toString(countSec); }
			if (countMin < 10) { GameTimeMin = "0" + countMin; } else { GameTimeMin = Integer.toString(countMin); }
			if (countHour < 10) { GameTimeHour = "0" + countHour; } else { GameTimeHour = Integer.toString(countHour); }

			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec;
		}
	}

	/**
	 * Switches from the loading screen to the menu once five seconds have collected while
	 * timerLoad is set.
	 */
	public void CountTimeLoad() {

		frameLoad += dt;
		if (timerLoad && frameLoad >= 5) {
			frameLoad = 0;
			timerLoad = false;
			status = "menu";
			InitScreens();
		}
	}

	/**
	 * Waits one second after EndGame(String) before showing the result splash.
	 */
	public void CountTimeEnd() {

		if (timerEnd) {
			frameEnd += dt;
			if (frameEnd >= 1) {
				frameEnd = 0;
				timerEnd = false;
				ShowSplash(gameResult);
			}
		}
	}

	/**
	 * Turns a touch into an aim: a new touch arms touched, dragging turns the cue and sets force,
	 * and release strikes.
	 */
	public void CheckControls() {
		// Input y runs downward, so this skips touches in the bottom 48 pixels, where the buttons
		// sit.
		if (input.justTouched() && mouseY < H - 48) {
			touched = true;
			mouseXPre = mouseX;
			mouseYPre = mouseY;
		}

		if (input.isTouched()) {
			if (!paused) {
				start = true;

				if (touched) {
					if (objCue.img.isVisible()) {
						obj = masBalls.get(0);
						// Horizontal distance from the touch to the white ball's centre, offset by
						// 1.5 cue thicknesses; it is positive when the touch is left of the ball.
						distX = (int) (obj.x + obj.width/2 - objCue.height - objCue.height/2 - mouseX);
						// The ball's y is converted to downward screen space, so distY is positive
						// when the touch is above the ball.
						distY = (int) (H - (obj.y + obj.height/2 - objCue.height) - mouseY);

						dist = (int) Math.sqrt(distX * distX + distY * distY);

						// The angle is in degrees. The image turns by -angle because stage
						// rotation runs counter-clockwise with y pointing up.
						angle = (float) Math.toDegrees(Math.atan2(distY, distX));
						objCue.img.setRotation(-angle);

						// Force is capped at 50 and only pulls the cue back visually; the strike
						// speed comes from distX and distY.
						force = dist * ss;

						if (force > 50) force = 50;
						SetPosCue();
					}
				}
			}
		} 
		else {
			// Lifting the finger after an aim takes the shot. Both flags are cleared on each
			// release and start is set only by a touch while unpaused, so releases on a paused
			// screen do nothing.
			if (touched && start) {
				Strike();
				objCue.img.setVisible(false);
			}
			touched = false;
			start = false;
		}
	}

	/**
	 * Saves the score before anything else, so ExitToMenu can skip saving once the splash group
	 * has children.
	 */
	public void ShowSplash(String result) {	
		SaveScores();

		if (soundPlay) SoundSplash.play();

		// Paused stops ball updates and makes the MENU button ignore clicks until CloseSplash.
		paused = true;
		img = new Image(imgSplash);
		img.setWidth(256 * ss);
		img.setHeight(400 * ss);
		img.setX((W - img.getWidth())/2);
		img.setY((H - img.getHeight())/2);
		grpSplash.addActor(img);


		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		btn = new Image(rect);
		btn.setWidth(buttonWidth);
		btn.setHeight(buttonHeight);
		btn.setX(img.getX() + (img.getWidth() - btn.getWidth())/2);
		// The CLOSE button sits three button heights below the screen middle, inside the splash
		// panel.
		btn.setY(H/2 - btn.getHeight() * 3f);
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play();
				CloseSplash();
			}
		});
		grpSplash.addActor(btn);

		lbl = new Label(StringClose, new Label.LabelStyle(font, font.getColor()));
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth())/2);
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight())/2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label("Hits: " + hits, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
		lbl.setY(img.getY() + img.getHeight()/2 + (lbl.getHeight() * 3f/2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label(StringScore + ": " + score, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
		lbl.setY(img.getY() + img.getHeight()/2 + (lbl.getHeight()/2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label(GameTime, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
		lbl.setY(img.getY() + img.getHeight()/2 - (lbl.getHeight()/2));
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		if (android) myRequestHandler.showAds(true);
	}

	/**
	 * Clears the splash and unpauses, then moves to the score table through EndGame().
	 */
	public void CloseSplash() {
		paused = false;
		grpSplash.clear();

		if (android) myRequestHandler.showAds(false);

		EndGame();
	}


	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Forwards the touch to the stage and reports it as unhandled.
		stage.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * BACK quits the process from the menu; from any other screen it returns to the menu through
	 * ExitToMenu.
	 */
	@Override
	public boolean keyDown(int key) {
		if (key == Input.Keys.BACK) {
			if (status.equals("menu")) System.exit(0);
			if (!status.equals("menu")) ExitToMenu();
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

}
