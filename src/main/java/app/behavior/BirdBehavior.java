package app.behavior;

import app.game.AnimatedSprite;
import app.game.BirdEnemy;
import app.game.GameScene;
import app.game.PlayerSprite;
import app.game.SpawnTimer;
import app.game.SpriteRegions;
import app.game.StarType;

import app.config.Layout;

import app.audio.Sounds;

/**
 * Behaviour driving the {@link BirdEnemy} star. Owns a {@link SpawnTimer} that
 * moves the bird across the screen.
 */
public final class BirdBehavior extends Behavior
{
	private final GameScene game;

	public final SpawnTimer movement;

	public BirdBehavior(SpriteRegions regions, GameScene game)
	{
		this.game = game;
		movement = new SpawnTimer(game, regions, game.boardController);
	}

	/**
	 * Advances the single {@link BirdEnemy} star one frame via the owned
	 * {@link SpawnTimer}.
	 */
	@Override
	public void update()
	{
		float deltaY;
		float t;
		SpawnTimer bird = movement;
		deltaY = 0.45f * bird.game.getDelta();
		t = (float) (bird.game.getElapsed() - bird.lastSpawnTime);
		int frame;
		AnimatedSprite useSprite = bird.animation;
		PlayerSprite player = bird.player;
		// While count is 0 the bird follows its entry path, and the reached position is kept in
		// speed and offset for the draw below.
		if (bird.count == 0)
		{
			useSprite.setFrame((int) (bird.game.getElapsed() / 50));
			player.moveAlong(Layout.birdSpeed, bird.minX, bird.maxX, useSprite);
			bird.speed = player.posX;
			bird.offset = player.posY;
		} else
		{
			// For the first 50 ms nothing moves or redraws; the call sound plays once, guarded by
			// active.
			if (t < 50)
			{
				if (bird.active)
				{
					bird.game.sendMessage(Sounds.birdCall);
					bird.active = false;
				}
				return;
			}
			// The bird stays at most 6000 ms after lastSpawnTime, then its sprite resets.
			if (!(t < 6000))
			{
				player.returnToWall();
				return;
			}
			bird.offset = bird.game.scrollDistance + deltaY + Layout.groundY;
			bird.game.addDistance(deltaY);
		}
		frame = (int) (bird.game.getElapsed() / 50);
		// frame counts 50 ms steps, so a flap sounds about every 450 ms. No flap sounds in the
		// first 50 ms or the last 500 ms of the 6000 ms stay.
		if (frame % 9 == 0 && t + 500 < 6000 && t > 50)
		{
			bird.game.sendMessage(Sounds.birdFlap);
		}
		useSprite.setFrame(frame);
		player.activeSprite = useSprite;
		player.posX = bird.speed;
		player.posY = bird.offset;
	}

	/**
	 * The enemy class this behavior spawns: {@link BirdEnemy}.
	 *
	 * @return the spawned enemy class.
	 */
	@Override
	public Class getEntityClass()
	{
		return BirdEnemy.class;
	}

	/**
	 * The star type for this behavior's enemy: {@link StarType#Birdstar}.
	 *
	 * @return the spawned enemy's star type.
	 */
	@Override
	public StarType getEntityType()
	{
		return StarType.Birdstar;
	}

	/**
	 * Starts the bird: facing from the board, then the state re-init.
	 */
	@Override
	public void start()
	{
		boolean facingLeft;
		facingLeft = game.boardController.facingLeft;
		SpawnTimer bird = movement;
		bird.player.state = 3;
		// active arms the one-time call sound, and count 0 restarts the entry path.
		bird.active = true;
		bird.count = 0;
		bird.game.sendMessage(Sounds.birdStart);
	}
}
