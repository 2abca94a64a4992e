/*
 * Exercises a running round's actors under Robolectric. It covers spawning and recycling as the
 * distance grows, the clearing of per-use fields when a pool hands an actor back, a tank's turn at
 * its bound, the removal of actors below the screen, and a plane's path. Each test starts from
 * Player.inGame with one frame drawn. Actors move either by whole frames, or by setting their
 * last-update time back and calling reset, which advances them by that gap.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.AnimalSprite;
import app.game.BadguyStar;
import app.game.BirdEnemy;
import app.game.DartStarEnemy;
import app.game.Enemy;
import app.game.FixedSprite;
import app.game.GameScene;
import app.game.StarEnemy;
import app.game.StarEnemy2;
import app.pool.Pool;

/** The actors of a round, their pools and their motion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ActorsTest
{
   Player host;
   GameScene scene;
   Pool pool;

   @Before
   public void startRound()
   {
      host = Player.inGame();
      scene = host.a.gameScene;
      pool = scene.actorPools;
      host.frames(1);
   }

   @Test
   public void aRoundPlacesActorsAndReusesThoseThatLeaveTheScreen()
   {
      // A fixed seed makes the spawns, and so the outcome, the same on every run.
      scene.random.setSeed(3);
      ArrayList<?>[] layers = { scene.backActors, scene.midActors, scene.frontActors, scene.overlayActors };
      Set<Object> last = new HashSet<>(), left = new HashSet<>(), kinds = new HashSet<>();
      Object reused = null;
      // Runs up to 400 frames of 10 units each and stops at the first actor that appears again
      // after having left.
      for (int i = 0; i < 400 && reused == null; i++)
      {
         // A shell's shield: a hazard that reaches the player is taken away instead of ending the round.
         scene.boardController.wiggleEnabled = true;
         scene.addDistance(10);
         host.frames(1);
         Set<Object> now = new HashSet<>(scene.allActors);
         // left gathers every actor that was in the previous frame and is missing now; if one
         // later reappears, it was recycled.
         for (Object a : last) if (!now.contains(a)) left.add(a);
         for (Object a : now)
         {
            kinds.add(a.getClass());
            if (!last.contains(a) && left.contains(a)) reused = a;
         }
         for (ArrayList<?> layer : layers)
         {
            assertTrue(layer.size() <= 12);
            // A layer must not keep an actor that has dropped out of allActors.
            for (Object a : layer) assertFalse(left.contains(a) && !now.contains(a));
         }
         last = now;
      }
      assertNotNull(reused);
      assertTrue(kinds.size() >= 2);
   }

   @Test
   public void aPooledActorComesBackWithItsPerUseFieldsReset()
   {
      Random rng = new Random(1);
      BirdEnemy tank = (BirdEnemy) pool.createFollower(3000, rng, 0);
      // Each actor is given used-looking state, returned with removeActor, and then requested
      // again. The same object must come back, reset for the new time.
      tank.lastUpdate = 0;
      AnimalSprite plane = (AnimalSprite) pool.createWeighted(3000, rng, 0.3f);
      plane.travelled = 2500;
      plane.fallSpeed = 900;
      StarEnemy2 machine = (StarEnemy2) pool.createSideHazard(3000, true);
      machine.active = true;
      machine.state = 11;
      DartStarEnemy dart = (DartStarEnemy) pool.createPairedHazard(3000, true, 100, 300);
      dart.active = true;
      dart.velocity = 900;
      BadguyStar ice = (BadguyStar) pool.acquire(3000, true);
      ice.reset();
      for (Enemy a : new Enemy[] { tank, plane, machine, dart, ice }) scene.removeActor(a, false);

      assertSame(tank, pool.createFollower(4000, rng, 0));
      assertEquals(4000, tank.timestamp);
      // A follower's clock restarts at the current elapsed time, so the time it spent in the pool
      // is not counted as movement.
      assertEquals(scene.getElapsed(), tank.lastUpdate);
      assertSame(plane, pool.createWeighted(4000, rng, 0.55f));
      assertEquals(0, plane.travelled + plane.fallSpeed, 0);
      assertEquals(0.55f, plane.dropRate, 0);
      assertSame(machine, pool.createSideHazard(4000, false));
      assertFalse(machine.active);
      assertEquals(0, machine.state);
      assertEquals(machine.maxX, machine.positionX, 0);
      assertSame(dart, pool.createPairedHazard(4000, false, 100, 300));
      assertFalse(dart.active);
      assertEquals(0, dart.velocity, 0);
      // The timestamp is the requested 4000 plus the 100 passed as the third argument.
      assertEquals(4100, dart.timestamp);
      assertSame(ice, pool.acquire(4000, false));
      assertEquals(0, ice.stage);
      assertEquals(4000, ice.y, 0);
   }

   @Test
   public void aPatrollingTankTurnsAtTheWall()
   {
      BirdEnemy tank = (BirdEnemy) pool.createFollower(3000, new Random(1), 0);
      tank.x = tank.leftBound + 1;
      tank.movingRight = false;
      // 100 ms since its last move: 10 units, past the wall.
      tank.lastUpdate = scene.getElapsed() - 100;
      tank.reset();
      // Starting 1 unit inside leftBound, a 10-unit step left would end 9 units past the bound, so
      // the tank is clamped to the bound and turned right.
      assertEquals(tank.leftBound, tank.x, 0);
      assertTrue(tank.movingRight);
      tank.lastUpdate = scene.getElapsed() - 100;
      tank.reset();
      // The next 100 ms carries it 10 units right of the bound.
      assertEquals(tank.leftBound + 10, tank.x, 0.01);
   }

   @Test
   public void actorsBelowTheScreenAreTakenOutOfTheRound()
   {
      FixedSprite gone = new FixedSprite(host.a.textureAtlas, scene);
      // The first sprite sits 200 units below the scroll distance and the second 100 above it, so
      // only the first is removed.
      gone.spawnY = (long) scene.scrollDistance - 200;
      FixedSprite kept = new FixedSprite(host.a.textureAtlas, scene);
      kept.spawnY = (long) scene.scrollDistance + 100;
      StarEnemy star = new StarEnemy(host.a.textureAtlas, scene);
      star.activated = true;
      star.y = -star.sprite.height - 1;
      scene.addActor(gone);
      scene.addActor(kept);
      scene.addActor(star);
      host.frames(1);
      assertFalse(scene.backActors.contains(gone));
      // A removed actor goes back to its pool.
      assertTrue(pool.fixedSprites.contains(gone));
      assertTrue(scene.backActors.contains(kept));
      assertFalse(scene.midActors.contains(star) || scene.frontActors.contains(star));
      assertTrue(pool.starEnemies.contains(star));
   }

   @Test
   public void aPlaneGlidesToTheCentreThenDivesToTheWallAtThePlayersLine()
   {
      AnimalSprite plane = (AnimalSprite) pool.createWeighted((long) scene.scrollDistance + 500, new Random(1), 0.3f);
      // The qualifier gives a 480-pixel-wide screen, so the wall is at x 480 when the plane is
      // reversed and at 0 otherwise.
      float wall = plane.reversed ? 480 : 0;
      // Twenty-three 100 ms steps, 2.3 s in all, must bring the plane to x 240, the screen's
      // centre.
      for (int t = 0; t < 2300; t += 100)
      {
         plane.lastTick = scene.getElapsed() - 100;
         plane.reset();
      }
      assertEquals(240, plane.posX, 0);
      // Then 10 ms steps run until its time is within 200 of the scroll distance, where it must be
      // within 2 units of the wall.
      while (plane.timeMs > scene.scrollDistance + 200)
      {
         plane.lastTick = scene.getElapsed() - 10;
         plane.reset();
      }
      assertEquals(wall, plane.posX, 2);
   }
}
