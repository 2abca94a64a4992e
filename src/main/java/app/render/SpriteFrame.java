/*
 * One button-like sprite: it is drawn at its raw design position but hit-tested against bounds
 * scaled to the view size, so configure must run before draw or hitTest. currentImage swaps
 * between the normal and pressed images under the caller's control.
 */
package app.render;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.game.TextureQuad;
import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteFrame {

    public float positionX;
    public float positionY;

    public int index;

    public RectF bounds;

    public TextureQuad currentImage, normalImage, pressedImage;

    public void draw(GL10 gl) {
        gl.glPushMatrix();
        {
            gl.glTranslatef(this.positionX, this.positionY, 0);
            this.currentImage.draw(gl);
        }
        gl.glPopMatrix();
    }

    public void configure(float posX, float posY, TextureQuad imgNormal, TextureQuad imgPressed, int index, float widthScreen, float heightScreen) {
        this.positionX = posX;
        this.positionY = posY;

        this.normalImage = imgNormal;
        this.pressedImage = imgPressed;

        this.index = index;

        this.bounds = new RectF();

        // Scales from the design size to Layout, e.g. Layout.viewWidth 960 over 480 gives sW 2.
        float sW = Layout.viewWidth / widthScreen;
        float sH = Layout.viewHeight / heightScreen;

        this.bounds.left = posX * sW;
        this.bounds.right = (posX + this.normalImage.width) * sW;

        // Flips Y to a top-down origin; e.g. heightScreen 800, posY 100, image height 50 and sH 2
        // give bottom 1400 and top 1300.
        posY = heightScreen - posY;

        this.bounds.bottom = posY * sH;
        this.bounds.top = (posY - this.normalImage.height) * sH;
        this.currentImage = imgNormal;
    }

    public int hitTest(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY();

        // Strict comparisons, so a touch exactly on an edge misses and returns -1.
        if (x < bounds.right && x > bounds.left &&
                y < bounds.bottom && y > bounds.top) {
            return this.index;
        }
        return -1;
    }

}
