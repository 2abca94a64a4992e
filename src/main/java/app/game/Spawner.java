/*
 * Runs one spawning pass over the scene each time spawnNext is called. It first drops actors that
 * have scrolled below scrollDistance and notes the highest remaining lethal actor. It then stops
 * if a combo flash is recent, or if the controller chosen by mode has started; if that controller
 * is idle it schedules it instead. Otherwise it picks a world y past the visible range and rolls
 * which hazard to build. Hazards come from stacks in the given Pool when those stacks have any;
 * otherwise new ones are created.
 */
package app.game;

import app.config.Layout;
import app.pool.Pool;

import com.google.android.gms.internal.ads.Holder;

import h3.LevelState;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

public final class Spawner {
    public final GameScene scene;
    /**
     * Chooses the controller to check: 0 playerController, 1 enemyController, 2 hudController. Any
     * other value skips all three and lets spawning go on.
     */
    public int mode = 0;
    /**
     * Scratch space shared by every instance. Removal is put off until the scan ends, so the
     * updatables list is not changed while it is being walked.
     */
    public static final Enemy[] pool = new Enemy[20];

    public Spawner(GameScene s) {
        scene = s;
        // The first player-controller run is scheduled at distance 8000.
        s.playerController.spawn(8000.0F);
    }

    public void spawnNext(Pool wallSpawn, Holder sceneHolder) {
        int removed = 0;
        int visible = 0;
        float topEdge = 0.0F;
        GameScene s = scene;
        ArrayList list = s.updatables;
        // Actors whose getBottom lies below the scroll line are queued for removal. Lethal
        // survivors are counted, and topEdge tracks the greatest getBottom among them.
        for (int i = list.size() - 1; i >= 0; i--) {
            Enemy actor = (Enemy) list.get(i);
            if (actor.getBottom() < s.scrollDistance) {
                pool[removed] = actor;
                removed++;
            } else if (actor.isLethal()) {
                visible++;
                float bot = actor.getBottom();
                if (topEdge < actor.getBottom()) topEdge = bot;
            }
        }
        for (int i = 0; i < removed; i++) s.removeActor(pool[i], false);

        StarSpawner ss = s.comboController;
        // Spawning pauses while a flash is active, until more than 2500 units of accumulated time
        // have passed since timeMark.
        boolean canSpawn = !ss.flashActive
                || (ss.accumulatedTime - ss.timeMark > 2500L);
        if (!canSpawn) return;

        float dist = s.scrollDistance;
        int mode = this.mode;
        Random rng = s.random;
        byte state = 0;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2)
                    state = 0;
                else if (s.hudController.started)
                    state = 1;
                else {
                    Creature c = s.hudController;
                    if (!c.active && dist > 0.0F) {
                        // Mode 2 re-arms the HUD controller by hand and schedules it 6000 to 6999
                        // ahead. With dist 2000 and a roll of 300, startTime is 8300.
                        float startTime = dist + 6000.0F + rng.nextInt(1000);
                        c.pauseTicks++;
                        c.started = false;
                        c.startTime = startTime;
                        c.active = true;
                        c.enabled = true;
                        c.centerX = -c.spriteWidth;
                        c.centerY = Layout.screenHeight;
                        c.stateTime = c.game.getElapsed();
                        c.attacking = false;
                        c.idleTimer = 0.0F;
                        c.nextDelay = 0.0F;
                        c.shaking = false;
                        c.state = 0;
                        c.frame = 0;
                        c.fadeAlpha = 0.0F;
                        c.bonusReady = true;
                    }
                }
            } else if (s.enemyController.activated)
                state = 1;
            else {
                LevelState lvl = s.enemyController;
                if (!lvl.wasBlocked && dist > 0.0F)
                    lvl.reset(dist + 5000.0F + rng.nextInt(1000));
            }
        } else if (s.playerController.started)
            state = 1;
        else {
            Hunter h = s.playerController;
            if (!h.active && dist > 0.0F)
                h.spawn(dist + 5000.0F + rng.nextInt(1000));
        }

        // A started controller blocks all ordinary spawning on this pass.
        if (state != 0) return;
        // No new spawn while seven or more lethal actors remain.
        if (visible >= 7) return;

        int chance = rng.nextInt(100);
        GameScene gs = (GameScene)sceneHolder.value;
        // cap grows with the log of distance and is clamped at 190, which it reaches near 66,000.
        // At 20000 it is about 76.4, and at 15000 about 49.2.
        float cap = (float)(Math.log(gs.scrollDistance) * 94.79 - 862.32);
        float far = gs.scrollDistance;
        // Three units per 1000 of distance, so 30 at distance 10000.
        float speedFactor = far / 1000.0F * 3.0F;
        if (cap > 190.0F) cap = 190.0F;

        long spawnY;
        // The base is the larger of a gap past the highest lethal actor and one screen past the
        // scroll line. Under 5000 the spawn chance is 50%, below 15000 it is 70%, and beyond that
        // it is certain. The jitter range narrows as distance grows. At 10000, jitter is
        // nextInt(160 - 30), giving 0..129. At 20000, it is nextInt(145 - 38), giving 0..106.
        if (!(far < 5000.0F)) {
            if (far < 15000.0F) {
                if (chance >= 70) {
                    spawnY = -1L;
                } else {
                    int shift = (int) speedFactor;
                    float base = Math.max(topEdge + 290.0F - shift, far + Layout.screenHeight);
                    int jitter = rng.nextInt(160 - shift);
                    spawnY = (long)(base + jitter);
                }
            } else {
                float base = Math.max(topEdge + 290.0F - cap, far + Layout.screenHeight);
                int jitter = rng.nextInt(145 - (int)(cap / 2.0F));
                spawnY = (long)(base + jitter);
            }
        } else if (chance < 50) {
            spawnY = (long)(Math.max(topEdge + 300.0F - (int) speedFactor, far + Layout.screenHeight)
                    + rng.nextInt(160));
        } else {
            spawnY = -1L;
        }

        // -1 marks a skipped roll. Past that, only 30% of rolls go on, and only once the scroll
        // has reached 400.
        if (spawnY <= 0L) return;
        if (rng.nextInt(100) < 70 || s.scrollDistance < 400.0F) return;

        Object ctx = sceneHolder.value;
        float f = ((GameScene) ctx).scrollDistance;
        // cumulative percentage limits for each hazard kind, depending on distance
        int threshA, threshB, threshC, threshD, threshE;
        // Cumulative bounds on mix, from 0 to 99, read in order: below A a fixed sprite, then B
        // weighted, C paired, D balcony and E shell. From 400 to 499 the fixed sprite is certain.
        // Between 500 and 1699 the split is 60 fixed and 40 paired.
        if (f < 500.0F) {
            threshC = 0; threshA = 100; threshE = 0; threshD = 0; threshB = 0;
        } else if (!(f < 1700.0F)) {
            // threshD starts at 94 here, and only the two bands below 3500 set it back to 0. From
            // 3500 to 18000 the split is 38 fixed, 22 weighted, 25 paired, 9 balcony and 6 shell.
            threshD = 94;
            if (f < 2000.0F) {
                threshC = 94; threshA = 57; threshD = 0; threshB = 0;
            } else if (f < 3500.0F) {
                threshC = 94; threshA = 39; threshD = 0; threshB = 67;
            } else if (f < 18000.0F) {
                threshA = 38; threshC = 85; threshB = 60;
            } else {
                // Past 18000 the earlier bounds shrink, widening the balcony share. At 30000, A is
                // 34, B is 56 and C is 80, so balconies take 94 - 80 = 14.
                threshB = (int)(60.0F - f / 7500.0F);
                threshC = (int)(85.0F - f / 6000.0F);
                threshA = (int)(38.0F - f / 8333.333F);
            }
            threshE = 100;
        } else {
            threshC = 100; threshA = 60; threshE = 0; threshD = 0; threshB = 0;
        }

        float mix = rng.nextInt(100);
        GameScene target;
        Enemy spawned;
        if (mix < threshA) {
            int roll = rng.nextInt(100);
            target = (GameScene) ctx;
            Stack fixedPool = wallSpawn.fixedSprites;
            FixedSprite fs = fixedPool.isEmpty()
                    ? new FixedSprite(wallSpawn.context, wallSpawn.scene)
                    : (FixedSprite) fixedPool.pop();
            fs.spawnY = spawnY;
            float maxX = Layout.screenWidth;
            TiledQuad tiles = fs.sprite;
            float W = tiles.frameWidth;
            // Same tiling rule as the bird's fade-in sprite: tiles span more than the screen, so
            // the offset bound stays above 80.
            int repeat = (int)(maxX / W + 1.0F);
            fs.xOffset = rng.nextInt((int)(W * repeat - (maxX - 80.0F)));
            tiles.setRepeat(repeat);
            target.addActor(fs);

            float reached = target.scrollDistance;
            // The fixed sprite is always added. A follower is added too only when roll falls below
            // 60, 65 or 70 for distances above 400, 10500 or 25500; at 400 or less it never is.
            if (reached > 25500.0F ? roll >= 70
                    : reached > 10500.0F ? roll >= 65 : !(reached > 400.0F) || roll >= 60) {
                return;
            }
            spawned = wallSpawn.createFollower(spawnY, rng, reached);
        }
        else if (mix < threshB) {
            target = (GameScene) ctx;
            spawned = wallSpawn.createWeighted(spawnY, rng, target.scrollDistance < 25500.0F ? 0.3F : 0.55F);
        }
        else if (mix < threshC) {
            float spreadY = Layout.hazardOffset;
            boolean dir = rng.nextBoolean();
            // Below 10000, lo is replaced by hi - 100. From 10000 up to 20000 it becomes hi minus
            // 0..99. From 20000 on, the independent roll made here is kept.
            float lo = Layout.rangeLow + rng.nextInt((int)(Layout.rangeHigh - Layout.rangeLow));
            float hi = Layout.rangeMid + rng.nextInt((int)(Layout.rangeHigh - Layout.rangeMid));
            target = (GameScene) ctx;
            float reached = target.scrollDistance;
            if (reached < 10000.0F) {
                // A side hazard is added in every band, then a paired hazard is built with the
                // same y and direction.
                target.addActor(wallSpawn.createSideHazard(spawnY, dir));
                lo = hi - 100.0F;
            } else if (!(reached < 20000.0F)) {
                target.addActor(wallSpawn.createSideHazard(spawnY, dir));
            } else {
                target.addActor(wallSpawn.createSideHazard(spawnY, dir));
                lo = hi - rng.nextInt(100);
            }
            spawned = wallSpawn.createPairedHazard(spawnY, dir, spreadY, lo);
        }
        else {
            if (mix < threshD) {
                GameScene balconyScene = (GameScene) ctx;
                Stack balconyPool = wallSpawn.balconies;
                BalconyObstacle b = balconyPool.isEmpty()
                        ? new BalconyObstacle(wallSpawn.context, wallSpawn.scene)
                        : (BalconyObstacle) balconyPool.pop();
                boolean left = rng.nextBoolean();
                b.yTop = spawnY;
                b.leftSide = left;
                float hw = b.spriteWidth;
                // Left balconies sit half their width plus the margin from the left edge, and
                // right ones the same distance from the right edge.
                if (left) {
                    b.xPos = b.xCenter = hw / 2.0F + Layout.margin;
                } else {
                    float margin = hw / 2.0F + Layout.margin;
                    b.xPos = b.xCenter = b.screenWidth - margin;
                }
                b.armed = false;
                b.collided = false;
                b.moving = false;
                // Balconies spawned beyond y 15000 start armed.
                if (spawnY > 15000L) b.armed = true;
                balconyScene.addActor(b);
                // The balcony adds itself and returns, so it skips the shared add at the end.
                return;
            }
            // A mix at or above threshE spawns nothing.
            if (!(mix < threshE)) return;
            target = (GameScene) ctx;
            Stack sawPool = wallSpawn.shells;
            ShellSprite sb;
            if (sawPool.isEmpty()) {
                sb = new ShellSprite(wallSpawn.context, wallSpawn.scene);
                spawned = sb;
            } else {
                sb = (ShellSprite) sawPool.pop();
                spawned = sb;
            }
            boolean flip = sb.flip = rng.nextBoolean();
            sb.baseTime = spawnY;
            // flip picks the left x; otherwise the right x is used.
            sb.x = flip ? Layout.sawLeftX : Layout.sawRightX;
        }

        // Shared add for the follower, weighted, paired and shell branches.
        target.addActor(spawned);
    }
}
