// Stand-in for the device's OpenGL ES 1.x (the GL10 that GLSurfaceView hands its renderer). It takes
// every call, hands out texture names and records what each frame draws: the bound texture and
// where its quads land, so a run can tell what is on screen.
package app.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL implements GL10
{
   /** One draw call: the bound texture and the box its vertices cover, in design units, y up. */
   public static final class Draw
   {
      public final int texture;
      public final float x, y, width, height;

      Draw(int texture, float x, float y, float width, float height)
      {
         this.texture = texture;
         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;
      }
   }

   /** Texture names handed out and not deleted since. */
   public final Set<Integer> textures = new HashSet<>();
   private final List<Draw> frame = new ArrayList<>();
   private final ArrayDeque<float[]> stack = new ArrayDeque<>();
   /** Model-view scale x, y and translation x, y (the game only translates and mirrors). */
   private float[] m = { 1, 1, 0, 0 };
   private int nextName = 1, bound, vertexSize;
   private ByteBuffer vertices;

   /** Starts a new frame's record. */
   public void beginFrame()
   {
      frame.clear();
   }

   /** What was drawn since beginFrame, in drawing order. */
   public List<Draw> frame()
   {
      return new ArrayList<>(frame);
   }

   private void record(int first, int count)
   {
      if (count <= 0) return;
      FloatBuffer v = vertices.duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
      float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
      for (int i = first; i < first + count; i++)
      {
         float x = m[2] + m[0] * v.get(i * vertexSize), y = m[3] + m[1] * v.get(i * vertexSize + 1);
         x0 = Math.min(x0, x); x1 = Math.max(x1, x);
         y0 = Math.min(y0, y); y1 = Math.max(y1, y);
      }
      frame.add(new Draw(bound, x0, y0, x1 - x0, y1 - y0));
   }

   public void glGenTextures(int n, int[] ids, int offset)
   {
      for (int i = 0; i < n; i++)
      {
         ids[offset + i] = nextName;
         textures.add(nextName++);
      }
   }

   public void glDeleteTextures(int n, int[] ids, int offset)
   {
      // A deleted name still held in bound stays there, while GL falls back to texture 0.
      for (int i = 0; i < n; i++) textures.remove(ids[offset + i]);
   }

   /**
    * The target is ignored, so one binding serves every target; GL keeps one per target.
    */
   public void glBindTexture(int target, int texture) { bound = texture; }
   /**
    * glMatrixMode does nothing, so all matrix calls act on one record, where GL keeps a matrix and
    * stack per mode.
    */
   public void glLoadIdentity() { m = new float[] { 1, 1, 0, 0 }; }
   public void glPushMatrix() { stack.push(m.clone()); }
   /**
    * An empty stack throws NoSuchElementException here, where GL sets GL_STACK_UNDERFLOW and
    * leaves the matrix.
    */
   public void glPopMatrix() { m = stack.pop(); }
   /**
    * Only x and y are kept, and rotation is not modelled, unlike GL's full 4x4 multiply.
    */
   public void glTranslatef(float x, float y, float z) { m[2] += m[0] * x; m[3] += m[1] * y; }
   public void glScalef(float x, float y, float z) { m[0] *= x; m[1] *= y; }
   /**
    * Type and stride are ignored, and only a ByteBuffer is taken, read as packed native-order
    * floats.
    */
   public void glVertexPointer(int size, int type, int stride, Buffer pointer) { vertexSize = size; vertices = (ByteBuffer) pointer; }
   /** Draws of quads: six indices for every four vertices. */
   public void glDrawElements(int mode, int count, int type, Buffer indices) { record(0, count / 6 * 4); }
   public void glDrawArrays(int mode, int first, int count) { record(first, count); }
   /**
    * Always 0, GL_NO_ERROR, where GL reports its pending error.
    */
   public int glGetError() { return 0; }
   /**
    * Always empty, where GL names its vendor, renderer, version or extensions.
    */
   public String glGetString(int name) { return ""; }

   // Everything else is taken and has no effect here.
   public void glDeleteTextures(int a, IntBuffer b) {}
   public void glGenTextures(int a, IntBuffer b) {}
   public void glActiveTexture(int a) {}
   public void glAlphaFunc(int a, float b) {}
   public void glAlphaFuncx(int a, int b) {}
   public void glBlendFunc(int a, int b) {}
   public void glClear(int a) {}
   public void glClearColor(float a, float b, float c, float d) {}
   public void glClearColorx(int a, int b, int c, int d) {}
   public void glClearDepthf(float a) {}
   public void glClearDepthx(int a) {}
   public void glClearStencil(int a) {}
   public void glClientActiveTexture(int a) {}
   public void glColor4f(float a, float b, float c, float d) {}
   public void glColor4x(int a, int b, int c, int d) {}
   public void glColorMask(boolean a, boolean b, boolean c, boolean d) {}
   public void glColorPointer(int a, int b, int c, Buffer d) {}
   public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) {}
   public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
   public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
   public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
   public void glCullFace(int a) {}
   public void glDepthFunc(int a) {}
   public void glDepthMask(boolean a) {}
   public void glDepthRangef(float a, float b) {}
   public void glDepthRangex(int a, int b) {}
   public void glDisable(int a) {}
   public void glDisableClientState(int a) {}
   public void glEnable(int a) {}
   public void glEnableClientState(int a) {}
   public void glFinish() {}
   public void glFlush() {}
   public void glFogf(int a, float b) {}
   public void glFogfv(int a, float[] b, int c) {}
   public void glFogfv(int a, FloatBuffer b) {}
   public void glFogx(int a, int b) {}
   public void glFogxv(int a, int[] b, int c) {}
   public void glFogxv(int a, IntBuffer b) {}
   public void glFrontFace(int a) {}
   public void glFrustumf(float a, float b, float c, float d, float e, float f) {}
   public void glFrustumx(int a, int b, int c, int d, int e, int f) {}
   public void glGetIntegerv(int a, int[] b, int c) {}
   public void glGetIntegerv(int a, IntBuffer b) {}
   public void glHint(int a, int b) {}
   public void glLightModelf(int a, float b) {}
   public void glLightModelfv(int a, float[] b, int c) {}
   public void glLightModelfv(int a, FloatBuffer b) {}
   public void glLightModelx(int a, int b) {}
   public void glLightModelxv(int a, int[] b, int c) {}
   public void glLightModelxv(int a, IntBuffer b) {}
   public void glLightf(int a, int b, float c) {}
   public void glLightfv(int a, int b, float[] c, int d) {}
   public void glLightfv(int a, int b, FloatBuffer c) {}
   public void glLightx(int a, int b, int c) {}
   public void glLightxv(int a, int b, int[] c, int d) {}
   public void glLightxv(int a, int b, IntBuffer c) {}
   public void glLineWidth(float a) {}
   public void glLineWidthx(int a) {}
   public void glLoadMatrixf(float[] a, int b) {}
   public void glLoadMatrixf(FloatBuffer a) {}
   public void glLoadMatrixx(int[] a, int b) {}
   public void glLoadMatrixx(IntBuffer a) {}
   public void glLogicOp(int a) {}
   public void glMaterialf(int a, int b, float c) {}
   public void glMaterialfv(int a, int b, float[] c, int d) {}
   public void glMaterialfv(int a, int b, FloatBuffer c) {}
   public void glMaterialx(int a, int b, int c) {}
   public void glMaterialxv(int a, int b, int[] c, int d) {}
   public void glMaterialxv(int a, int b, IntBuffer c) {}
   public void glMatrixMode(int a) {}
   public void glMultMatrixf(float[] a, int b) {}
   public void glMultMatrixf(FloatBuffer a) {}
   public void glMultMatrixx(int[] a, int b) {}
   public void glMultMatrixx(IntBuffer a) {}
   public void glMultiTexCoord4f(int a, float b, float c, float d, float e) {}
   public void glMultiTexCoord4x(int a, int b, int c, int d, int e) {}
   public void glNormal3f(float a, float b, float c) {}
   public void glNormal3x(int a, int b, int c) {}
   public void glNormalPointer(int a, int b, Buffer c) {}
   public void glOrthof(float a, float b, float c, float d, float e, float f) {}
   public void glOrthox(int a, int b, int c, int d, int e, int f) {}
   public void glPixelStorei(int a, int b) {}
   public void glPointSize(float a) {}
   public void glPointSizex(int a) {}
   public void glPolygonOffset(float a, float b) {}
   public void glPolygonOffsetx(int a, int b) {}
   public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) {}
   public void glRotatef(float a, float b, float c, float d) {}
   public void glRotatex(int a, int b, int c, int d) {}
   public void glSampleCoverage(float a, boolean b) {}
   public void glSampleCoveragex(int a, boolean b) {}
   public void glScalex(int a, int b, int c) {}
   public void glScissor(int a, int b, int c, int d) {}
   public void glShadeModel(int a) {}
   public void glStencilFunc(int a, int b, int c) {}
   public void glStencilMask(int a) {}
   public void glStencilOp(int a, int b, int c) {}
   public void glTexCoordPointer(int a, int b, int c, Buffer d) {}
   public void glTexEnvf(int a, int b, float c) {}
   public void glTexEnvfv(int a, int b, float[] c, int d) {}
   public void glTexEnvfv(int a, int b, FloatBuffer c) {}
   public void glTexEnvx(int a, int b, int c) {}
   public void glTexEnvxv(int a, int b, int[] c, int d) {}
   public void glTexEnvxv(int a, int b, IntBuffer c) {}
   public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
   public void glTexParameterf(int a, int b, float c) {}
   public void glTexParameterx(int a, int b, int c) {}
   public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
   public void glTranslatex(int a, int b, int c) {}
   public void glViewport(int a, int b, int c, int d) {}
}
