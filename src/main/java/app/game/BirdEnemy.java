/*
 * A flying enemy that patrols horizontally between two margins and reverses at each one. Its world
 * y is held in timestamp. Each reset moves it by the elapsed time since lastUpdate times 0.1, and
 * four times that inside a trigger window. It then advances the animation frame. drawFrame
 * converts timestamp to screen space and skips drawing off screen, while setBounds, getState and
 * getBottom use timestamp directly as y.
 */
package app.game;

import android.graphics.RectF;

import app.config.Layout;
import app.assets.FrameSets;
import app.audio.Sounds;
import app.media.Layer;

import javax.microedition.khronos.opengles.GL10;

public final class BirdEnemy implements Enemy {

	public final GameScene game;
	
	public final AnimatedSprite sprite;
	
	public float x;
	public long timestamp;
	
	public final float leftBound, rightBound;
	
	public final float spawnWindow;
	
	public final float spriteHeight;
	public final float screenHeight, screenWidth;
	
	public boolean movingRight;
	public long lastUpdate;
	
	public BirdEnemy(SpriteRegions sheet, GameScene game) {

		this.game = game;
		
		sprite = new AnimatedSprite(sheet, FrameSets.BIRD_ENEMY_FRAMES);
		spriteHeight = sprite.height;
		
		leftBound = sprite.width/2 + Layout.margin;
		// The bounds are symmetric: the bird's centre stays half its width plus Layout.margin away
		// from either edge.
		rightBound = Layout.screenWidth - leftBound;
		
		screenHeight = Layout.screenHeight;
		screenWidth = Layout.screenWidth;
		
		// Sets the size of the window ahead of the scroll position where reset uses the fast
		// speed.
		spawnWindow = screenHeight * 0.20833333f;
		
	}

	@Override
	public void reset() {
		
		// Movement scales with elapsed time since the last update; Pool.createFollower sets
		// lastUpdate when it places the bird.
		float delta = (game.getElapsed() -  lastUpdate) * 0.1f;
		
		float x1 = x;
		
		// Example: with scrollDistance + TRIGGER_OFFSET at 21000 and timestamp 21100, the gap of
		// 100 is compared with spawnWindow. The gap is signed, so a timestamp already behind that
		// point also passes once it exceeds 20500.
		if((timestamp > 20500) &&
				(timestamp - (game.scrollDistance + Layout.TRIGGER_OFFSET) < spawnWindow)){
			if(!movingRight) {
				x1 -= delta*4;
				// Clamps at the margin and reverses.
				if(x1 < leftBound) {
					x1 = leftBound;
					movingRight = true;
				}
			} else {
				x1 += delta*4;
				if(x1 > rightBound) {
					x1 = rightBound;
					movingRight = false;
				}
			}
		} else {
			
			if(!movingRight) {
				// Normal speed: an elapsed gap of 16 gives delta 1.6, which is moved as 1.6 here
				// or 6.4 in the fast branch.
				x1 -= delta;
				if(x1 < leftBound) {
					x1 = leftBound;
					movingRight = true;
				}
			} else {
				x1 += delta;
				if(x1 > rightBound) {
					x1 = rightBound;
					movingRight = false;
				}
			}
		}
		
		x = x1;
		
		// The frame advances every 50 units of elapsed time, and setFrame wraps it to the frame
		// count.
		int frame = (int)(game.getElapsed()/50);
		sprite.setFrame(frame);
		
		// Stored after moving, so the next reset measures only the time since this one.
		lastUpdate = game.getElapsed();
	}
	
	
	@Override
	public void setBounds(RectF rect) {
		if(sprite == null) {
			rect.left = rect.right = rect.top = rect.bottom = 0;
		} else {
			rect.left = x - sprite.width/2;
			rect.right = x + sprite.width/2;
			
			// The rectangle spans timestamp up to timestamp + sprite height, with top holding the
			// larger value.
			rect.top = timestamp + sprite.height;
			rect.bottom = timestamp;
		}
	}

	@Override
	public void drawFrame(GL10 gl) {
		// screenY is 0 when timestamp is at the view's top (scrollDistance + screenHeight) and
		// grows as timestamp falls below it. Drawing is skipped above the view or more than a
		// sprite height below it.
		float screenY = screenHeight + game.scrollDistance - timestamp;
		if((screenY < 0) || (screenY - spriteHeight > screenHeight)) return;
		
		screenY -= sprite.height;
		gl.glPushMatrix();
		
		// The net y passed is timestamp - scrollDistance, because the two height subtractions
		// cancel against the flip through screenHeight.
		sprite.drawAt(gl, x, screenHeight-screenY - sprite.height, !movingRight);
		
		gl.glPopMatrix();
		
	}

	@Override
	public int getState() {
		// Returns 0 when overlapping the visible band, 1 when timestamp is at or past the band's
		// far end, and -1 otherwise.
		if((x - sprite.width/2 < screenWidth) && 
				(x + sprite.width/2 > 0) &&
				(timestamp + sprite.height > game.scrollDistance) &&
				(timestamp < game.scrollDistance + screenHeight)) {
			return 0;
		} else if (timestamp >= game.scrollDistance + screenHeight) {
			return 1;
		} else return -1;
	}
	
	@Override
	public float getBottom() { return timestamp + spriteHeight; }
	
	@Override
	public float getCenterY() { return timestamp + sprite.height/2; }
	
	@Override
	public float getX() { return x; }

	@Override
	public boolean isLethal() { return true; }

	@Override
	public int getScore() { return 50; }

	@Override
	public Layer getSpriteInfo() {
		return Sounds.BIRD_LAYER;
	}
	
	@Override
	public StarType getType() { return StarType.Birdstar; }
	
}
