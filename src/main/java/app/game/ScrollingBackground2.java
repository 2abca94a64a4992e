package app.game;

import app.config.Layout;
import app.render.Renderable;

import javax.microedition.khronos.opengles.GL10;

public final class ScrollingBackground2 implements Renderable {

	public final GameScene owner;		
	public final TiledQuad tiles;
	
	public final float tileHeight;
	public final float tileOffset;
	public int tileCount;

	public ScrollingBackground2(SpriteRegions sheet, GameScene owner) {
			this.owner = owner;
			
			tiles = new TiledQuad(sheet, 90);
			tileHeight = tiles.frameHeight;
			// x of the second column, right-aligned to the screen edge.
			tileOffset = Layout.screenWidth - tiles.frameWidth;
			// One tile more than it takes to fill the screen, so the column still covers the screen
			// when shifted by up to a tile. Never fewer than two.
			tileCount = (int) Math.ceil(Layout.screenHeight/tileHeight) + 1;
			if (tileCount == 1) tileCount = 2;
			if (tiles.repeat != tileCount) {
				tiles.repeat = tileCount;
				tiles.buildTexCoords();
				tiles.buildVertices();
			}
	}
	
	@Override
	public void reset() {}

	@Override
	public void drawFrame(GL10 gl) {
		// Shift only within one tile, e.g. tile height 100 and scroll 250 shift by 50. The
		// repeated tiles make the wrap invisible.
		float offset = owner.scrollDistance % tileHeight;
		
		gl.glPushMatrix();// draw the tile column twice, the second shifted right by tileOffset
		{	
			gl.glTranslatef(0f, -offset, 0f);
			tiles.draw(gl);
			
			gl.glTranslatef(tileOffset, 0, 0);
			tiles.draw(gl);			
		}
		gl.glPopMatrix();
		
	}

}
