/*
 * Immutable texture dimensions, used to turn pixel positions into 0-1 texture coordinates.
 */
package app.texture;

/**
 * Size of a texture in pixels.
 */
public final class TextureSize {
    public final float width;
    public final float height;

    public TextureSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
