/*
 * Drives OpenGL ES 1 rendering for the activity. onSurfaceCreated sets fixed GL state and uploads
 * the current scene's texture group. onSurfaceChanged records the view size and derives a
 * projection Layout.screenWidth design units across. onDrawFrame sets an orthographic projection,
 * swaps texture groups by the scene's state, then draws the scene. Groups are numbered 1 to 4 and
 * tracked in loaded, so each is uploaded or deleted only on a change. The second frame also runs a
 * one-time step: it loads groups 1 and 2, posts a task to the UI thread and records a preference.
 */
package app.game;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;

import com.mimerix.hadwxr.BELANinjaActivity;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.config.Layout;
import app.consent.AdsManager;
import app.consent.DelayedRunnable;

public final class GameRenderer extends GLSurfaceView implements GLSurfaceView.Renderer {
  public SpriteRegions level;
  public float projectionHeight;
  public TimedScene sprite;
  public float projectionWidth;
  public final BELANinjaActivity activity;
  public boolean started;
  /**
   * One flag per texture group; index state-1 says whether group state is on the GPU.
   */
  public final boolean[] loaded;
  public boolean paused;
  public boolean introShown;
  public boolean finishedIntro;

  public GameRenderer(BELANinjaActivity activity) {
    super(activity);
    this.activity = activity;
    this.loaded = new boolean[4];
    this.started = false;
    this.paused = false;
    this.introShown = false;
    this.finishedIntro = false;
  }

  /**
   * Uploads group state through level.load unless its flag is already set; state must lie in 1 to
   * 4, and an IOException from loading becomes an Error.
   */
  public final void loadTexture(GL10 gl, int state) {
    try {
      if (state == 0) throw null;
      if (!loaded[state - 1]) {
        level.load(getResources(), gl, state);
        if (state == 0) throw null;
        loaded[state - 1] = true;
      }
    } catch (IOException e) {
      throw new Error(e);
    }
  }

  /**
   * Deletes the GL texture names that level holds for group state and clears its flag; a group
   * that is not loaded is left alone.
   */
  public final void unloadTexture(GL10 gl, int state) {
    if (state == 0) throw null;
    if (loaded[state - 1]) {
      int[] ids = level.textureIds[state - 1];
      gl.glDeleteTextures(ids.length, ids, 0);
      if (state == 0) throw null;
      loaded[state - 1] = false;
    }
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    gl.glClearDepthf(1.0f);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
    // Game scenes use the size from onSurfaceChanged; any other scene gets a fixed 480 by 800
    // projection.
    float width = (sprite instanceof GameScene) ? projectionWidth : 480;
    float height = (sprite instanceof GameScene) ? projectionHeight : 800;
    gl.glOrthof(0, width, 0, height, -1, 1);
    int state = sprite.getState();
    switch (androidx.fragment.app.StateIndex.of(state)) {
      case 0:
        loadTexture(gl, 1);
        loadTexture(gl, 3);
        unloadTexture(gl, 4);
        break;
      case 1:
        loadTexture(gl, 2);
        unloadTexture(gl, 1);
        unloadTexture(gl, 4);
        unloadTexture(gl, 3);
        break;
      default:
    }
    sprite.draw(gl);
    // On the first frame neither flag is set, so only started becomes true; on the next frame the
    // block below runs, and finishedIntro keeps it from running again.
    if (introShown || started) {
      if (!finishedIntro) {
        loadTexture(gl, 1);
        loadTexture(gl, 2);
        finishedIntro = true;
        AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(1));
        introShown = true;

        Layout.initPreferences(activity);
        if (!Layout.prefs.getBoolean("Screen Para", false)) {
          Layout.initPreferences(activity);
          SharedPreferences.Editor editor = Layout.prefs.edit();
          editor.putBoolean("Screen Para", true);
          editor.commit();
        }
      }
    } else {
      started = true;
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    gl.glViewport(0, 0, width, height);
    // Height in design units, e.g. designWidth 480 on a 720x1280 view gives 480/720*1280 = 853.3;
    // projectionHeight gets the same value.
    float f = Layout.viewHeight = height;
    float viewWidth = Layout.viewWidth = width;
    float h = Layout.screenWidth;
    f *= h / viewWidth;
    Layout.screenHeight = f;
    float designWidth = Layout.screenWidth;
    projectionWidth = designWidth;
    projectionHeight = designWidth / width * height;
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    gl.glClearDepthf(1.0f);
    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    gl.glDepthFunc(GL10.GL_LEQUAL);
    gl.glShadeModel(GL10.GL_SMOOTH);
    gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
    gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    // A new surface can come with a new GL context that lacks earlier textures, so every group is
    // marked unloaded and the current state's group is uploaded again; state 1 also needs group 2.
    for (int i = 0; i < loaded.length; i++) {
      loaded[i] = false;
    }
    loadTexture(gl, sprite.getState());
    int state = sprite.getState();
    if (state == 1) {
      loadTexture(gl, 2);
    }
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
  }
}
