/*
 * Keeps six cloud positions along the scroll axis and draws each one against the left or right
 * screen edge. The constructor spaces them by spacing plus up to 99 extra units each. reset
 * recycles any cloud more than two screen heights behind scrollDistance, placing it past the
 * furthest cloud (lastX) with a random gap of up to 2999 more. drawFrame draws only clouds whose
 * position is below scrollDistance + screenHeight.
 */
package app.game;

import app.config.Layout;
import app.render.Renderable;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class CloudField implements Renderable {

	public final float[][] positions = new float[6][2];
	
	public final TextureQuad sprite;
	
	public final GameScene game;
	
	public final Random game_rand;
	
	public final float screenHeight;
	public final float rightAlignX;
	
	public float lastX;
	public final float spacing;
	
	public CloudField(SpriteRegions sheet, GameScene game) {
		
		this.game = game;
		
		sprite = game.resources.loadQuad(sheet, 91);
		
		game_rand = game.random;
		
		screenHeight = Layout.screenHeight;
		lastX = 0;

		spacing = screenHeight/2 + 50;
		rightAlignX = Layout.screenWidth - sprite.width;
		
		for(int i = 0; i < 6; i++) {

			positions[i][0] = lastX + spacing + game_rand.nextInt(100);
			// Holds 0 or 1 to choose the edge; 1 selects rightAlignX, so the sprite's right side
			// meets the screen's right edge.
			positions[i][1] = game_rand.nextInt(2);
			lastX = positions[i][0];

		}
		
	}
	
	@Override
	public void reset() {
		for(int i = 0; i < 6; i++) {
			//if its offscreen by at least two screens:
			if(positions[i][0] + 2 * screenHeight < game.scrollDistance) {
				// lastX moves forward with each recycled cloud, so new clouds always land past
				// every existing one.
				positions[i][0] = lastX + spacing + game_rand.nextInt(3000);
				positions[i][1] = game_rand.nextInt(2);
				lastX = positions[i][0];
			}
		}
	}
	
	@Override
	public void drawFrame(GL10 gl) {
		float scrollDistance = game.scrollDistance;
		
		float x;

		for(int i = 0; i < 6; i++) {

			if(positions[i][1] == 0) {
				x = 0;
			} else {
				x = rightAlignX;
			}

			gl.glPushMatrix();

				if(positions[i][0] < screenHeight + scrollDistance) {

					// Subtracting scrollDistance makes a cloud's screen y shrink as scrolling
					// increases.
					gl.glTranslatef(x, positions[i][0] - scrollDistance, 0);

					sprite.draw(gl);

				}//if onscreen

			gl.glPopMatrix();
		}

	
	}

}
