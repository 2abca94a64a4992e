/*
 * An enemy that grows through four texture stages, one per reset call, and sits against one screen
 * edge. On each reset it shows stages[stage] and repositions, then increments stage until stage
 * reaches 4. x comes from facingRight and the current stage's width. y is a world coordinate, and
 * screenY subtracts the scene's scrollDistance from it. getState classifies the sprite against the
 * visible band that starts at scrollDistance.
 */
package app.game;

import android.graphics.RectF;

import app.assets.FrameSets;
import app.config.Layout;
import app.audio.Sounds;
import app.media.Layer;

import javax.microedition.khronos.opengles.GL10;

public final class BadguyStar implements Enemy {

	public final TextureQuad[] stages;
	public int stage;
	
	public final GameScene scene;
	
	public TextureQuad sprite;
	
	public boolean facingRight;
	public float x, y, screenY;
	
	public final float screenWidth;
	public final float screenHeight;
	
	public final float topOffset, bottomOffset;
	
	public BadguyStar(SpriteRegions sheet, GameScene game) {

		scene = game;
		
		stages = new TextureQuad[4];
		for(int i = 0; i < 4; i++) {
			stages[i] = scene.resources.loadQuad(sheet, FrameSets.FRAME_IDS[i]);
		}
		
		screenWidth = Layout.screenWidth;
		screenHeight = Layout.screenHeight;
		
		// hit box margins, as fractions of the last stage's height
		topOffset = 0.09016393f * stages[3].height / 2f;
		bottomOffset = stages[3].height * 0.13934426f / 2f;
	}

	@Override
	public void reset() {
		// Trace from stage 0: four calls show stages 0 to 3 and leave stage at 4. Later calls keep
		// stages[3] and skip updatePosition, so x stays where the last stage put it.
		if(stage != 4) {
			sprite = stages[stage];
			updatePosition();
		} else {
			sprite = stages[3];
		}
		
		if(stage < 4)
			stage++;
		
	}
	
	@Override
	public void setBounds(RectF rect) {
		if(facingRight) {
		rect.left = x - sprite.width/2;
		rect.right = x + sprite.width/2;
		} else {
			rect.left = x - sprite.width/2;
			rect.right = x + sprite.width/2;
			
		}
		// top lies above y and bottom below it, offset by the margins computed in the constructor.
		rect.top = y + topOffset;
		rect.bottom = y - bottomOffset;
	}

	public void updatePosition() {
		// Facing right puts the sprite flush with the left edge, otherwise flush with the right.
		// For example, width 80 on a 480-wide screen gives x 40 or 440.
		if(facingRight)
			x = sprite.width/2;
		else x = screenWidth - sprite.width/2;
		screenY = y - scene.scrollDistance - sprite.height/2;
	}

	@Override
	public void drawFrame(GL10 gl) {
		// Recomputed every frame because scrollDistance changes between resets.
		screenY = y - scene.scrollDistance - sprite.height/2;
		gl.glPushMatrix();
		
		sprite.drawAt(gl, x, screenY, !facingRight);
		
		gl.glPopMatrix();
	}

	@Override
	public int getState() {
		// Returns 0 while the sprite overlaps the band from scrollDistance to scrollDistance +
		// screenHeight. It returns 1 when the sprite lies wholly at or past the band's far end,
		// and -1 otherwise (before the band or beside the screen).
		if((x - sprite.width/2 < screenWidth) && 
				(x + sprite.width/2 > 0) &&
				(y + sprite.height/2 > scene.scrollDistance) &&
				(y - sprite.height/2 < scene.scrollDistance + screenHeight)) {
			return 0;
		} else if ((y - sprite.height/2) >= scene.scrollDistance + screenHeight) {
			return 1;
		} else return -1;
	}
	
	@Override
	public float getBottom() { return y + sprite.height/2; }
	@Override
	public float getCenterY() { return y + sprite.height/2; }
	
	@Override
	public float getX() { return x; }

	@Override
	public boolean isLethal() { return true; }
	
	@Override
	public int getScore() { return 300; }

	@Override
	public Layer getSpriteInfo() {
		return Sounds.BADGUY_LAYER;
	}
	
	@Override
	public StarType getType() { return StarType.Badguystar; }

}
