/*
 * Checks the rules of a round by placing actors next to the player sprite and stepping the scene
 * frame by frame. The rules covered are wall-to-wall swings, a tap kept for landing, kills and
 * their points, the shell shield, power-ups, boss hit boxes and strikes, game over and the saved
 * best, the record celebration and walls on a tall screen. Each test starts in a round with one
 * frame drawn. The local frames helper rewinds the scene's startTime by step ms before each draw,
 * so every draw sees that much time pass without waiting, unlike Player.frames.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;

import app.game.BalconyObstacle;
import app.game.Bird;
import app.game.BirdEnemy;
import app.game.Enemy;
import app.game.GameScene;
import app.game.Hunter;
import app.game.PlayerSprite;
import app.game.ScrollingRow;
import app.game.ShellSprite;
import app.game.StarEnemy;
import app.pool.Pool;
import app.render.Renderable;
import h3.LevelState;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    private Player p;
    private GameScene scene;
    private PlayerSprite player;
    /**
     * Scene milliseconds per frame; a test may lower it to move the player in finer steps.
     */
    private int step = 16;

    @Before
    public void startRound() {
        p = Player.inGame();
        scene = p.a.gameScene;
        player = scene.boardController;
        frames(1);
    }

    /** Frames through the renderer, step ms of the scene's clock each. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Rewinding startTime instead of sleeping makes each draw see step ms pass; the main
            // looper is not idled here.
            scene.startTime = System.currentTimeMillis() - step;
            p.a.glView.onDrawFrame(p.gl);
        }
    }

    private void tap() {
        p.tap(240, 400);
    }

    /**
     * Steps one frame at a time until the player's state is 1, the state a landing leaves it in.
     */
    private void land() {
        while (player.state != 1) frames(1);
    }

    /** A tank put where the player is. */
    private BirdEnemy tank() {
        // The tank's vertical position is set through timestamp, at posY minus 10 and at the
        // player's x, so it overlaps the player on the next frame.
        BirdEnemy tank = new BirdEnemy(p.a.textureAtlas, scene);
        tank.x = player.posX;
        tank.timestamp = (long) player.posY - 10;
        scene.addActor(tank);
        return tank;
    }

    /** Moves a boss by its own hit box onto the player. */
    private void onPlayer(Renderable boss) {
        // Shifts the boss by the difference between the two hit-box centres so the centres
        // coincide. A Hunter moves through posX and baseY; anything else is cast to LevelState and
        // moves through centerX and centerY.
        RectF me = new RectF(), box = new RectF();
        player.setBounds(me);
        boss.setBounds(box);
        float dx = me.centerX() - box.centerX(), dy = me.centerY() - box.centerY();
        if (boss instanceof Hunter) { ((Hunter) boss).posX += dx; ((Hunter) boss).baseY += dy; }
        else { ((LevelState) boss).centerX += dx; ((LevelState) boss).centerY += dy; }
    }

    private void gameOver() {
        // Thirty frames into the round a tank is dropped on the player, seventy more frames let
        // the fall play out, and the final idle delivers the game-over message.
        frames(30);
        tank();
        frames(70);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapSwingsToTheOtherWall() {
        tap();
        // A tap starts a swing in state 2, and landing puts the player at maxX on the other wall.
        assertEquals(2, player.state);
        land();
        assertEquals(player.maxX, player.posX, 0);
    }

    @Test
    public void tapJustBeforeLandingIsReplayedOnLanding() {
        tap();
        // Smaller steps give a frame past edgeRight that still comes before the landing.
        step = 5;
        while (player.posX < player.edgeRight) frames(1);
        // A tap past edgeRight while still in the air is kept rather than acted on. Once it is
        // replayed on landing, keptTap clears and the player is swinging again.
        tap();
        assertTrue(player.keptTap);
        while (player.keptTap) frames(1);
        assertEquals(2, player.state);
        assertFalse(player.facingLeft);
    }

    @Test
    public void swingingThroughAnEnemyDestroysItForPoints() {
        // After two frames in the air, a tank placed on the player is destroyed on the next frame
        // for 50 points and returned to the pool's bird enemies.
        tap();
        frames(2);
        BirdEnemy tank = tank();
        frames(1);
        assertFalse(scene.allActors.contains(tank));
        assertEquals(50, scene.hitScore);
        assertTrue(scene.actorPools.birdEnemies.contains(tank));
    }

    @Test
    public void theShellShieldTakesOneHitOnTheWall() {
        // The shell is placed the way tank() places a tank, with baseTime as its vertical
        // coordinate; touching it sets wiggleEnabled.
        ShellSprite shell = new ShellSprite(p.a.textureAtlas, scene);
        shell.x = player.posX;
        shell.baseTime = (long) player.posY - 10;
        scene.addActor(shell);
        frames(1);
        assertTrue(player.wiggleEnabled);
        // On the wall, the first tank is absorbed: the player stays in state 1, the shield is gone
        // and so is the tank.
        BirdEnemy tank = tank();
        frames(1);
        assertEquals(1, player.state);
        assertFalse(player.wiggleEnabled || scene.allActors.contains(tank));
        frames(40);
        // Forty frames later a second tank meets no shield, and the player ends in state 6.
        tank();
        frames(1);
        assertEquals(6, player.state);
    }

    @Test
    public void theThirdKillOfOneTypeStartsItsPowerUp() {
        tap();
        // Three tank kills in one swing complete the stage controller and put the player in state
        // 3.
        for (int kill = 1; kill <= 3; kill++) {
            assertFalse(scene.stageController.completed);
            tank();
            frames(1);
        }
        assertTrue(scene.stageController.completed);
        assertEquals(3, player.state);
        // While it lasts the scene's clock runs at half speed.
        long t = scene.getElapsed();
        frames(1);
        assertEquals(step / 2, scene.getElapsed() - t, 1);
    }

    @Test
    public void theArmsFittedHitBoxIsMirroredWhenItFacesLeft() {
        // The arm, the active behaviour and the player state are set by hand, so pickTarget
        // computes the fitted box without running frames.
        Hunter arm = scene.playerController;
        arm.spawn(0);
        arm.started = true;
        arm.state = 2;
        arm.index = 2;
        scene.stageController.completed = true;
        scene.stageController.activeBehavior = scene.stageController.behaviors[0];
        player.state = 2;
        RectF[] box = new RectF[2];
        for (int side = 0; side < 2; side++) {
            arm.facingLeft = side == 1;
            scene.frameTimer.pickTarget(player, new ArrayList<>(), scene);
            // Both calls write into the same targetRect, so each result is copied before the next
            // call.
            box[side] = new RectF(scene.frameTimer.targetRect);
        }
        // Mirroring about posX maps an edge e to 2·posX − e. For example, posX 200 and a
        // right-facing box from 210 to 260 gives a left-facing box from 140 to 190.
        assertEquals(2 * arm.posX - box[0].right, box[1].left, 0.01);
        assertEquals(2 * arm.posX - box[0].left, box[1].right, 0.01);
    }

    @Test
    public void theBodyTakesOneStrikePerJump() {
        LevelState body = scene.enemyController;
        // The body is brought in by setting the spawner's mode to 1 and resetting it, and its
        // phase is forced to 2 before the jumps.
        scene.actorSpawner.mode = 1;
        body.reset(0);
        frames(1);
        body.phase = 2;
        for (int jump = 1; jump <= 2; jump++) {
            // Each jump is a tap, a landing and a second tap. The three frames with the body moved
            // onto the player then cost only one life per jump, so lives go from 10 to 9, then 8.
            tap();
            land();
            tap();
            for (int i = 0; i < 3; i++) {
                onPlayer(body);
                frames(1);
            }
            assertEquals(10 - jump, body.lives);
        }
    }

    /** Spawns the arm facing left and strikes it with one jump. */
    private Hunter strikeArm() {
        // The arm is spawned in state 3 facing left. After one frame the player jumps and is moved
        // onto it for a single strike frame.
        Hunter arm = scene.playerController;
        arm.spawn(0);
        arm.state = 3;
        arm.facingLeft = true;
        frames(1);
        tap();
        land();
        tap();
        onPlayer(arm);
        frames(1);
        return arm;
    }

    @Test
    public void theArmStruckOnBothSidesGivesItsBonusAndTheBodyFollows() {
        // Marking side 1 as already touched makes this strike complete both sides. That gives the
        // 3000 bonus and sends the arm back with an explosion, and once the arm is inactive the
        // spawner is in mode 1.
        scene.playerController.touchedSides[1] = true;
        Hunter arm = strikeArm();
        assertTrue(arm.returning && scene.explosion.visible);
        assertEquals(3000, scene.hitScore);
        while (arm.active) frames(1);
        assertEquals(1, scene.actorSpawner.mode);
    }

    @Test
    public void theStruckArmsExplosionRespawnsWhereTheArmHasMoved() {
        // No new best: its slow motion would hold back the scene's clock, and the sparks with it.
        scene.finished = true;
        Hunter arm = strikeArm();
        assertTrue(arm.returning);
        float half = arm.currentSprite.width / 2;
        // Moves the arm two sprite widths after the strike, so every spark draw must centre within
        // half a width of the new posX.
        arm.posX += 4 * half;
        // A separate recorder, so only the effect's own draws are checked.
        app.gl.RecordingGL gl = new app.gl.RecordingGL();
        // A spark's first life lasts at most 38 draws of delay (27 frames x 30 x 3/4, 16 per draw) and 27 shown.
        for (int i = 0; i < 100; i++) {
            gl.beginFrame();
            arm.effect.drawFrame(gl);
        }
        assertFalse(gl.frame().isEmpty());
        for (app.gl.RecordingGL.Draw d : gl.frame()) assertEquals(arm.posX, d.x + d.width / 2, half);
    }

    @Test
    public void gameOverIsActedOnOnceAndSavesTheBestScore() {
        // After the game over, the saved best equals the round's score. A second game-over message
        // with 5000 more points must leave it unchanged.
        gameOver();
        assertEquals(5, p.a.currentState);
        assertTrue(scene.bonusActive);
        long best = p.prefs.getLong("Score", -1);
        assertEquals(scene.getScore(), best);
        scene.hitScore += 5000;
        p.gameOver();
        assertEquals(best, p.prefs.getLong("Score", -1));
    }

    @Test
    public void aLowerScoreKeepsTheSavedBest() {
        // A saved best of 99999 must survive a game over in a short round.
        p.prefs.edit().putLong("Score", 99999).commit();
        gameOver();
        assertEquals(99999, p.prefs.getLong("Score", -1));
        // The round's score shows on scores_current (rowTwo), the best on scores_best (rowOne).
        assertEquals(String.valueOf(scene.getScore()), digits(scene.gameOverPanel.rowTwo));
        assertEquals("99999", digits(scene.gameOverPanel.rowOne));
    }

    /**
     * Joins the digits a ScrollingRow holds in indices, up to count: indices {1, 2, 0} with count
     * 3 reads "120".
     */
    private static String digits(ScrollingRow row) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.count; i++) s.append(row.indices[i]);
        return s.toString();
    }

    @Test
    public void aNewRecordStartsTheCelebration() {
        // No best is saved in this test, so 2000 hit points make a new record on the next frame.
        scene.hitScore = 2000;
        frames(1);
        assertTrue(scene.showRecord && scene.comboController.flashActive);
    }

    /** Each kind of actor ahead of the screen leaves without a burst; the one on screen bursts. */
    @Test
    public void aNewRecordBurstsOnlyTheActorsOnScreen() {
        Pool pool = scene.actorPools;
        // Every actor in gone is placed beyond the 800 px screen: 3000 past the scroll distance,
        // or at y 3000 for the star.
        long ahead = (long) scene.scrollDistance + 3000;
        Bird bird = new Bird(p.a.textureAtlas, scene);
        bird.x = 240;
        bird.y = ahead;
        StarEnemy star = new StarEnemy(p.a.textureAtlas, scene);
        star.x = 240;
        star.y = 3000;
        BalconyObstacle balcony = new BalconyObstacle(p.a.textureAtlas, scene);
        balcony.xCenter = 240;
        balcony.yTop = ahead;
        Enemy[] gone = { bird, star, balcony, pool.createFollower(ahead, new Random(1), 0),
                pool.createWeighted(ahead, new Random(1), 0.3f), pool.createSideHazard(ahead, true),
                pool.createPairedHazard(ahead, true, 0, 0), pool.acquire(ahead, true) };
        gone[7].reset();
        for (Enemy e : gone) scene.addActor(e);
        // This follower sits 500 past the scroll distance, inside the screen, so it should be the
        // only actor that bursts.
        BirdEnemy seen = (BirdEnemy) pool.createFollower((long) scene.scrollDistance + 500, new Random(1), 0);
        scene.addActor(seen);
        scene.hitScore = 2000;
        frames(1);
        int bursts = 0;
        // A burst is counted as a live star particle in the combo controller.
        for (app.game.Particle s : scene.comboController.stars) if (!s.dead) bursts++;
        assertEquals(1, bursts);
        for (Enemy e : gone) assertFalse(scene.allActors.contains(e));
    }

    /** On a screen taller than one wall tile plus any part of one, the wall columns still reach the top. */
    @Test
    public void theWallsReachTheTopOfATallScreenAtAnyScroll() {
        Player tall = Player.onMenu();
        // The surface is resized to 480 x 1100 before the round starts, and a scroll of 1000
        // offsets the wall tiles.
        tall.a.glView.onSurfaceChanged(tall.gl, 480, 1100);
        tall.prefs.edit().putBoolean("is_help_showed", true).commit();
        tall.tap(tall.a.menuButtons[0]);
        tall.a.gameScene.scrollDistance = 1000;
        tall.frames(1);
        // Only draws using the texture at index 90 are counted; each of the two columns must have
        // its top, y plus height, at or above 1100.
        int wall = tall.a.textureAtlas.textures[90].textureId, columns = 0;
        for (app.gl.RecordingGL.Draw d : tall.gl.frame()) {
            if (d.texture != wall) continue;
            columns++;
            assertTrue(d.y + d.height >= 1100);
        }
        assertEquals(2, columns);
    }
}
