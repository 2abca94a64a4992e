/*
 * A score popup that fades over successive frames after start. It is marked dead once 1200 units
 * of elapsed time have passed or when kind is -1. kind selects which frame of the shared particle
 * sprite is shown.
 */
package app.game;

import app.assets.FrameSets;
import app.render.Renderable;

import javax.microedition.khronos.opengles.GL10;

public final class Particle implements Renderable {

	/**
	 * Static and reassigned by every constructor, so all particles draw with the most recently
	 * built sprite.
	 */
	public static AnimatedSprite frames;
	
	public final GameScene scene;
	
	public float x;
	public float y;
	
	public int kind;
	public float startTime;
	
	public boolean dead;
	
	public float alpha;
	public float fadeRate;
	
	public Particle(SpriteRegions sheet, GameScene scene) {
		this.scene = scene;
		frames = new AnimatedSprite(sheet, FrameSets.PARTICLE_FRAMES);
		dead = false;
	}
	
	public void start(float x, float y, int kind) {
		this.x = x;
		this.y = y;
		
		this.kind = kind;
		
		startTime = scene.getElapsed();
		dead = false;
		
		alpha = 1f;
		fadeRate = 0.04f;
	}

	@Override
	public void reset() {}
	
	@Override
	public void drawFrame(GL10 gl) {
		
		if(kind == -1) dead = true;
		
		if(dead) return;
		
		if((scene.getElapsed() - startTime) > 1200) {
			dead = true; 
			return;
		}
		
		// Alpha drops 0.04 per drawn frame and reaches 0 after 25 frames, independent of the 1200
		// limit.
		if(alpha - fadeRate < 0) {
			alpha = 0;
		} else alpha -= fadeRate;

		int i;
		switch(kind) {
		case 50: i = 0; break;
		case 100: i = 3; break;
		case 200: i = 1; break;
		case 300: i = 2; break;
		// Unlisted kinds fall back to frame 0.
		default: i = 0; break;
		}
		
		frames.setFrame(i);
		float y = this.y + 10 - frames.height;
		
			gl.glPushMatrix();
			
			gl.glColor4f(alpha, alpha, alpha, alpha);
			
			gl.glTranslatef(x - frames.width/2, y, 0);
			frames.draw(gl);
			
			// Resets the colour to opaque white so later draws are not faded.
			gl.glColor4f(1f, 1f, 1f, 1f);

			gl.glPopMatrix();
	}


}
