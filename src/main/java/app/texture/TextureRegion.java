/*
 * Locates an image inside a texture. x and y are set after construction, while size and height
 * stay fixed.
 */
package app.texture;

/**
 * The part of a texture an image fills: from (x, y), the top-left corner, height rows down.
 */
public final class TextureRegion {
    public final TextureSize size;
    public float x;
    public float y;
    public final float height;

    public TextureRegion(TextureSize size, float height) {
        this.size = size;
        this.height = height;
    }
}
