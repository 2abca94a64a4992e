/*
 * Keeps one stack of reusable actors per pooled kind. Each factory pops a free actor, or builds a
 * new one with the shared context and scene. It then resets the fields that change between uses,
 * so a reused actor carries nothing over from its last run. Stacks never shrink, and an actor sits
 * in a stack only while it is out of play.
 */
package app.pool;

import app.config.Layout;
import app.game.AnimalSprite;
import app.game.BadguyStar;
import app.game.BalconyObstacle;
import app.game.Bird;
import app.game.BirdEnemy;
import app.game.DartStarEnemy;
import app.game.Enemy;
import app.game.FadeInSprite;
import app.game.FixedSprite;
import app.game.GameScene;
import app.game.ShellSprite;
import app.game.SpriteRegions;
import app.game.StarEnemy;
import app.game.StarEnemy2;

import java.util.Random;
import java.util.Stack;

/**
 * Free actors of each pooled kind. GameScene.removeActor pushes an actor back onto its stack; the
 * spawners pop one, or build one when the stack is empty, and set every field of its new use.
 */
public final class Pool {
    public final SpriteRegions context;
    public final GameScene scene;
    public final Stack<FixedSprite> fixedSprites = new Stack<>();
    public final Stack<FadeInSprite> fadeIns = new Stack<>();
    public final Stack<ShellSprite> shells = new Stack<>();
    public final Stack<BalconyObstacle> balconies = new Stack<>();
    public final Stack<Bird> birds = new Stack<>();
    public final Stack<StarEnemy> starEnemies = new Stack<>();
    public final Stack<BadguyStar> hazards = new Stack<>();
    public final Stack<BirdEnemy> birdEnemies = new Stack<>();
    public final Stack<AnimalSprite> animals = new Stack<>();
    public final Stack<StarEnemy2> starEnemies2 = new Stack<>();
    public final Stack<DartStarEnemy> dartStars = new Stack<>();

    public Pool(SpriteRegions context, GameScene scene) {
        this.context = context;
        this.scene = scene;
    }

    /** The boss's ice block, landed at world y on the left wall (leftWall) or the right one. */
    public Enemy acquire(float y, boolean leftWall) {
        BadguyStar b = hazards.isEmpty() ? new BadguyStar(context, scene) : hazards.pop();
        b.y = y;
        // A block on the left wall gets facingRight true.
        b.facingRight = leftWall;
        // Stage 0 restarts the block at the first of its stages.
        b.stage = 0;
        return b;
    }

    /** A tank patrolling along the clothesline at world y, from a random x and direction. */
    public Enemy createFollower(long y, Random rng, float distance) {
        BirdEnemy b = birdEnemies.isEmpty() ? new BirdEnemy(context, scene) : birdEnemies.pop();
        // timestamp holds the patrol's world y.
        b.timestamp = y;
        // x is drawn from leftBound up to, but not including, rightBound. For example, bounds 50
        // and 430 give 50 + nextInt(380), so x runs from 50 to 429. The span is truncated to an
        // int, and because nextInt rejects 0, the bounds must be at least one unit apart.
        b.x = b.leftBound + rng.nextInt((int) (b.rightBound - b.leftBound));
        b.movingRight = rng.nextBoolean();
        // lastUpdate restarts from the scene clock rather than keeping the value from the actor's
        // previous use.
        b.lastUpdate = scene.getElapsed();
        return b;
    }

    /**
     * A plane that enters from one side at world y, glides to the centre and dives at dropRate
     * units per ms.
     */
    public Enemy createWeighted(long y, Random rng, float dropRate) {
        AnimalSprite a = animals.isEmpty() ? new AnimalSprite(context, scene) : animals.pop();
        a.dropRate = dropRate;
        a.reversed = rng.nextBoolean();
        // anchorX lies half a sprite past the right edge and pullForce half a sprite past the
        // left, so the plane starts fully off screen. For example, a width of 82 gives 521 and
        // -41.
        a.anchorX = Layout.screenWidth + a.sprite.width / 2;
        a.pullForce = -a.sprite.width / 2;
        a.posX = a.reversed ? a.pullForce : a.anchorX;
        a.timeMs = y;
        // The threshold sits spawnY, 600 units, below the plane's world y.
        a.spawnThreshold = y - Layout.spawnY;
        a.travelled = 0;
        a.fallSpeed = 0;
        a.lastTick = scene.getElapsed();
        return a;
    }

    /** A dart machine at world y on the left wall (left) or the right one. */
    public Enemy createSideHazard(long y, boolean left) {
        StarEnemy2 m = starEnemies2.isEmpty() ? new StarEnemy2(context, scene) : starEnemies2.pop();
        m.spawnTime = y;
        m.facingLeft = left;
        // The machine starts at its own wall's bound (minX on the left, maxX on the right),
        // inactive and in state 0.
        m.positionX = left ? m.minX : m.maxX;
        m.active = false;
        m.state = 0;
        return m;
    }

    /**
     * The dart of the machine at world y: it leaves spreadY above the machine's base once that
     * point has scrolled to screen height delay, and crosses to the other wall.
     */
    public Enemy createPairedHazard(long y, boolean left, float spreadY, float delay) {
        DartStarEnemy d = dartStars.isEmpty() ? new DartStarEnemy(context, scene) : dartStars.pop();
        d.facingLeft = left;
        // The dart starts at its own wall's bound, and its base x is the same point. timestamp
        // moves it spreadY above the machine. For example, y 1000 and spreadY 40 give 1040,
        // truncated to a long.
        d.baseX = d.x = left ? d.leftBound : d.rightBound;
        d.timestamp = (long) (y + spreadY);
        d.delay = delay;
        d.velocity = 0;
        d.active = false;
        return d;
    }
}
