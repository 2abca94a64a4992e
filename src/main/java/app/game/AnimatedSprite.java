/*
 * Draws one quad that can switch between several texture frames from a sprite sheet. The
 * constructor looks up each frame index in the sheet's textures. It then builds one
 * texture-coordinate buffer per frame and a single vertex buffer sized from the first frame's
 * cell, so every frame is drawn at that size. Callers pick a frame with setFrame, then call draw
 * or drawAt each render.
 */
package app.game;

import app.util.BufferUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class AnimatedSprite extends QuadBase {

	public final ParticleSheet[] frames;

    public ByteBuffer[] texCoordBytes = null;
    public FloatBuffer[] texCoordBuffers = null;
    
    public ByteBuffer vertexBytes;
    public FloatBuffer vertices;

	public int frame;
	
    public float width, height;
    
	public AnimatedSprite(SpriteRegions sheet, int[] spriteIndices) {
		frames = new ParticleSheet[spriteIndices.length];
		for(int i = 0; i < spriteIndices.length; i++)
			frames[i] = sheet.textures[spriteIndices[i]];
		
		initFrameSet();
	}
	
    private void initFrameSet(){
    	ParticleSheet t;
    	{
        	vertexBytes = null;
        	vertices = null;
        	texCoordBuffers = new FloatBuffer[frames.length];
        	texCoordBytes = new ByteBuffer[frames.length];
        	
        	for (int i = 0; i < frames.length; i++){
        		t = frames[i];
        	
        		// 4 bytes per float times 8 floats: two texture coordinates for each of the quad's
        		// four corners.
        		texCoordBytes[i] = BufferUtil.allocate(4*8);
        		texCoordBuffers[i] = BufferUtil.asFloatBuffer(texCoordBytes[i]);

        		float[] texCoords = new float[8];
            	VertexPatterns.fillQuad(0, t.cellWidth, t.cellHeight, t.textureWidth, t.textureHeight, texCoords);
            	
            	texCoordBuffers[i].put(texCoords);
                texCoordBuffers[i].position(0);
        	}

    		// 12 floats: x, y and z for each of the four corners.
    		vertexBytes = BufferUtil.allocate(4*12);
    		vertices = BufferUtil.asFloatBuffer(vertexBytes);
    		t = frames[0];
    		width = t.cellWidth;
        	height = t.cellHeight;
    		
    		float[] vertices = new float[12];
        	VertexPatterns.fillTriangle(0,width,height,vertices);
        	
        	this.vertices.put(vertices);
            this.vertices.position(0);

    	}
    }

	public final void draw(GL10 gl){
		int i = frame;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[i].textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes[i]);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	public final void drawAt(GL10 gl, float x, float y, boolean flipped) {
		// Mirroring negates x, so x is negated too and the sprite stays centred on the same screen
		// x. The scale stays in the current matrix, so callers push and pop around this call.
		if(flipped) {
			gl.glScalef(-1, 1, 1);
			x = -x;
		}
		// Subtracting half the width makes x the horizontal centre of the drawn quad.
		gl.glTranslatef(x - width/2, y, 0);
		draw(gl);
	}

	public final void setFrame(int frame_) {
		// The modulo wraps ever-growing counters. For example, elapsed/50 = 7 with 3 frames gives
		// frame 1.
		this.frame = frame_%frames.length;
	}
	
}
