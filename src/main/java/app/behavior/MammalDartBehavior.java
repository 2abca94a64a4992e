/*
 * Drives one enemy star per frame, with the kind fixed at construction: kind 0 runs a HomingMover
 * through an entry point, three waypoints and an exit, and every other kind runs the ObstacleState
 * dart through repeated ground arcs with pauses between them. start() reseeds the fields that
 * update() then reads each frame: positions, stage or bounce counters, timestamps, velocities and
 * pending-sound flags. Both paths move the star down with the board scroll by feeding the same
 * step into game.addDistance, then copy the result into the sprite's posX and posY. The dart path
 * also writes a position trail into the board controller's row arrays.
 */
package app.behavior;

import app.game.AnimalSprite;
import app.game.AnimatedSprite;
import app.game.DartStarEnemy;
import app.game.GameScene;
import app.game.HomingMover;
import app.game.ObstacleState;
import app.game.PlayerSprite;
import app.game.SpriteRegions;
import app.game.StarType;

import app.config.Layout;

import app.audio.Sounds;

/**
 * Behaviour driving the {@link AnimalSprite} mammal star (kind 0) and the
 * {@link DartStarEnemy} dart star (any other kind). The body run in update()
 * is dispatched on the kind.
 */
public final class MammalDartBehavior extends Behavior
{
	private final GameScene game;

	private final int kind;

	/**
	 * Enemy machine, chosen in the constructor:
	 * <ul>
	 *     <li>kind other than 1, {@link HomingMover}.</li>
	 *     <li>kind 1, {@link ObstacleState}.</li>
	 * </ul>
	 */
	private final Object state;

	public MammalDartBehavior(GameScene game, SpriteRegions regions, int kind)
	{
		this.kind = kind;
		this.game = game;
		switch (kind)
		{
			case 0:
			default:
				state = new HomingMover(game, regions, game.boardController);
				break;
			case 1:
				state = new ObstacleState(game, game.boardController);
				break;
		}
	}

	/**
	 * Advances the star one frame, used for both mammal and dart.
	 */
	@Override
	public void update()
	{
		// Kind 0 runs the mammal body; every other value falls to the default body, which casts
		// state to ObstacleState.
		switch (kind)
		{
			// Mammal star update: run HomingMover single state of star.
			case 0:
				HomingMover mover = ((HomingMover) state);
				switch (mover.stage)
				{
					// Entry: step the sweep animation once per 100 ms tick, then loop the main animation.
					case 0:
						AnimatedSprite spriteToUse = mover.animation;
						// tick holds the last 100 ms bucket consumed and rises by at most one per
						// frame, so the sweep advances one frame per bucket. Example: start at
						// elapsed 1234 sets tick 12; at 1300 the bucket is 13, so tick becomes 13
						// and frameStep 1. The bucket after frameStep reaches 5 sets holding,
						// which switches to the looping 30 ms animation.
						if(mover.tick < (int) (mover.game.getElapsed() / 100))
						{
							mover.tick++;
							if(mover.frameStep < 5)
							{
								mover.frameStep++;
							} else
							{
								mover.holding = true;
							}
						}
						int frame;
						if (!mover.holding)
						{
							spriteToUse = mover.sweepAnimation;
							frame = mover.frameStep;
						} else
						{
							frame = (int) (mover.game.getElapsed() / 30.0f);
						}
						spriteToUse.setFrame(frame);
						mover.sprite.activeSprite = spriteToUse;
						mover.moveTowards(mover.entryX, mover.entryY);
						break;

					case 1:
					case 2:
					case 3:
						// Stage 1 targets waypoint 1; stages 2 and 3 override with waypoints 2 and
						// 3.
						float tx = mover.wp1X;
						float ty = mover.wp1Y;
						if (mover.stage == 2)
						{
							tx = mover.wp2X;
							ty = mover.wp2Y;
						} else if (mover.stage == 3)
						{
							tx = mover.wp3X;
							ty = mover.wp3Y;
						}
						// start() sets pendingSound, so the throw sound plays once, on the first
						// frame spent in stages 1 to 3.
						if(mover.pendingSound)
						{
							mover.game.sendMessage(Sounds.mammalThrow);
							mover.pendingSound = false;
						}
						spriteToUse = mover.animation;
						spriteToUse.setFrame((int) (mover.game.getElapsed() / 30.0f));
						mover.sprite.activeSprite = spriteToUse;

						mover.moveTowards(tx, ty);
						break;

					case 4:
						// Exits toward leftX when left of midX, otherwise rightX; stage is re-read
						// after moveTowards, and a value of 5 returns the sprite to the wall and
						// skips the drift below.
						mover.moveTowards(mover.x < mover.midX ? mover.leftX : mover.rightX, mover.targetY);
						if (mover.stage == 5)
						{
							mover.sprite.returnToWall();
							return;
						} else
						{
							break;
						}

				}

				// Every frame that reaches here drifts the star and the scroll by 0.6 units per
				// unit of delta; a delta of 16 gives 9.6.
				float step = mover.game.getDelta() * 0.6f;
				mover.y += step;
				mover.game.addDistance(step);
				mover.sprite.posX = mover.x;
				mover.sprite.posY = mover.y;
				break;

			// Dart star update: run ObstacleState single state of star.
			default:
				// Unpack ObstacleState params.
				ObstacleState obstacle = (ObstacleState) state;
				// bounces alternates arcs and pauses: 0 is the first arc at startVelocity, even
				// values below bounceCount are arcs at bounceVelocity, odd ones are pauses, and
				// reaching bounceCount ends the star. With bounceCount 5 the sequence is arc,
				// pause, arc, pause, arc, then the return to the wall.
				int bounces = obstacle.bounces;
				float deltaX;
				float deltaY;
				float velocity = 0;
				boolean pausing = false;

				// Pick the arc's launch velocity, or run the pause between arcs.
				if (bounces == 0)
				{
					velocity = obstacle.startVelocity;
				} else
				{
					if (bounces < obstacle.bounceCount &&
							bounces % 2 == 0)
					{
						// soundPending is set on each landing and stays set through the pause, so
						// the bounce sound and syncPhase fire once, at the start of the following
						// arc.
						if(obstacle.soundPending)
						{
							obstacle.game.sendMessage(Sounds.obstacleBounce);
							obstacle.soundPending = false;
							obstacle.game.boardController.syncPhase();
						}
						velocity = obstacle.bounceVelocity;
					} else if (bounces < obstacle.bounceCount &&
							bounces % 2 == 1)
					{
						pausing = true;
						// eventStart of 0 means no pause is running; the first pause frame sends
						// the warning and stamps the time.
						if (obstacle.eventStart == 0)
						{
							obstacle.game.sendMessage(Sounds.obstacleWarn);
							obstacle.eventStart = obstacle.game.getElapsed();
						}
						deltaY = obstacle.game.getDelta()/ 2.0f;
						// For 1200 ms the star rides the scroll at half delta, flagged as level 1.
						if (obstacle.game.getElapsed() - obstacle.eventStart < 1200)
						{
							obstacle.curY = obstacle.game.scrollDistance + deltaY + Layout.groundY;
							obstacle.game.addDistance(deltaY);
							obstacle.level = 1;

						} else
						{
							// Ending the pause makes bounces even, flips direction only if arcs
							// remain, and restarts the arc clock at zero.
							obstacle.eventStart = 0;
							obstacle.bounces++;
							if(obstacle.bounces < obstacle.bounceCount)
							obstacle.sprite.facingLeft = obstacle.leftward = !obstacle.leftward;
							obstacle.lastBounceTime = obstacle.game.getElapsed();
						}
					} else
					{
						obstacle.sprite.returnToWall();
						return;
					}
				}
				if (!pausing)
				{
					deltaX = 0.15f * obstacle.game.getDelta();
					deltaY = 0.9f * obstacle.game.getDelta();
					// t counts milliseconds since the current arc began and feeds the parabola
					// below.
					float t = obstacle.game.getElapsed() - obstacle.lastBounceTime;
					if (obstacle.leftward)
					{
						// Crossing the far wall clamps x, puts the star back on the ground and
						// counts the landing, which makes bounces odd.
						if (obstacle.curX + deltaX > obstacle.maxX)
						{
							obstacle.curX = obstacle.maxX;
							obstacle.curY = Layout.groundY;
							obstacle.bounces++;
							obstacle.soundPending = true;
						} else
						{
							obstacle.level = 0;
							obstacle.curX += deltaX;
							// Height above groundY is v*t - g*t*t/2 with g = 0.00012.
							obstacle.curY = velocity * t + Layout.groundY - 0.00012f * t * t / 2.0f;
						}
					} else
					{
						if (obstacle.curX - deltaX < obstacle.minX)
						{
							obstacle.curX = obstacle.minX;
							obstacle.curY = Layout.groundY;
							obstacle.bounces++;
							obstacle.soundPending = true;
						} else
						{
							obstacle.level = 0;
							obstacle.curX -= deltaX;
							obstacle.curY = velocity * t + Layout.groundY - 0.00012f * t * t / 2.0f;
						}
					}
					// The arc is computed relative to the ground and then shifted by the scroll
					// plus this frame's 0.9*delta step, which also advances the scroll.
					obstacle.curY = obstacle.curY + obstacle.game.scrollDistance + deltaY;
					obstacle.game.addDistance(deltaY);
				}
				obstacle.sprite.posX = obstacle.curX;
				obstacle.sprite.posY = obstacle.curY;

				// Uses half the small sprite size while arcing (level 0) and half the large size
				// while pausing (level 1).
				float offset = obstacle.level == 0 ? Layout.spriteSizeSmall / 2.0f : Layout.spriteSizeLarge / 2.0f;
				PlayerSprite board = obstacle.game.boardController;
				float back = obstacle.curY - obstacle.game.scrollDistance - offset;

				// visibleCount grows by one every 5 frames, up to 4. The rows shift one slot
				// toward index 0 and the newest sample goes in the last slot; on the first frame
				// only the last slot is written and the count resets to 1.
				if (!obstacle.firstFrame)
				{
					if (board.visibleCount != 4)
					{
						board.lastFrame++;
						if (board.lastFrame == 5)
						{
							board.lastFrame = 0;
							board.visibleCount++;
						}
					}
					// Shift the trail one slot and append the current position.
					for (int i = 0; i < board.columnCount - 1; i++)
					{
						board.rowOffsetXY[i][0] = board.rowOffsetXY[i + 1][0];
						board.rowOffsetXY[i][1] = board.rowOffsetXY[i + 1][1];
						board.rowFlip[i] = board.rowFlip[i + 1];
						board.rowFrame[i] = board.rowFrame[i + 1];
						board.rowSpriteIndex[i] = board.rowSpriteIndex[i + 1];
					}
					board.rowOffsetXY[board.columnCount-1][0] = obstacle.curX;
					board.rowOffsetXY[board.columnCount-1][1] = back;
					board.rowFrame[board.columnCount-1] = (int) (board.game.getElapsed() / 50);
					board.rowSpriteIndex[board.columnCount-1] = obstacle.level;
					board.rowFlip[board.columnCount-1] = board.facingLeft;
				} else
				{
					board.lastFrame = 0;
					board.visibleCount = 1;
					board.rowOffsetXY[board.columnCount-1][0] = obstacle.curX;
					board.rowOffsetXY[board.columnCount-1][1] = back;
					board.rowFrame[board.columnCount-1] = (int) (board.game.getElapsed() / 50);
					board.rowSpriteIndex[board.columnCount-1] = obstacle.level;
					board.rowFlip[board.columnCount-1] = board.facingLeft;
					obstacle.firstFrame = false;
				}
		}
	}

	/**
	 * The enemy class this behavior spawns, per kind: mammal (0) spawns
	 * {@link AnimalSprite}, any other kind spawns {@link DartStarEnemy}.
	 *
	 * @return the spawned enemy class.
	 */
	@Override
	public Class getEntityClass()
	{
		switch (kind)
		{
			case 0:
				return AnimalSprite.class;
			default:
				return DartStarEnemy.class;
		}
	}

	/**
	 * The star type for this behavior's enemy, per kind: mammal (0)
	 * {@link StarType#Mammalstar}, any other kind {@link StarType#Dartstar}.
	 *
	 * @return the spawned enemy's star type.
	 */
	@Override
	public StarType getEntityType()
	{
		switch (kind)
		{
			case 0:
				return StarType.Mammalstar;
			default:
				return StarType.Dartstar;
		}
	}

	/**
	 * Starts the star: facing and position from the board, then the kind-specific re-init.
	 */
	@Override
	public void start()
	{
		boolean facingLeft;
		float x;
		float y;
		switch (kind)
		{
			case 0:
				facingLeft = game.boardController.facingLeft;
				x = game.boardController.posX;
				y = game.boardController.posY;
				HomingMover mover = ((HomingMover) state);
				// On small screens the entry Y range begins about 33.33 units lower, and its
				// random width shrinks by the same amount, so the maximum stays put.
				float slowModeOffset = 0f;
				if (Layout.smallScreen)
				{
					mover.speed = 0.154f;
					slowModeOffset = 33.333336f;
				} else
				{
					mover.speed = 0.14f;
				}
				mover.x = x;
				mover.y = y;
				mover.game.sendMessage(Sounds.mammalStart);
				mover.sprite.state = 5;
				mover.stage = 0;
				mover.tick = (int) (mover.game.getElapsed() / 100);
				mover.frameStep = 0;
				mover.pendingSound = true;
				mover.holding = false;
				if (mover.x < mover.midX)
				{
					mover.sprite.facingLeft = true;
				} else
				{
					mover.sprite.facingLeft = false;
				}
				mover.slide = 0f;
				// Each coordinate is min plus nextInt(width), which falls in [min, max). nextInt
				// throws unless the bound is positive, so every range must be at least 1 wide, and
				// the entry Y range more than slowModeOffset wide.
				mover.entryX = Layout.entryMinX + (mover.game.random.nextInt((int) (Layout.entryMaxX - Layout.entryMinX)));
				mover.entryY = Layout.entryMinY + slowModeOffset + (mover.game.random.nextInt((int) (Layout.entryMaxY - Layout.entryMinY - slowModeOffset)));
				mover.wp2X = Layout.entryMinX + (mover.game.random.nextInt((int) (Layout.entryMaxX - Layout.entryMinX)));
				mover.wp2Y = Layout.entryMinY + slowModeOffset + (mover.game.random.nextInt((int) (Layout.entryMaxY - Layout.entryMinY - slowModeOffset)));
				mover.wp1X = Layout.midMinX + (mover.game.random.nextInt((int) (Layout.midMaxX - Layout.midMinX)));
				mover.wp1Y = Layout.midMinY + (mover.game.random.nextInt((int) (Layout.midMaxY - Layout.midMinY)));
				mover.wp3X = Layout.lateMinX + (mover.game.random.nextInt((int) (Layout.lateMaxX - Layout.lateMinX)));
				mover.wp3Y = Layout.lateMinY + (mover.game.random.nextInt((int) (Layout.lateMaxY - Layout.lateMinY)));
				// Mirroring across screenWidth depends on the start side: a star left of midX has
				// its entry and waypoint 3 mirrored, otherwise waypoint 2 is.
				if (mover.x < mover.midX)
				{
					mover.entryX = Layout.screenWidth - mover.entryX;
					mover.wp3X = Layout.screenWidth - mover.wp3X;
				} else
				{
					mover.wp2X = Layout.screenWidth - mover.wp2X;
				}
				game.boardController.skipUpdate = true;
				break;

			default:
				ObstacleState obstacle = ((ObstacleState) state);
				facingLeft = game.boardController.facingLeft;
				x = game.boardController.posX;
				y = game.boardController.posY;
				obstacle.game.sendMessage(Sounds.dartStart);
				obstacle.leftward = facingLeft;
				obstacle.sprite.state = 4;
				obstacle.bounces = 0;
				obstacle.eventStart = 0;
				obstacle.soundPending = true;
				// Random.nextInt(1) always returns 0, so bounceCount is 5.
				obstacle.bounceCount = 5 + obstacle.game.random.nextInt(1) * 2;
				obstacle.lastBounceTime = obstacle.game.getElapsed();
				obstacle.curX = x;
				obstacle.curY = y;
				obstacle.firstFrame = true;
				// span is the distance to the wall ahead: leftward motion increases curX toward
				// maxX, otherwise curX decreases toward minX.
				float span = facingLeft ? obstacle.maxX - x : x - obstacle.minX;
				// Chosen so the arc lands exactly at the wall: x moves 0.15 per unit of delta, so
				// it arrives at T = span/0.15, and height returns to zero at 2v/g. For span 300, T
				// is 2000 and v is 0.12, with a peak at t = 1000 of 120 - 60 = 60.
				obstacle.startVelocity = (0.00012f * span) / (0.15f) / 2.0f;
				// Later arcs cross the full width from wall to wall, so their velocity uses maxX -
				// minX.
				obstacle.bounceVelocity = (0.00012f * (obstacle.maxX - obstacle.minX)) / (0.15f) / 2.0f;
				game.boardController.skipUpdate = true;
				break;
		}
	}
}
