/*
 * Owns fixed pools of effects and particles and drives them every frame from drawFrame. Sparkles
 * are emitted at the player's position and scaled by the active behavior phase. A one-shot dust
 * and star burst runs when the scene sets introDone, and a timed sequence of debris bursts runs
 * while timedBurst is set. The constructor preallocates every pool and prebuilds the debris
 * layout: three rows of 3 or 4 cells, each with its own delay and star type. The shown methods
 * only clear resetFlag and timedBurst, and reset does nothing.
 */
package app.game;

import app.audio.Sounds;
import app.behavior.Behavior;
import app.render.Renderable;
import app.config.Layout;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class StarSpawner implements Renderable {

    public final GameScene game;
    public final SpriteRegions resources;

    public final Particle[] stars;
    public final AnimatedEffect[] sparkles = new AnimatedEffect[30];
    public final AnimatedEffect[] dust = new AnimatedEffect[200];
    public final AnimatedEffect[] debris = new AnimatedEffect[600];
    public final ParticleParams randomizer;

    public boolean flashActive;
    /**
     * order maps each debris grid cell to a StarType.values() index.
     */
    public int[] order;

    public boolean timedBurst;
    public StarType currentType;
    public final PlayerSprite spawnSettings;
    public StarType lastType;
    public float startTick = 0.0F;
    public long timeMark;
    public long accumulatedTime;

    public boolean resetFlag;
    /**
     * Holds each grid cell's delay, where 0 marks the end of the used cells and 1 marks a burst
     * already fired; at most 12 cells exist, so slot 12 always stays 0 and stops the scan.
     */
    public final int[] burstTimes = new int[13];
    public float baseTime;

    public final float spawnOffsetY;

    public final float offsetLeft;
    public final float offsetDown;
    public final float offsetFloor;
    public final float offsetHalfH;
    public final float offsetHalfW;
    public final float offsetMid;

    public StarSpawner(SpriteRegions resources, GameScene game) {
        int j;
        this.game = game;
        this.resources = resources;
        this.randomizer = new ParticleParams(game);
        this.spawnSettings = game.boardController;
        this.stars = new Particle[25];
        this.currentType = null;
        this.lastType = null;

        for (int s = 0; s < 30; s++) {
            if (sparkles[s] == null) {
                sparkles[s] = new AnimatedEffect(resources, game);
                sparkles[s].start(0, 0, 0, 0, 0, 0, null);
            }
        }

        for (int d = 0; d < 200; d++) {
            if (dust[d] == null) {
                dust[d] = new AnimatedEffect(resources, game);
                dust[d].start(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null);
            }
        }

        for (int b = 0; b < 600; b++) {
            if (debris[b] == null) {
                debris[b] = new AnimatedEffect(resources, game);
                debris[b].start(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null);
            }
        }

        for (int p = 0; p < 25; p++) {
            if (stars[p] == null) {
                Particle particle = new Particle(resources, game);
                stars[p] = particle;
                particle.start(0.0F, 0.0F, -1);
            }
        }

        this.order = new int[12];

        final Random rnd = game.random;
        int cnt;
        // Puts 6..13 into order[0..7] as a random permutation: a random start slot is probed
        // forward, wrapping within the first 8, until a free one is found; stored values are never
        // 0, so 0 means free. In declaration order 6..13 select Balconystar through Boowstar7.
        for (cnt = 0; cnt < 8; cnt++) {
            int idx = rnd.nextInt(8);
            while (this.order[idx] != 0) {
                idx = (idx + 1) % 8;
            }
            this.order[idx] = cnt + 0x6;
        }
        // The last four entries are independent draws from 6..13, so repeats are possible.
        for (j = 8; j < 12; j++) {
            int idxJ = rnd.nextInt(8);
            this.order[j] = idxJ + 0x6;
        }

        StarType[] types = StarType.values();

        j = 0;
        int orderIdx = -1;
        // Each of 3 rows gets 3 or 4 cells, so orderIdx ends between 8 and 11 and stays inside
        // order and burstTimes. j gives each cell 30 debris effects, at most 360 of the 600.
        for (int phase = 0; phase < 3; phase++) {
            int column = 3 + rnd.nextInt(2);
            for (int col = 0; col < column; col++) {
                // Cells are laid out on a 320 by 480 grid and scaled to the screen; e.g. with 3
                // columns the step is 50, so base x is 56, 106, 156 plus up to 49, and the row
                // bases are 106, 231 and 356.
                int off_x = 80 + (column * 30 - 40) * col - 24;
                int off_y = 130 + phase * 125 - 24;
                float spawnX = Layout.screenWidth * ((off_x + rnd.nextInt(50)) / 320.0F);
                float spawnY = (off_y + rnd.nextInt(50)) / 480.0F * Layout.screenHeight;
                // Delays step by 200 per cell within a row and by 200 · column per row; e.g. row 1
                // with 3 columns, cell 2 gets 2 + 600 + 400 = 1002. Every delay is at least 2, so
                // it never collides with the 0 and 1 markers in burstTimes.
                int delay = 2 + phase * column * 200 + col * 200;
                int t = 0;
                orderIdx++;
                while (t < 30) {
                    ParticleParams pp = randomizer;
                    pp.randomize();
                    // Each debris effect starts at its cell position; the third argument is the
                    // cell delay plus a random 0..99, and the direction is a random vector of
                    // length 0.4.
                    debris[j].start(spawnX, spawnY,
                            pp.x + delay, pp.y,
                            pp.dx, pp.dy,
                            types[this.order[orderIdx]]);
                    t++;
                    j++;
                }
                burstTimes[orderIdx] = delay;
            }
        }

        resetFlag = false;
        flashActive = false;
        timedBurst = false;

        spawnOffsetY = Layout.groundY - Layout.groundHeight / 2.0F;

        ParticleSheet[] textures = resources.textures;
        // Half sizes of texture cells, used in drawFrame to offset sparkle emission from the
        // player according to the player state.
        offsetLeft = textures[353].cellWidth / 2.0F;
        offsetDown = textures[349].cellHeight / 2.0F;
        offsetFloor = textures[312].cellHeight / 2.0F;
        offsetHalfH = textures[213].cellHeight / 2.0F;
        offsetHalfW = textures[213].cellWidth / 2.0F;
        offsetMid = textures[61].cellHeight / 2.0F;
    }

    @Override
    public void drawFrame(GL10 gl) {
        GameStatus ctrl = game.stageController;
        Behavior b = ctrl.activeBehavior;

        int state = b == null ? 0 : b.phase;

        float multiplier;
        // Behavior phases 1, 2 and 3 give multipliers 1, 2 and 3.5; any other phase or no behavior
        // gives 0, which stops running sparkles from drawing. Phase 1 also records baseTime on the
        // first frame with a positive clock, so timeRef measures time since then.
        if (state != 1) {
            if (state != 2) {
                multiplier = state == 3 ? 3.5F : 0.0F;
            } else {
                multiplier = 2.0F;
            }
        } else {
            if (baseTime == 0.0F) {
                long now = game.getElapsed();
                baseTime = now < 0 ? 0 : now;
            }
            multiplier = 1.0F;
        }

        float timeRef = (game.getElapsed() < 0 ? 0 : game.getElapsed()) - baseTime;

        if (!game.paused) {
            ParticleParams pp = randomizer;
            for (int i = 0; i < sparkles.length; i++) {
                AnimatedEffect eff = sparkles[i];
                if (eff.finished) {
                    eff.elapsed = 0.0F;
                }
                PlayerSprite psettings = spawnSettings;
                // A finished sparkle is restarted here and is not drawn until a later frame; its
                // emission point depends on the player state, and states outside 1 to 5 leave it
                // at 0, 0.
                if (eff.finished) {
                    int pstate = psettings.state;
                    float ex = 0.0F, ey = 0.0F;

                    if (pstate == 1) {
                        ex = psettings.posX;
                        ey = spawnOffsetY;
                        // Pushes the point away from the screen centre by half a cell width.
                        ex = ex < Layout.centerX ? ex - offsetLeft : ex + offsetLeft;
                    } else if (pstate == 2) {
                        ey = psettings.posY - game.scrollDistance;
                        ey -= offsetDown;
                        ex = psettings.posX;
                    } else if (pstate == 4) {
                        ey = psettings.posY - game.scrollDistance;
                        ey -= offsetMid;
                        ex = psettings.posX;
                    } else if (pstate == 5) {
                        ey = psettings.posY - game.scrollDistance;
                        ey -= offsetFloor;
                        ex = psettings.posX;
                    } else if (pstate == 3) {
                        ey = psettings.posY - game.scrollDistance;
                        ey -= offsetHalfH;
                        ex = psettings.posX;
                        ex = ex < Layout.centerX ? ex - offsetHalfW : ex + offsetHalfW;
                    }

                    // Sideways speed spreads with the multiplier; e.g. multiplier 2 gives 30
                    // degrees, tan 15° ≈ 0.268, times -0.2 is about -0.054, so dx has magnitude
                    // below 0.054 with a random sign, while dy is fixed at -0.2.
                    float degrees = 15.0F * multiplier;

                    double tanVal = Math.tan(Math.toRadians(degrees / 2.0D));
                    double angSpread = -0.2F;

                    pp.targetX = ex;
                    pp.targetY = ey;
                    Random rng = pp.random;
                    pp.dx = rng.nextFloat() * (float) (tanVal * angSpread);
                    if (rng.nextBoolean()) {
                        pp.dx = -pp.dx;
                    }
                    pp.dy = -0.2F;

                    // pp.x falls in [0, 600) and pp.y in [300, 500); player state 2 then forces
                    // pp.x to 0.
                    int hiRange = (int) (500.0F * 1.2);
                    pp.x = rng.nextInt(hiRange);

                    int loRange = (int) (500.0F * 0.4);
                    int base = (int) (500.0F - loRange);
                    pp.y = base + rng.nextInt(loRange);

                    if (psettings.state == 2) {
                        pp.x = 0.0F;
                    }

                    // lastType keeps the most recent non-null active sprite type, so a null value
                    // reuses the previous one.
                    if (game.getActiveSprite() != null) {
                        lastType = game.getActiveSprite();
                    }
                    eff.start(pp.targetX, pp.targetY, pp.x, pp.y, pp.dx, pp.dy, lastType);
                } else {
                    if (multiplier != 0) {
                        // Running sparkles draw only after more than 500 of time since baseTime,
                        // and never while the player state is 6.
                        if (timeRef > 500.0F) {
                            if (psettings.state == 6) {
                                continue;
                            }
                            eff.drawFrame(gl);
                        }
                    }
                }
            }
        }

        // One-shot burst: revives only the first dead star particle, then restarts at most 20
        // finished dust effects at the camera position, and finally clears introDone.
        if (game.introDone) {
            for (int k = 0; k < 25; k++) {
                if (stars[k].dead) {
                    stars[k].start(game.cameraX, game.cameraY, game.lastScore);
                    break;
                }
            }

            // currentHud is consumed here; a null value keeps the previous currentType.
            StarType dropType = game.currentHud;
            game.currentHud = null;
            if (dropType != null) {
                currentType = dropType;
            }

            int cnt = 0;
            for (int d = 0; d < 200 && cnt < 20; d++) {
                if (dust[d].finished) {
                    dust[d].elapsed = 0.0F;
                }
                if (dust[d].finished) {
                    ParticleParams pp = randomizer;
                    pp.randomize();
                    dust[d].start(game.cameraX, game.cameraY, pp.x, pp.y, pp.dx, pp.dy, currentType);
                    cnt++;
                    dust[d].drawFrame(gl);
                }
            }
            game.introDone = false;
        }

        for (int d = 0; d < dust.length; d++) {
            if (dust[d].finished) {
                dust[d].elapsed = 0.0F;
            }
            if (!dust[d].finished) {
                dust[d].drawFrame(gl);
            }
        }

        for (int p = 0; p < stars.length; p++) {
            if (!stars[p].dead) {
                stars[p].drawFrame(gl);
            }
        }

        // startTick is the zero point for the burst delays and is clamped to 0 when the clock is
        // negative.
        if (resetFlag) {
            startTick = game.getElapsed() < 0 ? 0 : game.getElapsed();
            resetFlag = false;
        }

        if (timedBurst) {
            long now;
            // Fires BURST once for each cell whose delay has passed since startTick, then sets its
            // entry to 1 so it is not fired again; the scan stops at the first 0.
            for (int t = 0; t < 20; t++) {
                if (burstTimes[t] == 0) {
                    break;
                }

                if (burstTimes[t] != 0 && burstTimes[t] != 1) {
                    now = game.getElapsed();
                    if (now < 0) {
                        now = 0;
                    }
                    int elapsed = (int) (now - startTick);
                    if (elapsed > burstTimes[t]) {
                        game.sendMessage(Sounds.BURST);
                        burstTimes[t] = 1;
                    }
                }

                if (burstTimes[t] == 0) {
                    break;
                }
            }

            for (int d = 0; d < debris.length; d++) {
                if (debris[d].finished) {
                    debris[d].elapsed = 0.0F;
                }
                if (!debris[d].finished) {
                    debris[d].drawFrame(gl);
                }
            }

            // accumulatedTime grows by the scene delta each frame. Once it is more than 1000 past
            // timeMark flashActive is cleared, and past 3000 the whole timed burst stops, so
            // debris is no longer drawn.
            now = accumulatedTime;
            accumulatedTime = game.getDelta() + now;
            long delta = accumulatedTime - timeMark;

            if (delta > 1000L) {
                flashActive = false;
            }

            if (delta > 3000L) {
                timedBurst = false;
            }
        }
    }

    @Override
    public void reset() {
    }
}
