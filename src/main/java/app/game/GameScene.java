/*
 * Runs one play session. The constructor builds the controllers and actor layers and arms
 * whichever goals of the current mission are still open. Each frame, update runs under the scene
 * lock: it adjusts the timer, spawns actors, steps every layer and then picks a target. draw then
 * paints the layers back to front, runs the countdown panel and explosion animations inline, and
 * ends with either the game-over panel or the status HUD. Actors enter through addActor, which
 * files them by type, and leave through removeActor, which reports counted hits to onActorHit and
 * returns them to typed pools.
 */
package app.game;

import android.content.SharedPreferences;

import app.media.Layer;
import app.behavior.Behavior;
import app.mission.MissionTracker;
import app.pool.Pool;
import app.render.Renderable;
import app.render.SpriteFrame;
import app.render.SpriteSelector;
import app.config.Layout;

import com.mimerix.hadwxr.BELANinjaActivity;
import com.google.android.gms.internal.ads.Holder;
import com.google.android.gms.internal.ads.GameOverHandler;

import h3.LevelState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends TimedScene {

    /**
     * getActiveSprite reports the active behavior's type only when its entity class is one of
     * these three.
     */
    public static final HashSet watchedTypes = new HashSet();
    /**
     * Matched by exact getClass(), so a subclass of a listed type is not treated as mid-layer;
     * addActor and removeActor both use this set to route to midActors.
     */
    public static final HashSet midLayerTypes;

    public final BELANinjaActivity activity;
    /**
     * Level preference divided by 10 plus 1: level 5 gives 1.5, and a missing level gives 1.0. It
     * scales the distance score.
     */
    public final float speedFactor;
    public final Random random;
    public final SpriteFactory resources;
    public final SpriteFactory view;
    /**
     * Outside bonus mode, draw shows pausePanel and rightLayers when this is set, and the backdrop
     * otherwise.
     */
    public boolean useAltLayers;
    public final Panel countdownController;
    /**
     * Layer lists, stepped by update and painted by draw in this order: back, hud, mid, overlay
     * (Birds only), front.
     */
    public final ArrayList backActors;
    public final ArrayList midActors;
    public final ArrayList frontActors;
    public final ArrayList hudActors;
    public boolean introDone;
    public StarType currentHud;
    public boolean showRecord;
    public boolean finished;
    /**
     * While set, update leaves the timer, spawner and board alone, and draw hides the board and
     * shows the game-over panel with leftLayers.
     */
    public boolean bonusActive;
    /**
     * Cleared by getScore when a record is reached, which stops the record check from running
     * again.
     */
    public boolean timerRunning;
    public long hitScore;
    public long distanceScore;
    /**
     * Best score loaded from preferences at construction; it is not reloaded during the session.
     */
    public final long savedScore;
    public float scrollDistance;
    public int lastScore;
    /**
     * Screen-space position of the last counted hit, taken from the hit tester centre; cameraY has
     * scrollDistance subtracted.
     */
    public float cameraX;
    public float cameraY;
    public boolean slowMotion;
    public boolean slowMotionEnded;
    /**
     * Starts at 0.2 and climbs back to 1 during slow motion; slowRecovery is how much it rises per
     * 1000 units of rate.
     */
    public float slowFactor;
    public final float slowRecovery;
    /**
     * Set by updateTimer once it has fetched this frame's delta into rate, so the panel and
     * explosion in draw reuse rate instead of calling getDelta again.
     */
    public boolean frameReady;
    public final SpriteFrame backdrop;
    public final SpriteSelector layerRenderer;
    public final SpriteFrame[] leftLayers;
    public final SpriteFrame[] rightLayers;
    /**
     * Every added actor goes into both updatables and allActors; getScore scans updatables, and
     * pickTarget receives allActors.
     */
    public final ArrayList updatables;
    public final ArrayList overlayActors;
    public final ArrayList allActors;

    public final ParticleEmitter spawner;
    public final Hunter playerController;
    public final LevelState enemyController;
    public final Creature hudController;
    public final PanelScene gameOverPanel;
    public final SidePanel pausePanel;
    public final Spawner actorSpawner;
    public final Pool actorPools;
    public final Holder sceneHolder;
    public final PlayerSprite boardController;
    public final GameStatus stageController;
    public final MissionTracker eventTimer;
    public final BackdropRenderer obstacleController;
    public final TrailEffect itemController;
    public final HitTester frameTimer;
    public final StarSpawner comboController;
    public final Explosion explosion;
    public final ScoreLabel messageBox;

    static {
        watchedTypes.add(BirdEnemy.class);
        watchedTypes.add(DartStarEnemy.class);
        watchedTypes.add(AnimalSprite.class);

        midLayerTypes = new HashSet();
        midLayerTypes.add(StarEnemy.class);
        midLayerTypes.add(BirdEnemy.class);
        midLayerTypes.add(DartStarEnemy.class);
        midLayerTypes.add(StarEnemy2.class);
        midLayerTypes.add(ShellSprite.class);
        midLayerTypes.add(BalconyObstacle.class);
        midLayerTypes.add(BadguyStar.class);
    }

    /**
     * Controllers get this scene before construction finishes, so anything they read from it in
     * their own constructors is whatever has been assigned by then.
     */
    public GameScene(BELANinjaActivity activity, GameOverHandler handler,
                     SpriteRegions regions, SpriteFactory view) {
        super(activity, handler);
        this.random = new Random();
        this.frameTimer = new HitTester();
        this.activity = activity;
        finished = false;
        frameReady = false;

        Layout.initPreferences(activity);
        // getInt falls back to 0, which makes the factor exactly 1.
        speedFactor = (float) Layout.prefs.getInt("level", 0) / 10f + 1f;

        resources = activity.frameTimer;
        this.view = view;
        view.setSize(Layout.screenWidth, Layout.screenHeight);

        backActors = new ArrayList(20);
        midActors = new ArrayList(20);
        frontActors = new ArrayList(20);
        hudActors = new ArrayList(20);
        updatables = new ArrayList(40);
        overlayActors = new ArrayList(10);
        allActors = new ArrayList(20);

        backdrop = activity.stopButton;
        layerRenderer = activity.spriteFactory;
        leftLayers = activity.gameOverButtons;
        rightLayers = activity.pauseButtons;

        spawner = new ParticleEmitter(regions, this);
        playerController = new Hunter(regions, this);
        enemyController = new LevelState(regions, this);
        hudController = new Creature(regions, this);
        gameOverPanel = new PanelScene(regions, activity, this);
        pausePanel = new SidePanel(regions, activity);
        actorSpawner = new Spawner(this);
        actorPools = new Pool(regions, this);
        sceneHolder = new Holder(this);

        // These three background objects are kept only in the layer lists below: one in backActors
        // and two in hudActors.
        ScrollingBackground scrollingBg = new ScrollingBackground(regions, this);
        ScrollingBackground2 scrollingBg2 = new ScrollingBackground2(regions, this);
        CloudField clouds = new CloudField(regions, this);
        boardController = new PlayerSprite(regions, this);
        stageController = new GameStatus(regions, this);
        // The mission tracker is given the board and status controllers, which must already exist
        // when it is built here.
        eventTimer = new MissionTracker(this, boardController, stageController);
        obstacleController = new BackdropRenderer(regions, this);
        itemController = new TrailEffect(regions, this);
        comboController = new StarSpawner(regions, this);
        messageBox = new ScoreLabel(regions, this);

        // Layout.initPreferences runs again so Layout.prefs is loaded before the saved best score is
        // read.
        Layout.initPreferences(activity);
        SharedPreferences prefs = Layout.prefs;
        // getScore compares the running total against this best score to detect a new record.
        savedScore = prefs.getLong("Score", 0L);

        backActors.add(scrollingBg);
        hudActors.add(scrollingBg2);
        hudActors.add(clouds);

        // Built only after savedScore has been read.
        countdownController = new Panel(regions, activity, this);

        introDone = false;
        currentHud = null;
        showRecord = false;
        timerRunning = true;
        hitScore = 0L;
        distanceScore = 0L;
        bonusActive = false;

        // Links the sprite factory back to this scene; onActorHit reaches completeGoal through
        // owner.view.
        view.scene = this;
        // Set up the goals of the current mission that are not done yet
        if (!SpriteFactory.missionsComplete) {
            // Each mission has two goals, guarded by firstGoalDone and secondGoalDone. Targets are
            // counts that onActorHit compares with >=; for example, mission 0 completes after 5
            // counted BirdEnemy hits. Each case arms at most one of the tracker's chained goals.
            switch (SpriteFactory.missionIndex) {
                case 0:
                    if (!SpriteFactory.firstGoalDone) {
                        stageController.awaitingDartStar = true;
                        stageController.achievementId = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.birdGoal = true;
                        eventTimer.birdCount = 0;
                        eventTimer.goalSlot = 1;
                        eventTimer.birdTarget = 5;
                    }
                    break;
                case 1:
                    if (!SpriteFactory.firstGoalDone) {
                        itemController.active = true;
                        itemController.expireTime = 5000L;
                        itemController.sfxId = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.goalSlot = 1;
                        eventTimer.shellGoal = true;
                        eventTimer.shellCount = 0;
                        eventTimer.shellTarget = 1;
                    }
                    break;
                case 2:
                    if (!SpriteFactory.firstGoalDone) {
                        playerController.ready = true;
                        playerController.phase = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.goalSlot = 1;
                        eventTimer.obstacleGoal = true;
                        eventTimer.obstacleCount = 0;
                        eventTimer.obstacleTarget = 3;
                    }
                    break;
                case 3:
                    if (!SpriteFactory.firstGoalDone) {
                        eventTimer.dartCount = 0;
                        // Only mission 3 reports its counted goal on slot 0; the others use slot
                        // 1.
                        eventTimer.dartGoal = true;
                        eventTimer.goalSlot = 0;
                        eventTimer.dartTarget = 15;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.shellsOnly = true;
                        itemController.sfxId = 1;
                        itemController.fadingOut = true;
                    }
                    break;
                case 4:
                    if (!SpriteFactory.firstGoalDone) {
                        enemyController.hitCount = 0;
                        enemyController.collected = true;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.goalSlot = 1;
                        eventTimer.shellGoal = true;
                        eventTimer.shellCount = 0;
                        eventTimer.shellTarget = 5;
                    }
                    break;
                case 5:
                    if (!SpriteFactory.firstGoalDone) {
                        itemController.active = true;
                        itemController.expireTime = 20000L;
                        itemController.sfxId = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        playerController.hitOnce = true;
                        playerController.phase = 1;
                    }
                    break;
                case 6:
                    if (!SpriteFactory.firstGoalDone) {
                        stageController.awaitingBirds = true;
                        stageController.birdStreak = 0;
                        stageController.achievementId = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.goalSlot = 1;
                        eventTimer.obstacleGoal = true;
                        eventTimer.obstacleCount = 0;
                        eventTimer.obstacleTarget = 7;
                    }
                    break;
                case 7:
                    if (!SpriteFactory.firstGoalDone) {
                        enemyController.hitCount = 0;
                        enemyController.passed = true;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        eventTimer.animalCount = 0;
                        eventTimer.animalGoal = true;
                        eventTimer.goalSlot = 1;
                        eventTimer.animalTarget = 20;
                    }
                    break;
                case 8:
                    if (!SpriteFactory.firstGoalDone) {
                        hudController.ready = true;
                        hudController.lastState = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        hudController.hitSoundId = 1;
                        hudController.flashing = true;
                        hudController.hitCount = 0;
                        hudController.hitTriggered = false;
                    }
                    break;
                case 9:
                    if (!SpriteFactory.firstGoalDone) {
                        itemController.active = true;
                        itemController.expireTime = 99999L;
                        itemController.sfxId = 0;
                    }
                    if (!SpriteFactory.secondGoalDone) {
                        stageController.awaitingAnimals = true;
                        stageController.animalStreak = 0;
                        stageController.achievementId = 1;
                    }
            }
        }

        explosion = new Explosion(regions, this);
        slowMotion = false;
        slowMotionEnded = false;
        slowFactor = 0.2F;
        slowRecovery = 0.5F;
    }

    @Override
    public final void draw(GL10 gl) {
        // Everything below draws in a fixed order, so later calls paint on top of earlier ones
        // within the frame.
        tick();

        for (int i = 0; i < backActors.size(); i++) {
            ((Renderable) backActors.get(i)).drawFrame(gl);
        }

        // The record marker draws only while showRecord is set. ScoreLabel clears the flag once the
        // marker has scrolled past.
        if (showRecord) {
            // Drawn after the back layer and before the controllers and other layers.
            messageBox.drawFrame(gl);
        }

        if (playerController.active) {
            playerController.drawFrame(gl);
        }

        if (enemyController.wasBlocked) {
            enemyController.drawFrame(gl);
        }

        if (hudController.active) {
            hudController.drawFrame(gl);
        }

        int i = 0;
        while (i < hudActors.size()) {
            ((Renderable) hudActors.get(i)).drawFrame(gl);
            i++;
        }
        i = 0;

        while (i < midActors.size()) {
            ((Renderable) midActors.get(i)).drawFrame(gl);
            i++;
        }

        // Overlay actors are drawn and stepped only while the HUD controller has not started.
        if (!hudController.started) {
            i = 0;
            while (i < overlayActors.size()) {
                ((Renderable) overlayActors.get(i)).drawFrame(gl);
                i++;
            }
        }

        i = 0;
        while (i < frontActors.size()) {
            ((Renderable) frontActors.get(i)).drawFrame(gl);
            i++;
        }

        if (!bonusActive) {
            boardController.drawFrame(gl);
        }

        obstacleController.drawFrame(gl);
        comboController.drawFrame(gl);
        // The countdown panel runs as a three-stage animation. In stage 0 it slides slideTarget
        // down by delta times easing until it reaches closedY. In stage 1 it waits until the
        // accumulated slideX passes slideDuration. In stage 2 it fades scale by slideRate each
        // frame.
        Panel panel = countdownController;
        drawPanel:
        if (panel.opening) {
            float delta;
            // Reuses the delta updateTimer already fetched this frame. Otherwise it fetches its
            // own.
            if (panel.scene.frameReady) {
                delta = panel.scene.rate;
            } else {
                delta = panel.scene.getDelta();
            }

            switch (panel.stage) {
                case 0:
                    panel.slideTarget = panel.slideTarget - delta * panel.easing;
                    if (panel.slideTarget < panel.closedY) {
                        panel.slideTarget = panel.closedY;
                        panel.stage = 1;
                    }
                    break;
                case 1:
                    panel.slideX = panel.slideX + delta;
                    if (panel.slideX > panel.slideDuration) {
                        panel.stage = 2;
                    }
                    break;
                case 2:
                    panel.scale = panel.scale - panel.slideRate;
                    if (panel.scale < 0.0F) {
                        panel.opening = false;
                        // When the fade passes zero on a visible panel, it opens the listener,
                        // hides the panel and jumps past the drawing block, so that frame draws
                        // nothing.
                        if (panel.visible) {
                            panel.open(panel.listener);
                            panel.visible = false;
                            break drawPanel;
                        }
                    }
                    break;
            }

            gl.glPushMatrix();
            // The same value goes into every channel, so the fade darkens and turns transparent
            // together.
            gl.glColor4f(panel.scale, panel.scale, panel.scale, panel.scale);
            // The translations add up: the panel is centred horizontally at slideTarget, then the
            // button and icon are placed relative to it.
            gl.glTranslatef((Layout.screenWidth - panel.panelSprite.width) / 2.0F, panel.slideTarget, 0.0F);
            panel.panelSprite.draw(gl);
            gl.glTranslatef(panel.panelCenterX, panel.leftPad, 0.0F);
            panel.buttonSprite.draw(gl);
            gl.glTranslatef(panel.buttonWidth, -panel.iconPad, 0.0F);
            panel.icon.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
        }

        // The explosion has two parts. The tail grows startScaleX by speedX each frame until it
        // reaches 1, which sets active. Its alpha (scaleX) rises by speedY before that point and
        // falls by speedY after it.
        Explosion effect = explosion;
        if (explosion.visible) {
            float delta;
            if (effect.world.frameReady) {
                delta = effect.world.rate;
            } else {
                delta = effect.world.getDelta();
            }

            // offsetX adds up the delta values. Once it passes 800, the second sprite begins, for
            // example after 51 frames at a delta of 16.
            effect.spin = delta;
            effect.offsetY = effect.offsetY + delta * effect.fadeRate;
            effect.offsetX = effect.offsetX + delta;
            effect.startScaleX = effect.startScaleX + effect.speedX;
            if (effect.startScaleX > 1.0F) {
                effect.startScaleX = 1.0F;
                effect.active = true;
            }

            if (!effect.active) {
                effect.scaleX = effect.scaleX + effect.speedY;
                if (effect.scaleX > 1.0F) {
                    effect.scaleX = 1.0F;
                }
            } else {
                effect.scaleX = effect.scaleX - effect.speedY;
                if (effect.scaleX < 0.0F) {
                    effect.scaleX = 0.0F;
                }
            }

            gl.glPushMatrix();
            gl.glColor4f(effect.scaleX, effect.scaleX, effect.scaleX, effect.scaleX);
            gl.glTranslatef(0.0F, effect.offsetY, 0.0F);
            gl.glTranslatef(effect.centerX, effect.centerY + effect.tail.height / 2.0F * effect.startScaleX, 0.0F);
            gl.glScalef(effect.startScaleX, effect.startScaleX, 1.0F);
            gl.glTranslatef(-effect.tail.width / 2.0F, -effect.tail.height / 2.0F, 0.0F);
            effect.tail.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
            if (effect.offsetX > 800.0F) {
                effect.rotation = effect.rotation + effect.spin * effect.fadeRate;
                effect.startScaleY = effect.startScaleY + effect.shrinkX;
                // Growth reaching 1 sets finished. The alpha then falls, and reaching 0 clears
                // visible, which ends the effect.
                if (effect.startScaleY > 1.0F) {
                    effect.startScaleY = 1.0F;
                    effect.finished = true;
                }

                if (!effect.finished) {
                    effect.scaleY = effect.scaleY + effect.shrinkY;
                    if (effect.scaleY > 1.0F) {
                        effect.scaleY = 1.0F;
                    }
                } else {
                    effect.scaleY = effect.scaleY - effect.shrinkY;
                    if (effect.scaleY < 0.0F) {
                        effect.scaleY = 0.0F;
                        effect.visible = false;
                    }
                }

                gl.glPushMatrix();
                gl.glColor4f(effect.scaleY, effect.scaleY, effect.scaleY, effect.scaleY);
                gl.glTranslatef(0.0F, effect.rotation, 0.0F);
                gl.glTranslatef(effect.centerX, effect.centerY + effect.sprite.height / 2.0F * effect.startScaleX, 0.0F);
                gl.glScalef(effect.startScaleX, effect.startScaleX, 1.0F);
                gl.glTranslatef(-effect.sprite.width / 2.0F, -effect.sprite.height / 2.0F, 0.0F);
                effect.sprite.draw(gl);
                gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                gl.glPopMatrix();
            }
        }

        // In bonus mode, the game-over panel and leftLayers replace the status, trail and backdrop
        // HUD.
        if (bonusActive) {
            gameOverPanel.drawFrame(gl);
            SpriteSelector.drawAll(gl, leftLayers);
        } else {
            stageController.drawFrame(gl);
            itemController.drawFrame(gl);
            if (!useAltLayers) {
                gl.glPushMatrix();
                if (backdrop != null) {
                    backdrop.draw(gl);
                }
                gl.glPopMatrix();
            } else {
                pausePanel.drawFrame(gl);
                SpriteSelector.drawAll(gl, rightLayers);
            }

            // Cleared at the end of the frame, so the next frame fetches a fresh delta unless
            // updateTimer sets the flag again.
            if (frameReady) {
                frameReady = false;
            }
        }
    }

    @Override
    public final int getState() {
        return 2;
    }

    @Override
    public final void update() {
        // Shares the scene lock with startFall, so a fall cannot start in the middle of an
        // update.
        synchronized (this) {
            int i;
            // During bonus, the timer, spawner and board are frozen, but every layer below is
            // still stepped.
            if (!bonusActive) {
                updateTimer();
                actorSpawner.spawnNext(actorPools, sceneHolder);
                boardController.reset();
            }

            // Each actor's reset serves as its per-frame step and runs in the same layer order
            // that draw uses.
            for (i = 0; i < backActors.size(); i++) {
                ((Renderable) backActors.get(i)).reset();
            }

            if (playerController.active) {
                playerController.reset();
            }

            if (enemyController.wasBlocked) {
                enemyController.reset();
            }

            if (hudController.active) {
                hudController.reset();
            }

            for (i = 0; i < hudActors.size(); i++) {
                ((Renderable) hudActors.get(i)).reset();
            }

            for (i = 0; i < midActors.size(); i++) {
                ((Renderable) midActors.get(i)).reset();
            }

            if (!hudController.started) {
                for (i = 0; i < overlayActors.size(); i++) {
                    ((Renderable) overlayActors.get(i)).reset();
                }
            }

            for (i = 0; i < frontActors.size(); i++) {
                ((Renderable) frontActors.get(i)).reset();
            }

            // Target picking and mission tracking are skipped in bonus mode and while the board is
            // in state 6.
            if (!bonusActive && boardController.state != 6) {
                itemController.reset();
                // The hit tester picks the target from all actors relative to the board. The
                // tracker receives it even when the result may be null.
                Enemy target = frameTimer.pickTarget(boardController, allActors, this);
                eventTimer.track(target);
            }
        }
    }

    public final void addActor(Enemy actor) {
        updatables.add(actor);
        allActors.add(actor);
        // FixedSprite, BalconyObstacle and FadeInSprite go to the back layer first.
        // BalconyObstacle lands there even though it is also listed in midLayerTypes. Of the rest,
        // an exact midLayerTypes class goes to mid, a Bird goes to overlay and anything else goes
        // to front. For example, StarEnemy goes to mid and AnimalSprite goes to front.
        if (!(actor instanceof FixedSprite) && !(actor instanceof BalconyObstacle) && !(actor instanceof FadeInSprite)) {
            if (midLayerTypes.contains(actor.getClass())) {
                midActors.add(actor);
            } else if (actor instanceof Bird) {
                overlayActors.add(actor);
            } else {
                frontActors.add(actor);
            }
        } else {
            backActors.add(actor);
        }
    }

    /**
     * Scroll distance drives both the distance score in getScore and the on-screen offsets.
     */
    public final void addDistance(float distance) {
        scrollDistance = distance + scrollDistance;
    }

    public final void updateTimer() {
        // Slow motion starts once per scene: only after the record is showing with the combo flash
        // active, and never again after slowMotionEnded is set.
        if (showRecord && comboController.flashActive && !slowMotion && !slowMotionEnded) {
            slowMotion = true;
        }

        if (slowMotion) {
            // Uses the previous frame's rate, before it is refreshed below. Going from 0.2 to 1 at
            // 0.5 per step takes 1600 units of summed rate.
            float step = rate * 0.001F;
            slowFactor += slowRecovery * step;
            if (slowFactor > 1.0F) {
                slowFactor = 1.0F;
                slowMotion = false;
                slowMotionEnded = true;
            }

            rate = getDelta();
            // Takes (1 - slowFactor) times rate off elapsed. At 0.2 with a rate of 16, that
            // removes 12.8, and the result is cast back to long.
            elapsed = (long) ((float) elapsed + (slowFactor - 1.0F) * rate);
            frameReady = true;
        } else if (stageController.completed) {
            rate = getDelta();
            // Holds elapsed back by half the frame's delta while the status asks for slow time.
            elapsed = (long) ((float) elapsed - 0.5F * rate);
            frameReady = true;
        }

    }

    public final void onActorHit(Enemy actor, boolean counted) {
        // Uncounted removals, such as the record burst in getScore, skip goal progress, scoring
        // and sound entirely.
        if (counted) {
            GameScene owner = eventTimer.scene;
            // Only the first armed goal in this chain is checked. Its counter is pre-incremented
            // only when the actor type matches, because && short-circuits. With birdTarget 5, the
            // fifth BirdEnemy makes the count 5, which disarms the goal and completes goalSlot.
            if (eventTimer.dartGoal) {
                if (actor instanceof DartStarEnemy && ++eventTimer.dartCount >= eventTimer.dartTarget) {
                    eventTimer.dartGoal = false;
                    owner.view.completeGoal(eventTimer.goalSlot);
                }
            } else if (eventTimer.animalGoal) {
                if (actor instanceof AnimalSprite && ++eventTimer.animalCount >= eventTimer.animalTarget) {
                    eventTimer.animalGoal = false;
                    owner.view.completeGoal(eventTimer.goalSlot);
                }
            } else if (eventTimer.birdGoal) {
                if (actor instanceof BirdEnemy && ++eventTimer.birdCount >= eventTimer.birdTarget) {
                    eventTimer.birdGoal = false;
                    owner.view.completeGoal(eventTimer.goalSlot);
                }
            } else if (eventTimer.obstacleGoal) {
                if ((actor instanceof BalconyObstacle || actor instanceof StarEnemy2 || actor instanceof BadguyStar) && ++eventTimer.obstacleCount >= eventTimer.obstacleTarget) {
                    eventTimer.obstacleGoal = false;
                    owner.view.completeGoal(eventTimer.goalSlot);
                }
            } else if (eventTimer.shellGoal && actor instanceof ShellSprite && ++eventTimer.shellCount >= eventTimer.shellTarget) {
                eventTimer.shellGoal = false;
                owner.view.completeGoal(eventTimer.goalSlot);
            }

            // The first counted hit on anything other than a shell clears shellsOnly for good.
            if (eventTimer.shellsOnly && !(actor instanceof ShellSprite)) {
                eventTimer.shellsOnly = false;
            }

            int score = actor.getScore();
            Layer sound = actor.getSpriteInfo();
            StarType type = actor.getType();
            owner.introDone = true;
            owner.cameraX = owner.frameTimer.centerX;
            // Converted from world scroll space to screen space by subtracting the current scroll
            // distance.
            owner.cameraY = owner.frameTimer.centerY - owner.scrollDistance;
            owner.lastScore = score;
            // Hit scores build up here, and getScore adds them to the distance score.
            owner.hitScore += score;
            // Plays the actor's hit sound unless the scene is paused.
            owner.sendMessage(sound);
            owner.currentHud = type;
        }

    }

    public final StarType getActiveSprite() {
        GameStatus status = stageController;
        Behavior behavior = status.activeBehavior;
        // Returns null both when no behavior is active and when its entity class is not watched.
        return behavior != null && watchedTypes.contains(behavior.getEntityClass()) ? status.activeBehavior.getEntityType() : null;
    }

    public final long getScore() {
        if (boardController.state != 6) {
            // Truncated to int. For example, scrollDistance 12345 at factor 1.5 gives 1851. While
            // the board is in state 6, the last value is kept.
            distanceScore = (int) (scrollDistance / 10.0F * speedFactor);
        }

        long total;
        // This block sets finished and clears timerRunning, so the record check fires at most once
        // per scene.
        if (!finished && !showRecord && timerRunning) {
            total = distanceScore + hitScore;
            // A new best score: show the record marker and burst the enemies on screen
            if (total > 1000L && total > savedScore) {
                // ScoreLabel's distance works out to the scroll advanced since this moment minus
                // 100, so the marker appears once the view has scrolled 100 more units.
                messageBox.offsetY = (int) scrollDistance + 100 + Layout.screenHeight;
                showRecord = true;

                // Walks backwards because removeActor takes entries out of updatables, which keeps
                // the remaining lower indices valid.
                for (int index = updatables.size() - 1; index >= 0; --index) {
                    // A state-0 actor bursts before removal. The first dead star starts at the
                    // actor's screen position with its score. Then the first 200 dust slots are
                    // scanned, and up to 20 finished ones are restarted with freshly randomized
                    // parameters.
                    if (((Enemy) updatables.get(index)).getState() == 0) {
                        StarType type = ((Enemy) updatables.get(index)).getType();
                        float x = ((Enemy) updatables.get(index)).getX();
                        long y = (long) (((Enemy) updatables.get(index)).getCenterY() - scrollDistance);
                        int score = ((Enemy) updatables.get(index)).getScore();
                        int starIndex = 0;

                        while (true) {
                            if (comboController.stars[starIndex].dead) {
                                comboController.stars[starIndex].start(x, (float) y, score);
                                int spawned = 0;

                                for (int dustIndex = 0; dustIndex < 200; ++dustIndex) {
                                    if (spawned >= 20) {
                                        break;
                                    }

                                    AnimatedEffect dust = comboController.dust[dustIndex];
                                    // A finished dust particle has its elapsed time reset before
                                    // being restarted.
                                    if (dust.finished) {
                                        dust.elapsed = 0.0F;
                                    }

                                    if (dust.finished) {
                                        ParticleParams params = comboController.randomizer;
                                        params.randomize();
                                        comboController.dust[dustIndex].start(x, (float) y, params.x, params.y, params.dx, params.dy, type);
                                        ++spawned;
                                    }
                                }

                                break;
                            }

                            ++starIndex;
                        }
                    } else if (((Enemy) updatables.get(index)).getState() != 1 && !(updatables.get(index) instanceof DartStarEnemy)) {
                        continue;
                    }

                    // Passing false means onActorHit neither counts nor scores these removals.
                    removeActor((Enemy) updatables.get(index), false);
                }

                comboController.resetFlag = true;
                comboController.flashActive = true;
                comboController.timedBurst = true;
                // Negative elapsed time is clamped to 0 before the combo controller's two time
                // marks are seeded with it.
                long startTime = getElapsed();
                if (startTime < 0L) {
                    startTime = 0L;
                }
                comboController.timeMark = startTime;
                comboController.accumulatedTime = startTime;
                timerRunning = false;
                finished = true;
            }
        }

        // Recomputed on every call, so the caller always gets the current sum, whether or not the
        // record block ran.
        total = distanceScore + hitScore;
        return total;
    }

    public final void startFall() {
        // Shares the lock with update, so a fall never starts partway through a frame's update.
        synchronized (this) {
            boardController.startFall();
        }
    }

    public final void sendMessage(Layer sound) {
        if (!paused) {
            BELANinjaActivity.playSound(sound);
        }

    }

    /**
     * The actor is taken out of updatables, allActors and its layer, then returned to a pool.
     * FadeInSprite and FixedSprite leave the back layer without a hit callback. The other handled types report
     * the hit before leaving their layer.
     */
    public final void removeActor(Enemy actor, boolean counted) {
        updatables.remove(actor);
        allActors.remove(actor);
        if (!(actor instanceof FadeInSprite) && !(actor instanceof FixedSprite)) {
            if (!(actor instanceof BalconyObstacle)) {
                if (midLayerTypes.contains(actor.getClass())) {
                    onActorHit(actor, counted);
                    midActors.remove(actor);
                } else if (actor instanceof AnimalSprite) {
                    onActorHit(actor, counted);
                    frontActors.remove(actor);
                } else if (actor instanceof Bird) {
                    // Removing a Bird that is still in state 0 makes the HUD controller hold.
                    if (((Bird) actor).state == 0) {
                        hudController.holding = true;
                    }

                    onActorHit(actor, counted);
                    overlayActors.remove(actor);
                }
            } else {
                onActorHit(actor, counted);
                backActors.remove(actor);
            }
        } else {
            backActors.remove(actor);
        }

        // Return the actor to its pool
        if (actor instanceof FixedSprite) {
            actorPools.fixedSprites.add((FixedSprite) actor);
        } else if (actor instanceof BirdEnemy) {
            actorPools.birdEnemies.add((BirdEnemy) actor);
        } else if (actor instanceof AnimalSprite) {
            actorPools.animals.add((AnimalSprite) actor);
        } else if (actor instanceof StarEnemy2) {
            actorPools.starEnemies2.add((StarEnemy2) actor);
        } else if (actor instanceof DartStarEnemy) {
            actorPools.dartStars.add((DartStarEnemy) actor);
        } else if (actor instanceof ShellSprite) {
            actorPools.shells.add((ShellSprite) actor);
        } else if (actor instanceof BalconyObstacle) {
            actorPools.balconies.add((BalconyObstacle) actor);
        } else if (actor instanceof StarEnemy) {
            actorPools.starEnemies.add((StarEnemy) actor);
        } else if (actor instanceof BadguyStar) {
            actorPools.hazards.add((BadguyStar) actor);
        } else if (actor instanceof FadeInSprite) {
            actorPools.fadeIns.add((FadeInSprite) actor);
        } else if (actor instanceof Bird) {
            actorPools.birds.add((Bird) actor);
        }

    }
}
