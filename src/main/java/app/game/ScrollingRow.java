/*
 * Draws a horizontal row of variable-width cells from one texture strip, up to ten per row. The
 * constructor computes each cell's texture offset as a running sum of sheet.values and builds
 * index data for ten quads. setIndices lays the chosen cells side by side and fills the texture
 * and vertex buffers. draw then renders count quads from those buffers.
 */
package app.game;

import app.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ScrollingRow extends QuadBase {

	public int[] indices;
	public int count;
	public final float[] offsets;
	public final ParticleSheet sheet;
	
	public ShortBuffer rowIndices = null;
	
	public ByteBuffer texCoordBytes = null;
	public ByteBuffer vertexBytes = null;
	public ByteBuffer indexBytes = null;
	
	public FloatBuffer texCoords = null;
	public FloatBuffer vertices = null;
	
	public final float[] quadTexCoords = new float[8];
	public final float[] quadVertices = new float[12];
	
	public final float height;
	
	public ScrollingRow(SpriteRegions sheet, int texture) {
		this.sheet = sheet.textures[texture];
		offsets = new float[this.sheet.values.length];
		// Example: values {10, 20, 5} give offsets {0, 10, 30}.
		offsets[0] = 0;
		for(int i = 1; i < this.sheet.values.length; i++) {
			offsets[i] = offsets[i-1] + this.sheet.values[i-1];
		}
		
		height = this.sheet.cellHeight;
		
		// The buffers hold ten quads, at 8 texture floats and 12 vertex floats per quad and 4
		// bytes per float, so setIndices' length must not exceed 10.
		texCoordBytes = BufferUtil.allocate(4*(10*8));//buffer with texCoords for every image
		vertexBytes = BufferUtil.allocate(4*(10*12));
		// 2 bytes per short and 6 indices (two triangles) per quad.
		indexBytes = BufferUtil.allocate(2*6*10);
		vertices = BufferUtil.asFloatBuffer(vertexBytes);
		texCoords = BufferUtil.asFloatBuffer(texCoordBytes);
		// Set to native order before the short view is created, since OpenGL reads index bytes in
		// native order.
		indexBytes.order(ByteOrder.nativeOrder());
		rowIndices = indexBytes.asShortBuffer();

		for(short i = 0; i < 10; i++) {
			short[] index = new short[6];
			for(int j = 0; j < 6; j++)
				index[j] = (short) (i*4 + INDICES[j]);
			rowIndices.put(index);
		}
		
		rowIndices.position(0);
		
	}
	
	public void draw(GL10 gl){

		gl.glBindTexture(GL10.GL_TEXTURE_2D, sheet.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		// count comes from setIndices; before the first call it is 0 and nothing is drawn.
		gl.glDrawElements(GL10.GL_TRIANGLES, 6*count , GL10.GL_UNSIGNED_SHORT, indexBytes);
	}

	public void setIndices(int[] indices_, int length) {
		indices = indices_;
		count = length;
		
		// Rewinding before writing makes each call overwrite from the start.
		texCoords.position(0);
		vertices.position(0);
		
		float drawOffset = 0f;
		
		for(int i = 0; i < count; i++) {
			float width = sheet.values[indices[i]];
			float offset = offsets[indices[i]];
			
			VertexPatterns.fillQuad(offset, offset + width, sheet.cellHeight, sheet.textureWidth, sheet.textureHeight, quadTexCoords);
			texCoords.put(quadTexCoords);
			
			float left = drawOffset;
			float right = drawOffset + width;
			
			VertexPatterns.fillTriangle(left,right,height,quadVertices);
			vertices.put(quadVertices);
			
			// Packs cells edge to edge. For example, widths 10 then 20 place the second quad from
			// 10 to 30.
			drawOffset += width;
			
		}//for indices
		
		// Rewound so OpenGL reads from the first quad.
		texCoords.position(0);
		vertices.position(0);
	}

}
