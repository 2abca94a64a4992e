/*
 * Builds sprites from texture indices and runs press-and-release tracking over a caller-owned
 * SpriteFrame array. obtain takes a frame from freeList when one is there and otherwise allocates
 * one. onTouchDown, onTouchMove and onTouchUp are meant to run in that order for one gesture,
 * sharing selectedIndex (the array position) and hoveredIndex (that frame's own index).
 */
package app.render;

import android.view.MotionEvent;

import app.game.SpriteFactory;
import app.game.SpriteRegions;
import app.game.TextureQuad;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteSelector {

    public final SpriteRegions textures;
    public final LinkedList freeList;

    public final SpriteFactory renderer;
    public int selectedIndex;

    public int hoveredIndex;

    public SpriteSelector(SpriteRegions textures, SpriteFactory src) {
        this.freeList = new LinkedList();
        this.textures = textures;
        this.renderer = src;

        this.selectedIndex = -1;
        this.hoveredIndex = -1;
    }

    public static void drawAll(GL10 gl, SpriteFrame[] objects) {
        gl.glPushMatrix();
        {
            for (SpriteFrame frame : objects) {
                if (frame == null) continue;
                frame.draw(gl);
            }
        }
        gl.glPopMatrix();
    }

    public SpriteFrame obtain() {
        if (this.freeList.isEmpty()) {
            return new SpriteFrame();
        } else {
            return (SpriteFrame) this.freeList.poll();
        }
    }

    public TextureQuad findTexture(int textureIndex) {
        return this.renderer.loadQuad(this.textures, textureIndex);
    }

    public SpriteFrame createSprite(float srcX, float srcY, int nTextureIndex, int pTextureIndex, int objectIndex, float widthScreen, float heightScreen) {
        SpriteFrame btn = this.obtain();
        btn.configure(srcX, srcY, findTexture(nTextureIndex), findTexture(pTextureIndex), objectIndex, widthScreen, heightScreen);
        return btn;
    }

    /**
     * x is the sprite's right edge in a fixed 480 by 800 design space; e.g. x 400 with a 64-wide
     * image configures left at 336.
     */
    public SpriteFrame createSpriteAt(float x, float y, int nIdexTexture, int pIndexTexture, int targetIndex) {
        SpriteFrame btn = this.obtain();

        TextureQuad imgN = this.findTexture(nIdexTexture);
        TextureQuad imgP = this.findTexture(pIndexTexture);

        btn.configure(x - imgN.width, y, imgN, imgP, targetIndex, 480.0F, 800.0F);
        return btn;
    }

    public void onTouchDown(SpriteFrame[] objects, MotionEvent evt) {
        this.selectedIndex = -1;
        this.hoveredIndex = -1;

        // The first non-null frame whose hitTest succeeds wins, so earlier array entries take
        // priority where frames overlap.
        for (int i = 0, L = objects.length; i < L; i++) {
            SpriteFrame frame = objects[i];
            if (frame == null) continue;

            int index = frame.hitTest(evt);
            if (index == -1) continue;

            this.hoveredIndex = index;
            this.selectedIndex = i;

            objects[i].currentImage = objects[i].pressedImage;
            break;
        }
    }

    public void onTouchMove(SpriteFrame[] objects, MotionEvent evt) {
        if (this.selectedIndex == -1) return;

        // Only the pressed frame is checked: dragging off it shows the normal image and dragging
        // back shows pressed again, without changing the selection.
        if (objects[this.selectedIndex].hitTest(evt) == -1) {
            objects[this.selectedIndex].currentImage = objects[this.selectedIndex].normalImage;
        } else {
            objects[this.selectedIndex].currentImage = objects[this.selectedIndex].pressedImage;
        }
    }


    public int onTouchUp(SpriteFrame[] objects, MotionEvent evt) {
        // -2 means nothing was pressed, -1 a release outside the pressed frame, otherwise that
        // frame's own index.
        int status = -2;

        if (this.selectedIndex != -1) {
            objects[this.selectedIndex].currentImage =
                    objects[this.selectedIndex].normalImage;

            status = -1;

            if (this.selectedIndex != -1) {
                int index = objects[this.selectedIndex].hitTest(evt);
                // hitTest returns the frame's own index, which equals hoveredIndex only when the
                // release lands inside the same frame; on a miss both indices stay set until the
                // next onTouchDown clears them.
                if (index == this.hoveredIndex) {
                    status = index;
                    this.hoveredIndex = -1;
                    this.selectedIndex = -1;
                }
            }
        }

        return status;
    }
}
