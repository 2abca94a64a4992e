/*
 * Tracks progress toward a three-hit combo and draws it as up to three badges. Hits come through
 * onEnemyHit for types in GameScene.watchedTypes, or through advance, which counts an AnimalSprite
 * hit. Each hit selects the behavior whose entity class matches, resets phase to 0 when the class
 * changes, and increments phase. At phase 3 the behavior is started, completed is set and trackHit
 * checks the pending goal. drawFrame shows one badge per phase with the matching animated sprite,
 * or a pulsing ribbon for any other class.
 */
package app.game;

import app.assets.FrameSets;
import app.behavior.Behavior;
import app.behavior.BirdBehavior;
import app.behavior.MammalDartBehavior;
import app.config.Layout;
import app.render.Renderable;

import javax.microedition.khronos.opengles.GL10;

public final class GameStatus implements Renderable {

	public final Behavior[] behaviors;
	
	public int achievementId;
	
	public Behavior activeBehavior;

	public boolean completed;
	
	public boolean awaitingAnimals;
	public boolean awaitingBirds;
	public boolean awaitingDartStar;

	public boolean growing;
	
	public float scale;
	
	public final AnimatedSprite animalSprite;
	public final AnimatedSprite birdSprite;
	
	public final TextureQuad ribbonSprite;
	public final TextureQuad badgeSprite;
	
	public final GameScene scene;

	public int animalStreak;
	public int birdStreak;
	
	public GameStatus(SpriteRegions sheet, GameScene game) {
		scene = game;
		
		completed = false;
		awaitingAnimals = false;
		awaitingBirds = false;
		awaitingDartStar = false;
		
		scale = 1;
		
		behaviors = new Behavior[3];
		behaviors[0] = new MammalDartBehavior(game, sheet, 0);
		behaviors[1] = new BirdBehavior(sheet, game);
		behaviors[2] = new MammalDartBehavior(game, sheet, 1);
		
		animalSprite = new AnimatedSprite(sheet, FrameSets.ANIMAL_FRAMES);
		birdSprite = new AnimatedSprite(sheet, FrameSets.BIRD_FRAMES);
		
		ribbonSprite =  scene.resources.loadQuad(sheet, 226); 
		badgeSprite =  scene.resources.loadQuad(sheet, 225);

	}
	
	public void advance() {
		// The same selection as in onEnemyHit, fixed to AnimalSprite. Switching class discards the
		// previous behavior's progress by setting phase to 0.
		if((activeBehavior == null) || (activeBehavior.getEntityClass() != AnimalSprite.class)) {
			activeBehavior = null;
			for(int i = 0; i < 3; i++)
				if(behaviors[i].getEntityClass() == AnimalSprite.class) {
					activeBehavior = behaviors[i];
					break;
				}
			activeBehavior.phase = 0;
		}
		
		activeBehavior.phase++;
		
		// trackHit runs only when a combo completes, so the streaks in trackHit count finished
		// combos, not single hits.
		if(activeBehavior.phase == 3) {
				activeBehavior.start();
				completed = true;
			trackHit(AnimalSprite.class);
		}
		
	}
	
	@Override
	public void drawFrame(GL10 gl) {
		
		if(activeBehavior == null) return;
		
		float stageY = Layout.STAGE_Y;
		
		if(activeBehavior.getEntityClass().equals(AnimalSprite.class)) {
			// The frame advances every 50 units of elapsed time.
			int frame = (int)(scene.getElapsed()/50);
			animalSprite.setFrame(frame);
			
			// Cases fall through until case 1: phase 3 draws badges at all three positions, phase
			// 2 at two, phase 1 at STAGE_X_1 only, and any other phase draws none.
			switch(activeBehavior.phase) {
			case 3: drawAnimalStage(gl, stageY, Layout.STAGE_X_3);
			case 2: drawAnimalStage(gl, stageY, Layout.STAGE_X_2);
			case 1: drawAnimalStage(gl, stageY, Layout.STAGE_X_1); break;
			}
			
		} else if(activeBehavior.getEntityClass().equals(BirdEnemy.class)) {
			int frame = (int)(scene.getElapsed()/50);
			birdSprite.setFrame(frame);

			switch(activeBehavior.phase) {
			case 3: drawBirdStage(gl, stageY, Layout.STAGE_X_3);
			case 2: drawBirdStage(gl, stageY, Layout.STAGE_X_2);
			case 1: drawBirdStage(gl, stageY, Layout.STAGE_X_1); break;
			}	
			
		} else {
			
			// The ribbon scale swings between 0.8 and 1.0 by 0.015 per drawn frame. For example,
			// growing from 0.99 clamps to 1.0 and starts shrinking, so the pulse speed follows the
			// frame rate.
			if(growing) {
				if(scale + 0.015f > 1.0f) {
					scale = 1.0f; 
					growing = !growing;
				} else scale += 0.015f;
			} else {
				if(scale - 0.015f < 0.8f) {
					scale = 0.8f;
					growing = !growing;
				} else scale -= 0.015f;
			}
			
			switch(activeBehavior.phase) {
			case 3: drawScaledStage(gl, stageY, Layout.STAGE_X_3);
			case 2: drawScaledStage(gl, stageY, Layout.STAGE_X_2);
			case 1: drawScaledStage(gl, stageY, Layout.STAGE_X_1); break;
			}			
		}
		
	}
	
	public void onEnemyHit(Enemy e) {
		
		Class<? extends Enemy> c = e.getClass();
		
		// Only types in GameScene.watchedTypes count. Other hits leave progress unchanged.
		if(GameScene.watchedTypes.contains(c)) {
			
			// Matching uses exact runtime classes, so a subclass of a behavior's entity class does
			// not match it.
			if((activeBehavior == null) || (activeBehavior.getEntityClass() != c)) {
				
				activeBehavior = null;
				for(int i = 0; i < 3; i++)
					if(behaviors[i].getEntityClass() == c) {
						activeBehavior = behaviors[i];
						break;
					}
				
				activeBehavior.phase = 0;
			}
			
			activeBehavior.phase++;
			
			if(activeBehavior.phase == 3) {
					activeBehavior.start();
					completed = true;
				trackHit(c);
			}
			
		}
	}

	@Override
	public void reset() {
	}
	
	/**
	 * Checks at most one goal per call, in this priority: dart star, then birds, then animals.
	 * achievementId and the awaiting flags must be set beforehand. Each goal is cleared once it is
	 * reported.
	 */
	public void trackHit(Class c) {
		
		if(awaitingDartStar) {
			if(c.equals(DartStarEnemy.class)) {
				scene.view.completeGoal(achievementId);
				awaitingDartStar = false;
			} 
			
			return;
			
		} else if(awaitingBirds) {
			
			if(c.equals(BirdEnemy.class)) {
				birdStreak++;
				if(birdStreak == 2) {
					scene.view.completeGoal(achievementId);
					awaitingBirds = false;
				}
			} else {
				// Any other completed class breaks the streak. For example, bird, animal, bird
				// leaves birdStreak at 1.
				birdStreak = 0;
			}
		} else if(awaitingAnimals) {
			if(c.equals(AnimalSprite.class)) {
				animalStreak++;
				if(animalStreak == 6) {
					scene.view.completeGoal(achievementId);
					awaitingAnimals = false;
				}
			} else {
				animalStreak = 0;
			}
		}	
		
	}
	
	/**
	 * The badge is drawn first and the animal after it at the same centre, so the animal appears
	 * on top.
	 */
	public void drawAnimalStage(GL10 gl, float stageY, float stageX) {
		
		gl.glPushMatrix();

			gl.glTranslatef(stageX - badgeSprite.width/2, stageY - badgeSprite.height/2, 0);
			badgeSprite.draw(gl);			

		gl.glPopMatrix();
		
		gl.glPushMatrix();

			gl.glTranslatef(stageX - animalSprite.width/2, stageY - animalSprite.height/2, 0);
			animalSprite.draw(gl);
		
		gl.glPopMatrix();

	}
	
	public void drawBirdStage(GL10 gl, float stageY, float stageX) {
		
		gl.glPushMatrix();

			gl.glTranslatef(stageX - badgeSprite.width/2, stageY - badgeSprite.height/2, 0);
			badgeSprite.draw(gl);			

		gl.glPopMatrix();
		
		gl.glPushMatrix();

			gl.glTranslatef(stageX - birdSprite.width/2, stageY - birdSprite.height/2, 0);
			birdSprite.draw(gl);
		
		gl.glPopMatrix();
	}
	
	/**
	 * The badge is drawn unscaled. The ribbon is scaled about the stage centre: translate to the
	 * centre, scale, then shift by half its unscaled size so it stays centred at any scale.
	 */
	public void drawScaledStage(GL10 gl, float stageY, float stageX) {
	
		gl.glPushMatrix();
	
			gl.glTranslatef(stageX - badgeSprite.width/2, stageY - badgeSprite.height/2, 0);
			badgeSprite.draw(gl);			
	
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		
			gl.glTranslatef(stageX, stageY, 0);
			gl.glScalef(scale, scale, 1);
		
			gl.glTranslatef(-ribbonSprite.width/2, -ribbonSprite.height/2, 0);
			ribbonSprite.draw(gl);
		
		gl.glPopMatrix();
	}

}
