/*
 * Keeps the sheet table and uploads its images to OpenGL one group at a time. The protected load
 * stores the sheets and sizes one texture-name array per group by counting the sheets whose rows
 * equals that group. It must run before the public load, which otherwise finds textureIds null.
 * The public load runs with a GL context, generates that group's names and uploads the group's
 * images in table order.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * The texture table: every image sheet, and for each texture group 0-3 (a sheet's rows) the GL
 * texture names of that group's sheets in table order.
 */
public abstract class SpriteBase
{
   public ParticleSheet[] textures;
   public int[][] textureIds;

   protected final void load(ParticleSheet[] p)
   {
      textures = p;
      textureIds = new int[4][];
      for (int g = 0; g < 4; g++)
      {
         int n = 0;
         // Sheets with rows outside 0-3 fall in no group and are never uploaded.
         for (ParticleSheet s : p) if (s.rows == g) n++;
         textureIds[g] = new int[n];
      }
   }

   /**
    * Uploads every image of group state - 1 from the assets, placed top-left in a texture of the
    * sheet's textureWidth by textureHeight size, and keeps the texture name in the sheet's textureId.
    */
   public final void load(Resources res, GL10 gl, int state) throws IOException
   {
      // state is 1-based: state 1 uploads group 0.
      int[] ids = textureIds[state - 1];
      gl.glGenTextures(ids.length, ids, 0);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inScaled = false;
      int k = 0;
      for (ParticleSheet s : textures)
      {
         if (s.rows != state - 1) continue;
         InputStream in = res.getAssets().open(s.name);
         Bitmap image = BitmapFactory.decodeStream(in, null, opts);
         in.close();
         // The image is drawn at the top-left of a new texture-sized bitmap, so any area the image
         // does not cover stays transparent.
         Bitmap texture = Bitmap.createBitmap(s.textureWidth, s.textureHeight, Bitmap.Config.ARGB_8888);
         new Canvas(texture).drawBitmap(image, 0, 0, null);
         gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[k]);
         gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
         gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
         GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
         // k advances only for sheets in the group, which pairs the group's n-th sheet with its
         // n-th generated name.
         s.textureId = ids[k++];
         image.recycle();
         texture.recycle();
      }
   }
}
