/*
 * Collision checks for the player sprite run on each pickTarget call. It first fills actorRect
 * from the player. Then, if any of the three scene controllers is active, it tests the player
 * against the controller picked by the spawner's mode: 1 for enemyController, 2 for hudController,
 * 0 for playerController. An overlap starts the player's idle or fall, or reports a strike to
 * eventTimer. Finally it scans the enemy list in order and returns the first non-FixedSprite whose
 * bounds overlap the player. The rectangles and centre fields are overwritten on every call.
 */
package app.game;

import android.graphics.RectF;

import java.util.ArrayList;

public final class HitTester {

    /**
     * Scratch rectangles reused on every call. actorRect holds the player's bounds and
     * candidateRect a controller hitbox. targetRect holds the extra start-screen hitbox first,
     * then each enemy's bounds during the scan.
     */
    public final RectF actorRect = new RectF();
    public final RectF targetRect = new RectF();
    public final RectF candidateRect = new RectF();

    /**
     * Centre of the last enemy rectangle tested in the scan, whether or not it overlapped. If the
     * list is empty or holds only FixedSprite objects, both keep their earlier values.
     */
    public float centerY;
    public float centerX;
    public GameScene game;
    public PlayerSprite actor;

    /**
     * Stores actor and game in fields and returns the first overlapping enemy, or null. Controller
     * strikes, idle and fall are triggered before the scan, even when the call ends up returning
     * null.
     */
    public Enemy pickTarget(PlayerSprite actor, ArrayList<Enemy> objects, GameScene game) {
        this.game = game;
        this.actor = actor;

        RectF actorBounds = actorRect;
        this.actor.setBounds(actorBounds);

        final GameScene runner = this.game;
        final Spawner spawner = runner.actorSpawner;
        boolean allowInput;
        // If none of the three flags is set, the controller checks are skipped and only the enemy
        // scan runs.
        final boolean gameplayActive = spawner.scene.playerController.started
                || spawner.scene.enemyController.activated
                || spawner.scene.hudController.started;
        allowInput = gameplayActive;

        RectF boundsRect = targetRect;
        if (allowInput) {
            // Mode values other than 0, 1 and 2 match no case, so no controller is tested.
            int inputDirection = spawner.mode;
            RectF hitboxRect = candidateRect;
            switch (inputDirection) {
                case 1:
                    // The boss hitbox is tested only while enemyController.started is false.
                    // strikeBoss(1) fires on every call for as long as the overlap lasts.
                    if (!runner.enemyController.started) {
                        runner.enemyController.setBounds(hitboxRect);
                        if (intersects(actorBounds, hitboxRect))
                            runner.eventTimer.strikeBoss(1);
                    }
                    break;

                case 2:
                    if (!runner.hudController.isHit) {
                        if (runner.hudController.exiting) {
                            // While exiting, the hitbox is built by hand. Its width is lowerWidth
                            // times scale, centred on centerX; its height is lowerHeight,
                            // unscaled, centred on centerY plus the scroll. Example: centerX 200,
                            // lowerWidth 60 and scale 2 give left 140 and right 260; centerY 300,
                            // lowerHeight 40 and scroll 100 give top 420 and bottom 380.
                            float characterXCenter = runner.hudController.centerX;
                            float halfWidth = runner.hudController.lowerWidth / 2.0f * runner.hudController.scale;
                            float left = characterXCenter - halfWidth;
                            float right = characterXCenter + halfWidth;
                            hitboxRect.left = left;
                            hitboxRect.right = right;
                            float characterYCenter = runner.hudController.centerY;
                            float halfHeight = runner.hudController.lowerHeight / 2.0f;
                            float scrollOffset = runner.hudController.game.scrollDistance;
                            float endTop = characterYCenter + halfHeight + scrollOffset;
                            float endBottom = characterYCenter - halfHeight + scrollOffset;
                            hitboxRect.top = endTop;
                            hitboxRect.bottom = endBottom;
                            // On overlap, the break leaves the switch without the strikeBoss test.
                            // Idle or fall starts only if the actor isn't animating and the stage
                            // isn't completed.
                            if (intersects(actorBounds, hitboxRect)) {
                                if (!this.actor.animating && !runner.stageController.completed) {
                                    if (this.actor.wiggleEnabled)
                                        this.actor.startIdle();
                                    else
                                        runner.startFall();
                                }
                                break;
                            }
                        }
                        // Reached when not exiting, or when exiting with no overlap. The
                        // controller's own bounds then decide strikeBoss(2).
                        runner.hudController.setBounds(hitboxRect);
                        if (intersects(actorBounds, hitboxRect))
                            runner.eventTimer.strikeBoss(2);
                    }
                    break;

                case 0:
                    // The whole player-controller branch is skipped while the controller is
                    // returning.
                    if (!runner.playerController.returning) {
                        // With actor.state 1, this branch can hurt the actor but never strikes the
                        // boss, and only when the controller is in state 2 at index 3.
                        if (this.actor.state == 1) {
                            if (!this.actor.animating
                                    && runner.playerController.state == 2
                                    && runner.playerController.index == 3) {

                                runner.playerController.setBounds(hitboxRect);
                                // The else belongs to the wiggleEnabled test, so startFall runs
                                // only on an overlap with wiggle disabled.
                                if (intersects(actorBounds, hitboxRect))
                                    if (this.actor.wiggleEnabled) {
                                        this.actor.startIdle();
                                        runner.eventTimer.strikeArm(1);
                                    } else {
                                        runner.startFall();
                                    }
                            }
                        } else if (!runner.stageController.completed || !runner.stageController.activeBehavior.getEntityClass().equals(AnimalSprite.class)) {
                            runner.playerController.setBounds(hitboxRect);
                            if (intersects(actorBounds, hitboxRect))
                                runner.eventTimer.strikeBoss(0);
                        } else {
                            // start screen: an extra hitbox fitted to the current frame of the sprite
                            boundsRect.top =
                                    boundsRect.bottom =
                                            boundsRect.right = boundsRect.left = 0;
                            float spriteW = runner.playerController.currentSprite.width;
                            float spriteH = runner.playerController.currentSprite.height;
                            int stateId = runner.playerController.state;
                            GameScene self = runner.playerController.game;
                            // Each branch places a box from fractions of the current sprite's
                            // width and height, around posX and baseY plus the scroll; facingLeft
                            // mirrors the horizontal fractions about posX. Example for state 1
                            // facing right with spriteW 100: left is posX - 4.09 and right is posX
                            // + 22.07.
                            if (stateId == 1) {
                                boundsRect.left = runner.playerController.facingLeft ?
                                        runner.playerController.posX - spriteW * 0.22070844f
                                        : runner.playerController.posX - spriteW * 0.040871933f;
                                boundsRect.right = runner.playerController.facingLeft ?
                                        runner.playerController.posX + spriteW * 0.040871933f
                                        : runner.playerController.posX + spriteW * 0.22070844f;
                                // bottom takes the smaller height fraction and top the larger, so
                                // top exceeds bottom, like the other hitboxes built here.
                                boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.4387755f;
                                boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.7653061f;
                            } else if (stateId == 4) {
                                // Only segments 0 to 3 get a box; any other segmentIndex leaves
                                // the cleared rectangle.
                                if (runner.playerController.segmentIndex == 0
                                        || runner.playerController.segmentIndex == 1) {
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.276808f
                                            : runner.playerController.posX + spriteW * 0.0074812965f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.0074812965f
                                            : runner.playerController.posX + spriteW * 0.276808f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.42307693f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.74038464f;
                                } else if (runner.playerController.segmentIndex == 2
                                        || runner.playerController.segmentIndex == 3) {
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.32624114f
                                            : runner.playerController.posX + spriteW * 0.01891253f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.01891253f
                                            : runner.playerController.posX + spriteW * 0.32624114f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.40816328f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.71428573f;
                                }
                            } else if (stateId == 2
                                    || stateId == 3
                                    || stateId == 5) {
                                if (stateId == 2 && runner.playerController.index == 0) {
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.22070844f
                                            : runner.playerController.posX - spriteW * 0.040871933f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX + spriteW * 0.040871933f
                                            : runner.playerController.posX + spriteW * 0.22070844f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.4387755f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.7653061f;
                                } else if (stateId == 2 && runner.playerController.index == 1) {
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.19571866f
                                            : runner.playerController.posX - spriteW * 0.08256881f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX + spriteW * 0.08256881f
                                            : runner.playerController.posX + spriteW * 0.19571866f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.44444445f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.78271604f;
                                } else if (stateId == 2 && runner.playerController.index == 2) {
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.049723756f
                                            : runner.playerController.posX - spriteW * 0.3922652f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX + spriteW * 0.3922652f
                                            : runner.playerController.posX + spriteW * 0.049723756f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.01754386f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.877193f;
                                } else if (runner.playerController.index == 3) {
                                    // This last branch tests only index 3, so it serves state 2, 3
                                    // or 5 at index 3. States 3 and 5 at other indices keep the
                                    // cleared rectangle.
                                    boundsRect.left = runner.playerController.facingLeft ?
                                            runner.playerController.posX - spriteW * 0.13071896f
                                            : runner.playerController.posX - spriteW * 0.43137255f;
                                    boundsRect.right = runner.playerController.facingLeft ?
                                            runner.playerController.posX + spriteW * 0.43137255f
                                            : runner.playerController.posX + spriteW * 0.13071896f;
                                    boundsRect.bottom = runner.playerController.baseY + self.scrollDistance + spriteH * 0.25581396f;
                                    boundsRect.top = runner.playerController.baseY + self.scrollDistance + spriteH * 0.76744187f;
                                }
                            }
                            // The controller's own bounds are tested too; overlapping either box
                            // reports strikeArm(2).
                            runner.playerController.setBounds(hitboxRect);
                            if (intersects(actorBounds, boundsRect) || intersects(actorBounds, hitboxRect))
                                runner.eventTimer.strikeArm(2);
                        }
                    }
                    break;
            }
        }
        // The scan reuses targetRect, so the start-screen box is overwritten here.
        RectF hazardRect = boundsRect;
        for (int idx = 0; idx < objects.size(); idx++) {
            Enemy obj = objects.get(idx);
            if (obj instanceof FixedSprite)
                continue;
            obj.setBounds(hazardRect);
            centerX = (hazardRect.left + hazardRect.right) / 2.0f;
            centerY = (hazardRect.top + hazardRect.bottom) / 2.0f;
            // The first overlap wins, so the order of objects decides which enemy is returned.
            if (intersects(actorBounds, hazardRect)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * On each axis, overlap is denied only when a lies wholly on one side of b under strict
     * comparisons, so touching edges count. For example, a spanning 0 to 10 and b spanning 10 to
     * 20 overlap horizontally. The vertical test is symmetric, so it works whether top is above or
     * below bottom.
     */
    public static boolean intersects(RectF a, RectF b) {
        boolean horizontalOverlap;
        if (a.left > b.right && a.right > b.left) {
            horizontalOverlap = false;
        } else if (a.left < b.right && a.right < b.left) {
            horizontalOverlap = false;
        } else {
            horizontalOverlap = true;
        }
        boolean verticalOverlap;
        if (a.top > b.bottom && a.bottom > b.top) {
            verticalOverlap = false;
        } else if (a.top < b.bottom && a.bottom < b.top) {
            verticalOverlap = false;
        } else {
            verticalOverlap = true;
        }
        return horizontalOverlap && verticalOverlap;
    }

}
