/*
 * Runs a full-screen OpenGL game whose screens are chosen by the integer currentState. setState
 * maps that value through StateIndex.of and stateSwitchMap to one of six cases, builds or reuses
 * the matching scene, and hands it to the GameRenderer with the shared texture atlas. onCreate
 * builds the layout, sprite factories, title scene, renderer and sound manager, and shows the
 * title scene with currentState 4. onTouchEvent and onKeyDown dispatch on the same mapped case, so
 * menu, play, help, game-over and pause touches become state changes, preference writes, sounds or
 * posted ad runnables. The button arrays, spriteFactory and gameScene are shared by setState and
 * the handlers, so each screen must be built (setState(1), startGame) before its touches arrive.
 */
package com.mimerix.hadwxr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.StateIndex;

import com.google.android.gms.internal.ads.GameOverHandler;
import com.google.android.gms.internal.ads.Globals;
import com.rmtzta.ynymxm.R;

import app.consent.AdsManager;
import consent.ConsentHost;
import app.consent.DelayedRunnable;

import app.game.ActivityLayer;
import app.game.BoardScene;
import app.game.GameRenderer;
import app.game.GameScene;
import app.game.MoveConfig;
import app.game.PlayerSprite;
import game.ScoreBoard;
import app.game.SidePanel;
import app.game.SpriteFactory;
import app.game.SpriteRegions;
import app.game.StaticLayer;
import app.game.TextureQuad;
import app.game.Ticker;
import app.game.TimedScene;

import app.render.SpriteFrame;
import app.render.SpriteSelector;

import app.config.Layout;

import actions.ActionRunnable;

import tasks.NamedRunnable;

import app.media.Layer;
import audio.SoundManager;

import app.audio.Sounds;

import state.GameStates;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registered as AdsManager.mainActivity in onCreate, so ad code posts its runnables to the UI
 * thread through this activity. The paused flag and player of gameScene are read and written
 * inside synchronized blocks on the scene, because the renderer also holds the scene.
 */
public class BELANinjaActivity extends Activity implements ConsentHost {

    // Cached mapping from state ordinals to the cases handled in this activity
    public static int[] stateMapCache;
    // Plays the game sounds
    public static SoundManager soundManager;
    // Handler receiving UI messages
    public final GameOverHandler handler = new GameOverHandler(this);
    // Texture atlas containing all game sprite regions
    public SpriteRegions textureAtlas;
    // GLSurfaceView for OpenGL rendering
    public GameRenderer glView;
    // Gameplay scene
    public GameScene gameScene;
    // Root container of the activity
    public RelativeLayout rootLayout;
    // Provides texture quads for the sound toggle button
    public SpriteFactory frameTimer;
    // Layout params for the main layout
    public FrameLayout.LayoutParams layoutParams;
    // Title menu sprites
    public SpriteFrame[] menuButtons;
    /**
     * Built in onCreate from the texture atlas and this activity.
     */
    public Ticker ticker;
    // Sound on/off button
    public SpriteFrame soundToggleButton;
    // ON and OFF task board buttons
    public SpriteFrame taskBoardOffButton;
    /**
     * Drawn at x 467, opposite the off button at x 55. setState puts one of the two into
     * menuButtons[5] according to the stored taskBoard flag.
     */
    public SpriteFrame taskBoardOnButton;
    // Pause menu buttons
    public SpriteFrame[] pauseButtons;
    // Creates UI buttons and tracks touches on them
    public SpriteSelector spriteFactory;
    // Title scene
    public StaticLayer titleScene;
    // Game menu scene
    public BoardScene mainMenu;
    // Help view of the game
    public ActivityLayer helpScene;
    // Game over buttons
    public SpriteFrame[] gameOverButtons;
    /**
     * Kept outside the array so that each replay in startGame can put it back into
     * gameOverButtons[0].
     */
    public SpriteFrame rockButton;
    /**
     * This top-right pause control is hit-tested by hand in onTouchEvent case 2, using
     * spriteFactory's selectedIndex and hoveredIndex instead of a button array.
     */
    public SpriteFrame stopButton;
    // Makes sure menu touches are ignored until full menu is loaded
    public boolean menuReady;
    // Passed to each new game scene
    public SpriteFactory sceneLoader;
    // Current state
    public int currentState;
    // Whether leaving the help view starts a game
    public boolean showingHelp;

    /**
     * Builds the six-entry table once, with entry i holding i + 1; for example, index 4 maps to
     * case 5. Later calls return the cached array. Every caller indexes it with
     * StateIndex.of(currentState), so that result has to fall in 0..5 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] stateSwitchMap() {
        int[] cached = stateMapCache;
        if (cached != null) {
            return cached;
        }
        GameStates.values();
        // Entries not written below would stay 0, and no switch in this class has a case 0.
        int[] map = new int[6];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Stored so that every later call returns this same array without rebuilding it.
        stateMapCache = map;
        return map;
    }

    /**
     * Decrypts an asset file.
     */
    public static byte[] readEncryptedAsset(final AssetManager asset, final String name) {
        // Decrypts the whole asset into memory and returns the plaintext bytes, or null on any
        // failure, so callers must check for null.
        try {
            InputStream inputStream = asset.open(name);
            // The key bytes come from a fixed literal through the platform default charset; DES
            // needs exactly eight of them.
            SecretKeySpec skeyspec = new SecretKeySpec("jeerhill".getBytes(), "DES");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // ECB mode decrypts each 8-byte block on its own, and PKCS5 padding is stripped from
            // the last block when the stream reaches its end.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            CipherInputStream cryptoStream = new CipherInputStream(inputStream, cipher);
            // Reads in chunks of up to 1024 bytes until read returns -1, so an asset of any size
            // is fully collected.
            byte[] buf = new byte[1024];
            int numRead;
            while ((numRead = cryptoStream.read(buf)) != -1) {
                outputStream.write(buf, 0, numRead);
            }
            cryptoStream.close();
            outputStream.flush();
            outputStream.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
            // everything written.
            return outputStream.toByteArray();
        }
        catch ( final Exception ignored ) {
            // A missing asset, a wrong key or bad padding all end here and give null.
            return null;
        }
    }

    /**
     * Convenience method for playing sound. Checks to make sure sound object isn't null.
     *
     * @param sound The sound object to play.
     */
    public static void playSound(final Layer sound) {
        // soundManager is assigned only in onCreate, so any call made before then does nothing.
        if (soundManager != null) {
            soundManager.play(sound);
        }
    }

    /**
     * Records the raw state, then picks the scene for its mapped case and attaches it to glView;
     * case 5 and 6 paths pause the music, and case 2 starts it.
     */
    public final void setState(final int state) {
        currentState = state;

        Layer musicTrack = Sounds.musicTrack;
        TimedScene newView = null;
        // Arrow cases do not fall through; each one sets newView to the scene that the renderer
        // will draw.
        switch (stateSwitchMap()[StateIndex.of(currentState)]) {
            case 1 -> {
                // Already loaded
                if (mainMenu != null) {
                    // Returning to a menu that already exists only lays it out again and moves the
                    // marker and HUD, with nothing rebuilt.
                    mainMenu.layout();
                    mainMenu.markerX = 68.0F;
                    mainMenu.markerY = 100.0F;
                    // The HUD y is 100 plus the cell height of region 380; for example, a 40-unit
                    // cell gives 140.
                    mainMenu.hud.show(68.0F, mainMenu.context.textures[380].cellHeight + 100.0F, 0);
                }
                // First loaded
                else {
                    soundToggleButton = new SpriteFrame();
                    // The sound toggle sits at (10, 720) with regions 19 and 18 as its two images,
                    // and R.id.game_music is its id.
                    soundToggleButton.configure(10.0F,
                            720.0F,
                            frameTimer.loadQuad(textureAtlas, 19), frameTimer.loadQuad(
                                    textureAtlas, 18), R.id.game_music, 480.0F, 800.0F);

                    if (Globals.prefs == null) {
                        Globals.prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    }
                    // Reads the preference with a default of true, so sound is on until the player
                    // turns it off.
                    boolean sound = Globals.prefs.getBoolean("sound_enabled", true);

                    if (sound) {
                        // pressedImage stands for sound on and normalImage for sound off. The
                        // touch handler flips the image and the preference with this same pairing,
                        // so the two must stay in step.
                        soundToggleButton.currentImage = soundToggleButton.pressedImage;
                        Layout.soundEnabled = true;
                    } else {
                        soundToggleButton.currentImage = soundToggleButton.normalImage;
                        Layout.soundEnabled = false;
                    }

                    // Four buttons at x 480 step down by 62 units from y 469 (469, 407, 345, 283);
                    // onTouchEvent's ACTION_UP switch matches their ids.
                    menuButtons = new SpriteFrame[6];
                    menuButtons[0] = spriteFactory.createSpriteAt(480.0F, 469.0F, 7, 8, R.id.game_start);
                    menuButtons[1] = spriteFactory.createSpriteAt(480.0F, 407.0F, 3, 4, R.id.game_help);
                    menuButtons[2] = spriteFactory.createSpriteAt(480.0F, 345.0F, 9, 10, R.id.game_score);
                    menuButtons[3] = spriteFactory.createSpriteAt(480.0F, 283.0F, 5, 6, R.id.game_more);

                    SpriteSelector spriteSelector = spriteFactory;
                    SpriteFrame spriteFrame = spriteSelector.obtain();
                    TextureQuad label01 = spriteSelector.findTexture(11);
                    TextureQuad label02 = spriteSelector.findTexture(11);
                    // Slot 4 uses region 11 for both its images, and its y puts its top at 800; a
                    // 120-unit label, for example, sits at 680. Its dimen id serves only as a tag
                    // matched in onTouchEvent.
                    spriteFrame.configure(0.0F, 800.0F - label01.height,
                            label01, label02,
                        R.dimen.abc_action_bar_subtitle_bottom_margin_material, 480.0F, 800.0F);

                    menuButtons[4] = spriteFrame;

                    taskBoardOffButton = spriteFactory.createSpriteAt(55.0F,
                            100.0F, 12, 13, R.dimen.abc_control_corner_material);
                    taskBoardOnButton = spriteFactory.createSpriteAt(467.0F,
                            100.0F, 14, 15, R.dimen.abc_control_inset_material);

                    Layout.initPreferences(this);
                    // Slot 5 holds the toggle for the current task-board state: the on button when
                    // the stored flag is true, otherwise the off button.
                    if (Layout.prefs.getBoolean("taskBoard", false)) {
                        menuButtons[5] = taskBoardOnButton;
                    } else {
                        menuButtons[5] = taskBoardOffButton;
                    }

                    mainMenu = new BoardScene(this, textureAtlas, handler);
                    mainMenu.layout();
                    mainMenu.markerX = 65.0F;
                    mainMenu.markerY = 100.0F;
                    mainMenu.hud.show(65.0F, mainMenu.context.textures[380].cellHeight + 100.0F, 0);
                    // menuReady becomes true only after every menu button exists, and onTouchEvent
                    // ignores menu touches until then.
                    handler.sendMessage(handler.obtainMessage(R.id.msg_setContent));
                    menuReady = true;
                }

                newView = mainMenu;
            }
            case 2 -> {
                newView = gameScene;

                // soundManager must already be set, because it is dereferenced here without the
                // null check that playSound has.
                soundManager.play(musicTrack);
            }
            case 3 -> {
                // The help scene is created on first use, so helpScene stays null until some call
                // reaches this case.
                if (helpScene == null) {
                    helpScene = new ActivityLayer(this, textureAtlas, handler);
                }
                newView = helpScene;
            }
            case 4 -> newView = titleScene;
            case 5, 6 -> {
                newView = gameScene;

                // MediaPlayer throws IllegalStateException if it is queried in an invalid state;
                // the catch keeps the state change going.
                MediaPlayer player = soundManager.players[musicTrack.index];
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (final IllegalStateException illegal) {
                    illegal.printStackTrace();
                }
            }
            // An unmatched case clears the renderer's scene.
            default -> newView = null;
        }

        GameRenderer renderer = glView;

        // The scene and atlas are swapped in on every call, so the renderer draws the new screen
        // from its next frame.
        renderer.sprite = newView;
        renderer.level = textureAtlas;

        // GLSurfaceView accepts setRenderer only once, so the paused flag marks that the renderer
        // is already attached; onCreate takes this same path first.
        if (!renderer.paused) {
            renderer.setRenderer(renderer);
            renderer.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            renderer.paused = true;
        }
    }

    /**
     * Set the game state to main menu.
     */
    public final void showMainMenu() {
        setState(1);
    }

    /**
     * Creates the game buttons on first use and starts a new game scene.
     */
    public final void startGame() {
        // On the first game the stop, game-over and pause buttons are built; later games reuse
        // them.
        if (gameScene == null) {
            SpriteSelector spriteSelector = spriteFactory;

            // The stop button is placed flush with the right edge: for a 480-wide screen and a
            // 64-wide region 300, x is 416 and y is 0.
            stopButton = spriteSelector.createSprite(
                    Layout.screenWidth - textureAtlas.textures[300].cellWidth, 0.0F,
                    300, 301, R.id.game_stop, Layout.screenWidth, Layout.screenHeight);

            // The array holds rock, retry, more and share in that order.
            gameOverButtons = new SpriteFrame[4];

            // The game-over row starts at the left edge of region 181 centred on the screen. y
            // scales panelTopRatio from an 800 px design height; for example, 300 on a 1600 px
            // screen gives 600.
            float x = (Layout.screenWidth / 2.0F) - (textureAtlas.textures[181].cellWidth / 2.0F);
            float y = Layout.panelTopRatio * Layout.screenHeight / 800.0F;
            spriteSelector.createSprite(x, y, 142, 143, R.id.gameover_score, Layout.screenWidth, Layout.screenHeight);
            // Retry and more follow to its right, each shifted by the width of the region before
            // it (134, then 140).
            rockButton = spriteSelector.createSprite(x, y, 132, 133, R.id.gameover_rock,
                    Layout.screenWidth, Layout.screenHeight);
            gameOverButtons[0] = rockButton;
            x += textureAtlas.textures[134].cellWidth;
            gameOverButtons[1] = spriteSelector.createSprite(x, y, 140, 141, R.id.gameover_retry,
                    Layout.screenWidth, Layout.screenHeight);
            x += textureAtlas.textures[140].cellWidth;
            gameOverButtons[2] = spriteSelector.createSprite(x, y, 136, 137, R.id.gameover_more,
                    Layout.screenWidth, Layout.screenHeight);
            // Share is placed by fractions of region 181. For a 480-wide screen and a 300-wide
            // region, the row starts at 90, so share's x is 90 + 300 × 0.744, about 313.
            gameOverButtons[3] = spriteSelector.createSprite(
                    ((Layout.screenWidth / 2.0F) - (textureAtlas.textures[181].cellWidth / 2.0F))
                            + (textureAtlas.textures[181].cellWidth
                            * 0.7439353f), y
                            + (textureAtlas.textures[181].cellHeight
                            * 0.19594595f), 336, 336, R.id.gameover_share,
                    Layout.screenWidth, Layout.screenHeight);
            pauseButtons = new SpriteFrame[3];

            // The pause row starts a small fraction inside region 298, centred horizontally, and
            // uses titleTopRatio scaled from the 800-unit design height.
            x = ((Layout.screenWidth / 2.0F) - (textureAtlas.textures[298].cellWidth / 2.0F))
                    + (textureAtlas.textures[298].cellWidth * 0.06469002f);
            y = (Layout.titleTopRatio * Layout.screenHeight / 800.0F)
                    + (textureAtlas.textures[298].cellHeight * 0.028901733f);
            pauseButtons[0] = spriteSelector.createSprite(x, y, 182, 183, R.id.pause_menu,
                    Layout.screenWidth, Layout.screenHeight);
            // Buttons are spaced at 0.307 of region 298's width; for a 400-wide region that is
            // about 123 units.
            x += textureAtlas.textures[298].cellWidth * 0.30727762f;
            pauseButtons[1] = spriteSelector.createSprite(x, y, 186, 187,
                    R.id.pause_retry, Layout.screenWidth, Layout.screenHeight);
            x += textureAtlas.textures[298].cellWidth * 0.30727762f;
            pauseButtons[2] = spriteSelector.createSprite(x, y, 184, 185, R.id.pause_play,
                    Layout.screenWidth, Layout.screenHeight);
        } else {
            // On a replay the old scene is dropped and slot 0 is set back to the rock button
            // before the new scene is built.
            gameScene = null;
            gameOverButtons[0] = rockButton;
        }
        // The new scene takes the shared atlas and sceneLoader; setState(2) then shows it and
        // starts the music.
        gameScene = new GameScene(this, handler, textureAtlas, sceneLoader);
        setState(2);
    }

    /**
     * Passes a touch to the player and plays a sound if the player starts a swing.
     */
    public final void tapPlayer() {
        boolean playSound;
        GameScene scene = gameScene;
        // Holding the scene lock keeps the player read and its swing start consistent with the
        // other code that locks this scene; gameScene must not be null here.
        synchronized (scene) {
            PlayerSprite playerSprite = scene.boardController;
            playSound = playerSprite != null ? playerSprite.startSwing() : false;
        }
        // The sound plays outside the lock, and only when startSwing returns true; a missing
        // player gives no sound.
        if (playSound) {
            playSound(Sounds.swingSound);
        }
    }

    /**
     * Pause gameplay, and show pause screen
     */
    public final void pauseGame() {
        TimedScene timedScene = gameScene;
        // The flag is set under the scene lock before the state changes, so the scene is marked
        // paused before the pause screen is swapped in.
        synchronized (timedScene) {
            timedScene.paused = true;
        }
        // Switches to the pause screen; the buttons that onTouchEvent case 6 handles were built by
        // startGame.
        setState(6);

        Layer musicTrack = Sounds.musicTrack;
        // The music is paused directly as well, with MediaPlayer's IllegalStateException caught
        // and logged.
        MediaPlayer player = soundManager.players[musicTrack.index];

        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (final IllegalStateException illegal) {
            illegal.printStackTrace();
        }
        GameScene scene = gameScene;
        // Switches the scene to its alternate layers while paused; resuming through pause_play
        // sets this back to false.
        scene.useAltLayers = true;

        float offsetX = Layout.hudOffsetX;
        float offsetY = Layout.hudOffsetY;

        boolean locked = SpriteFactory.missionsComplete;
        SidePanel panel = scene.pausePanel;
        // The side panel is shown and its open flags are copied only when
        // SpriteFactory.missionsComplete is false.
        if (!locked) {
            panel.hud.show(offsetX, offsetY, 1);
            panel.leftOpen = SpriteFactory.firstGoalDone;
            panel.rightOpen = SpriteFactory.secondGoalDone;
        }
    }

    /**
     * Keeps only the best score: the stored value is replaced only when the current score is
     * higher.
     */
    public final void saveScore() {
        long score = gameScene.getScore();

        Layout.initPreferences(this);
        // With no stored value the default is 0. A stored 120 and a score of 150 write 150; a
        // score of 100 writes nothing.
        if (Layout.prefs.getLong("Score", 0L) < score) {
            Layout.initPreferences(this);

            SharedPreferences.Editor editor = Layout.prefs.edit();
            editor.putLong("Score", score);
            // commit writes synchronously, so the value is on disk before the next step, such as
            // leaving for the menu.
            editor.commit();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The class lock lets only the first activity instance in the process set
        // MoveConfig.initialized.
        synchronized (MoveConfig.class) {
            Display display = getWindowManager().getDefaultDisplay();
            if (!MoveConfig.initialized) {
                Math.min(display.getWidth(), display.getHeight());
                Math.max(display.getWidth(), display.getHeight());
                MoveConfig.initialized = true;
            }
        }

        // The volume keys control the music stream, which the game audio uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        final RelativeLayout rootLayout = new RelativeLayout(this);

        final Display display = getWindowManager().getDefaultDisplay();
        // smallScreen is true when the shorter display side is at most 480 pixels: 480×800 gives
        // true, 720×1280 gives false.
        Layout.smallScreen = Math.min(display.getWidth(), display.getHeight()) <= 480.0F;
        final FrameLayout.LayoutParams frameParams =
            new FrameLayout.LayoutParams(display.getWidth(), display.getHeight());

        rootLayout.setLayoutParams(frameParams);

        setContentView(rootLayout);

        this.rootLayout = rootLayout;
        layoutParams = frameParams;
        // retrieve the values of the display.
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        showingHelp = false;
        menuReady = false;

        // The atlas and frameTimer must exist before spriteFactory, which takes both, and before
        // any scene that draws from the atlas.
        frameTimer = new SpriteFactory(19);
        textureAtlas = new SpriteRegions();

        spriteFactory = new SpriteSelector(textureAtlas, frameTimer);

        titleScene = new StaticLayer(this, textureAtlas, handler);
        // The starting state is 4 and the title scene is on screen; the first touch that reaches
        // case 1 needs setState(1) to have run first.
        currentState = 4;
        sceneLoader = new SpriteFactory(this);
        ticker = new Ticker(textureAtlas, this);

        // The renderer fills the root layout and is attached through the same once-only guard that
        // setState uses.
        glView = new GameRenderer(BELANinjaActivity.this);
        rootLayout.addView(glView, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));

        GameRenderer renderer = glView;

        renderer.sprite = titleScene;
        renderer.level = textureAtlas;

        if (!renderer.paused) {
            renderer.setRenderer(renderer);
            renderer.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            renderer.paused = true;
        }

        currentState = 4;

        // The sound manager is built after the renderer, so the first setState call that plays
        // music must come after this point.
        soundManager = Globals.newSoundManager(this, Sounds.soundAsset);

        // mainActivity has to be set before the runnables below, because later code posts to it.
        AdsManager.mainActivity = this;
        runOnUiThread(new NamedRunnable("NINJUM", 1, 1));
        // onCreate runs on the UI thread, so both runnables run at once: AdsManager.instance is set
        // before the renderer's second frame reads it.
        AdsManager.mainActivity.runOnUiThread(new ActionRunnable(8, this));
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the back key is handled; any other key, or back in an unmatched case, goes to the
        // platform default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (stateSwitchMap()[StateIndex.of(currentState)]) {
                // On the menu, back posts DelayedRunnable(2) and consumes the key.
                case 1 -> {
                    AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(2));

                    return true;
                }
                // During play, the first back press pauses the game. Once it is paused, back saves
                // the score and posts the same runnable as on the menu.
                case 2 -> {
                    if (!gameScene.isPaused()) {
                        pauseGame();

                        return true;
                    }
                    saveScore();
                    AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(2));
                    return true;
                }
                // Help, game-over and pause screens all return to the main menu.
                case 3, 5, 6 -> {
                    setState(1);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // A currentState of 0 skips every case, and the event goes straight to super.
        if (currentState != 0) {
            switch (stateSwitchMap()[StateIndex.of(currentState)]) {
                case 1 -> {
                    // Touches are swallowed until setState(1) has built the menu buttons.
                    if (!menuReady) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN -> {
                            // Check to see if sound toggle button was pressed.
                            if (soundToggleButton.hitTest(event) != -1) {
                                playSound(Sounds.buttonSound);

                                if (Globals.prefs == null) {
                                    Globals.prefs =
                                            PreferenceManager.getDefaultSharedPreferences(this);
                                }
                                boolean sound = Globals.prefs.getBoolean("sound_enabled", true);

                                // Toggles the stored flag and Layout.soundEnabled together, and
                                // shows normalImage for off and pressedImage for on, matching
                                // setState.
                                if (sound) {
                                    soundToggleButton.currentImage = soundToggleButton.normalImage;

                                    if (Globals.prefs == null) {
                                        Globals.prefs =
                                                PreferenceManager.getDefaultSharedPreferences(this);
                                    }
                                    SharedPreferences.Editor editor = Globals.prefs.edit();
                                    editor.putBoolean("sound_enabled", false);
                                    editor.commit();

                                    Layout.soundEnabled = false;
                                } else {
                                    soundToggleButton.currentImage = soundToggleButton.pressedImage;

                                    if (Globals.prefs == null) {
                                        Globals.prefs =
                                                PreferenceManager.getDefaultSharedPreferences(this);
                                    }
                                    SharedPreferences.Editor editor = Globals.prefs.edit();
                                    editor.putBoolean("sound_enabled", true);
                                    editor.commit();

                                    Layout.soundEnabled = true;
                                }
                                // A hit on the toggle is consumed, so the other menu buttons never
                                // see that press.
                                return true;
                            }
                            // The menu buttons follow a press, move and release sequence:
                            // spriteFactory tracks the down and move, and onTouchUp returns the id
                            // or -1.
                            spriteFactory.onTouchDown(menuButtons, event);
                        }
                        case MotionEvent.ACTION_MOVE -> spriteFactory.onTouchMove(menuButtons, event);
                        case MotionEvent.ACTION_UP -> {
                            int buttonId = spriteFactory.onTouchUp(menuButtons, event);
                            if (buttonId != -1) {
                                Layer sound = Sounds.buttonSound;
                                switch (buttonId) {
                                    case R.id.game_start -> {
                                        playSound(sound);
                                        Layout.initPreferences(this);
                                        // On the first start the help screen is shown with
                                        // showingHelp true, so tapping it starts the game; later
                                        // starts post DelayedRunnable(3) straight away.
                                        if (!Layout.prefs.getBoolean("is_help_showed", false)) {
                                            showingHelp = true;
                                            setState(3);

                                            // setState(3) must come first, because it creates
                                            // helpScene, which is read here.
                                            Layout.initPreferences(helpScene.activity);
                                            SharedPreferences.Editor editor = Layout.prefs.edit();
                                            editor.putBoolean("is_help_showed", true);
                                            editor.commit();
                                        } else {
                                            AdsManager.mainActivity.runOnUiThread(
                                                    new DelayedRunnable(3));
                                        }
                                    }
                                    case R.id.game_help -> {
                                        playSound(sound);
                                        // Help opened from its own button returns to the menu on
                                        // tap, because showingHelp is false.
                                        showingHelp = false;
                                        setState(3);

                                        Layout.initPreferences(helpScene.activity);
                                        SharedPreferences.Editor editor = Layout.prefs.edit();
                                        editor.putBoolean("is_help_showed", true);
                                        editor.commit();
                                    }
                                    // This opens the store without playing a button sound.
                                    case R.id.game_score -> AdsManager.openStore();
                                    case R.id.game_more -> {
                                        playSound(sound);
                                        AdsManager ads = AdsManager.instance;
                                        // AdsManager.instance has to be set before this runs.
                                        ads.activity.runOnUiThread(new ActionRunnable(7, ads));
                                    }
                                    // The top label only plays a sound.
                                    case R.dimen.abc_action_bar_subtitle_bottom_margin_material -> playSound(sound);
                                    case R.dimen.abc_control_corner_material -> {
                                        playSound(sound);
                                        BoardScene board = mainMenu;
                                        Layout.initPreferences(board.activity);
                                        SharedPreferences.Editor editor = Layout.prefs.edit();
                                        editor.putBoolean("taskBoard", true);
                                        editor.commit();
                                        // Saves the new flag and starts the board sliding open.
                                        // The inset case below does the same with the flag false
                                        // and the board closing.
                                        board.sliding = true;
                                        board.opening = true;
                                        // Clearing slot 5 takes the toggle out of the menu array
                                        // while the board slides.
                                        menuButtons[5] = null;
                                    }
                                    case R.dimen.abc_control_inset_material -> {
                                        playSound(sound);

                                        BoardScene board = mainMenu;
                                        Layout.initPreferences(board.activity);
                                        final SharedPreferences.Editor editor = Layout.prefs.edit();
                                        editor.putBoolean("taskBoard", false);
                                        editor.commit();
                                        board.sliding = true;
                                        board.opening = false;
                                        menuButtons[5] = null;
                                    }
                                }
                            }
                        }
                    }
                }
                case 2 -> {
                    // -2 means no stop-button press is in progress, and -1 means a press ended
                    // away from the button.
                    int buttonId = -2;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN -> {
                            SpriteSelector factory = spriteFactory;
                            SpriteFrame button = stopButton;
                            factory.selectedIndex = -1;
                            factory.hoveredIndex = -1;
                            // A press on the stop button records its id and shows it pressed, then
                            // consumes the event.
                            if (button != null && (buttonId = button.hitTest(event)) != -1) {
                                factory.hoveredIndex = buttonId;
                                factory.selectedIndex = 0;
                                button.currentImage = button.pressedImage;
                            } else {
                                buttonId = -2;
                            }
                            if (buttonId != -2) {
                                return true;
                            }
                            // Any other press during play is a tap on the player.
                            tapPlayer();
                        }
                        case MotionEvent.ACTION_MOVE -> {
                            SpriteSelector factory = spriteFactory;
                            SpriteFrame button = stopButton;
                            // While the stop button is held, its image follows whether the finger
                            // is still over it.
                            if (factory.selectedIndex != -1) {
                                int hitId = button.hitTest(event);
                                if (hitId == -1) {
                                    button.currentImage = button.normalImage;
                                } else {
                                    button.currentImage = button.pressedImage;
                                }
                            }
                        }
                        case MotionEvent.ACTION_UP -> {
                            SpriteSelector factory = spriteFactory;
                            SpriteFrame button = stopButton;
                            int factoryIndex = factory.selectedIndex;
                            // The release counts only if it lands on the same id as the press, for
                            // example down and up both on game_stop. Otherwise buttonId becomes
                            // -1.
                            if (factoryIndex != -1) {
                                button.currentImage = button.normalImage;
                                if (factoryIndex != -1) {
                                    int hitId = button.hitTest(event);
                                    int hoveredIndex = factory.hoveredIndex;
                                    if (hitId == hoveredIndex) {
                                        factory.selectedIndex = -1;
                                        factory.hoveredIndex = -1;
                                        buttonId = hoveredIndex;
                                    } else {
                                        buttonId = -1;
                                    }
                                } else {
                                    buttonId = -1;
                                }
                            }
                            // A completed stop press pauses the game only when it is not already
                            // paused; a -2 value fails the id test and does nothing.
                            if (buttonId != -1) {
                                if (buttonId == R.id.game_stop
                                        && !gameScene.isPaused()) {
                                    pauseGame();
                                    playSound(Sounds.buttonSound);
                                }
                            }
                        }
                    }
                }
                case 3 -> {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ActivityLayer help = helpScene;
                        // Any press leaves help. showingHelp decides whether the game starts
                        // through DelayedRunnable(3) or the menu returns.
                        boolean startsGame = showingHelp;
                        BELANinjaActivity activity = (BELANinjaActivity) help.activity;
                        if (startsGame) {
                            AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(3));
                        } else {
                            activity.setState(1);
                        }
                        return true;
                    }
                }
                case 5 -> {
                    switch (event.getAction()) {
                        // Game-over buttons use the same press, move and release tracking as the
                        // menu.
                        case MotionEvent.ACTION_DOWN -> spriteFactory.onTouchDown(gameOverButtons, event);
                        case MotionEvent.ACTION_MOVE -> spriteFactory.onTouchMove(gameOverButtons, event);
                        case MotionEvent.ACTION_UP -> {
                            int button = spriteFactory.onTouchUp(gameOverButtons, event);
                            if (button != -1) {
                                Layer sound = Sounds.buttonSound;
                                switch (button) {
                                    // This posts the same ads action as the menu's more button,
                                    // without a sound.
                                    case R.id.gameover_more -> {
                                        AdsManager ads = AdsManager.instance;
                                        ads.activity.runOnUiThread(new ActionRunnable(7, ads));
                                    }
                                    case R.id.gameover_retry -> {
                                        playSound(sound);
                                        AdsManager.mainActivity.runOnUiThread(
                                                new DelayedRunnable(3));
                                    }
                                    case R.id.gameover_rock -> AdsManager.openStore();
                                    // Only plays the button sound and reads ScoreBoard.status into
                                    // a local variable.
                                    case R.id.gameover_score -> {
                                        playSound(sound);
                                        int scoreBoardStatus = ScoreBoard.status;
                                    }
                                }
                            }
                        }
                    }
                }
                case 6 -> {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Pause buttons are tracked like the menu; the press is started here.
                        spriteFactory.onTouchDown(pauseButtons, event);
                    } else if (action == MotionEvent.ACTION_UP) {
                        int buttonId = spriteFactory.onTouchUp(pauseButtons, event);

                        if (buttonId != -1) {
                            switch (buttonId) {
                                case R.id.pause_menu -> {
                                    // Going to the menu saves the best score and persists
                                    // SpriteFactory state before switching.
                                    saveScore();
                                    SpriteFactory.persistState(this);

                                    playSound(Sounds.buttonSound);
                                    setState(1);
                                }
                                case R.id.pause_play -> {
                                    playSound(Sounds.buttonSound);
                                    TimedScene scene = gameScene;

                                    synchronized (scene) {
                                        // The scene is unpaused under its lock, and startTime is
                                        // reset to now so that the paused time is not counted as
                                        // play.
                                        scene.paused = false;
                                        scene.startTime = System.currentTimeMillis();
                                    }
                                    soundManager.play(Sounds.musicTrack);

                                    GameScene game = gameScene;
                                    game.useAltLayers = false;

                                    // Returns to state 2 through the scene's activity, which
                                    // starts the music again in setState.
                                    game.activity.setState(2);
                                }
                                case R.id.pause_retry -> {
                                    // Retry saves and persists like menu, then posts the same
                                    // runnable used to start a game.
                                    saveScore();
                                    SpriteFactory.persistState(this);

                                    playSound(Sounds.buttonSound);
                                    AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(3));
                                }
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        spriteFactory.onTouchMove(pauseButtons, event);
                    }
                }
            }
        }
        // Every touch not returned above goes to super.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // SpriteFactory state is persisted each time the activity leaves the foreground, before
        // any pause logic.
        SpriteFactory.persistState(this);

        // A game left mid-play is paused, so the pause screen is showing on return; the && keeps
        // gameScene from being read in other cases.
        if (stateSwitchMap()[StateIndex.of(currentState)] == 2 && !gameScene.isPaused()) {
            pauseGame();
        }
        GLSurfaceView view = glView;
        if (view != null) {
            // GLSurfaceView requires its onPause here so that it releases its rendering thread and
            // GL context.
            view.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        GLSurfaceView view = glView;
        if (view != null) {
            // This is the matching GLSurfaceView onResume, which recreates the GL context that
            // onPause released.
            view.onResume();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
