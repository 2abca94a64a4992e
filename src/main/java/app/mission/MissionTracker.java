/*
 * Settles contacts between the player and ordinary actors, and between the player's strikes and
 * the three bosses, and keeps the round's goal counters that GameScene updates. track chooses the
 * outcome from the player's state and shield. strikeBoss lets each boss take one strike per jump
 * and sets its hit effect. When a boss is defeated, beaten spawns its bonus, and a goal may then
 * complete through scene.view's completeGoal.
 */
package app.mission;

import app.assets.FrameSets;
import app.game.Creature;
import app.game.Enemy;
import app.game.GameScene;
import app.game.GameStatus;
import app.game.Hunter;
import app.game.PlayerSprite;
import app.game.ShellSprite;

import h3.LevelState;

/**
 * Decides what the actor the player touches does to the player, and what the player's strikes do
 * to the three bosses. It also holds the round's counted goals; GameScene.onActorHit counts them.
 */
public final class MissionTracker {

    public final GameScene scene;
    public final PlayerSprite player;
    public final GameStatus status;

    /** The goal slot (0 or 1) that completeGoal receives when a counted goal is reached. */
    public int goalSlot;
    public boolean birdGoal, shellGoal, obstacleGoal, dartGoal, animalGoal;
    public int birdCount, shellCount, obstacleCount, dartCount, animalCount;
    public int birdTarget, shellTarget, obstacleTarget, dartTarget, animalTarget;
    /** Set while only shells have been hit this round (the "no touch" goal). */
    public boolean shellsOnly;

    public MissionTracker(GameScene scene, PlayerSprite player, GameStatus status) {
        this.scene = scene;
        this.player = player;
        this.status = status;
    }

    /**
     * A shell gives the shield ring. Off the wall, any other actor is destroyed for points and
     * counts toward the power-up of its type. On the wall it kills the player, unless the player
     * is still blinking or the shield takes it.
     */
    public void track(Enemy target) {
        // A null contact is ignored.
        if (target == null) {
            return;
        }
        if (target instanceof ShellSprite) {
            scene.removeActor(target, true);
            player.wiggleEnabled = true;
        } else if (player.state != 1) {
            scene.removeActor(target, true);
            // Once status is completed, actors are still destroyed but no longer counted.
            if (!status.completed) {
                status.onEnemyHit(target);
            }
        } else if (!player.animating) {
            if (player.wiggleEnabled) {
                // With the shield up, the player goes idle and the actor is removed with false,
                // where the other removals pass true.
                player.startIdle();
                scene.removeActor(target, false);
            } else {
                scene.startFall();
            }
        }
    }

    /**
     * The player struck boss k (0 arm, 1 body, 2 head, as Spawner.mode). Each boss takes one strike
     * per jump: landing raises its requested flag again (PlayerSprite.syncPhase).
     */
    public void strikeBoss(int k) {
        // The player on the wall strikes no boss.
        if (player.state == 1) {
            return;
        }
        if (k == 0) {
            Hunter arm = scene.playerController;
            // requested is the once-per-jump gate: it is cleared here and raised again on landing.
            if (!arm.requested) {
                return;
            }
            arm.requested = false;
            // The arm retreats tinted red, with sparks following it out.
            arm.returning = true;
            arm.hasTimer = true;
            arm.timer = 1000;
            // Marks the side the arm faced when struck: index 0 when facing left, 1 otherwise.
            arm.touchedSides[arm.facingLeft ? 0 : 1] = true;
            arm.offsetX = arm.posX;
            arm.offsetY = arm.baseY;
            float half = arm.currentSprite.width / 2;
            arm.effect.init(FrameSets.EXPLOSION_FRAMES, arm.posX - half, arm.posX + half,
                    arm.baseY, arm.baseY + arm.currentSprite.height, arm);
            // Struck on both sides, the arm is beaten; Hunter.finish moves the spawner on.
            if (arm.touchedSides[0] && arm.touchedSides[1]) {
                // Each side needs one pass, and every pass beyond that costs praise. For example,
                // hitCounts of 1 and 2 give 3 - 2 = 1 extra pass, so praise is 1 and the win is
                // not perfect.
                boolean perfect = beaten(0, arm.hitCounts[0] + arm.hitCounts[1] - 2);
                // && binds before ||, so the goal completes when ready is set, or when hitOnce is
                // set and the win was perfect.
                if (arm.ready || arm.hitOnce && perfect) {
                    scene.view.completeGoal(arm.phase);
                }
            }
        } else if (k == 1) {
            LevelState body = scene.enemyController;
            if (!body.requested) {
                return;
            }
            body.requested = false;
            body.flashing = true;
            body.flashTimer = 1000;
            // At 0 lives the body fades out and bursts; FallingBirds then moves the spawner on.
            if (--body.lives == 0) {
                body.started = true;
                body.alpha = 0;
                body.retreating = false;
                body.exploded = false;
                body.hasNotified = false;
                body.counter = 0;
                // The body has spawnCount - 1 extra passes: a spawnCount of 1 is perfect, 2 gives
                // praise 1, and 3 or more give 0.
                boolean perfect = beaten(1, body.spawnCount - 1);
                if (body.collected || body.passed && perfect) {
                    scene.view.completeGoal(0);
                }
            }
        } else {
            Creature head = scene.hudController;
            if (!head.requested) {
                return;
            }
            head.requested = false;
            head.shaking = true;
            head.fadeAlpha = 1000;
            // At 0 lives the head fades out; its reset then moves the spawner on.
            if (--head.lives == 0) {
                head.isHit = true;
                head.alpha = 0;
                head.finished = false;
                head.spawned = false;
                head.counter = 0;
                // The head's praise only sets its bonus; whether its goal completes depends on
                // ready alone.
                beaten(2, head.pauseTicks - 1);
                if (head.ready) {
                    scene.view.completeGoal(head.lastState);
                }
            }
        }
    }

    /**
     * Strikes on the arm from the hit tester's arm checks: 1 when the shield took the arm's blow
     * (the arm retreats, no side counts), 2 when the player's power-up body touched it.
     */
    public void strikeArm(int n) {
        // Any n other than 1 counts as a strike on the arm.
        if (n == 1) {
            scene.playerController.returning = true;
        } else {
            strikeBoss(0);
        }
    }

    /**
     * Shows the beaten boss's bonus (Explosion.spawn adds its score). The fewer extra passes the
     * boss needed, the better the praise and the score; none extra is perfect.
     */
    private boolean beaten(int boss, int extraPasses) {
        // praise is always 2, 1 or 0. For example, 5 extra passes still give 0.
        int praise = Math.max(0, 2 - extraPasses);
        scene.explosion.spawn(boss, praise);
        return praise == 2;
    }
}
