/*
 * Holds the layout of a sprite sheet: a grid of columns by rows cells, each cellWidth by
 * cellHeight, inside a textureWidth by textureHeight texture, with textureId set elsewhere. The
 * second constructor uses a 1 by 1 grid and fills values with ten equal entries of totalWidth /
 * 10, e.g. 300 gives 30 each.
 */
package app.game;

public final class ParticleSheet {
  public final int columns;
  public final int rows;
  public final String name;
  public final int cellWidth;
  public final int cellHeight;
  public final int textureWidth;
  public final int textureHeight;
  public int textureId;
  public float[] values;

  public ParticleSheet(int cols, int rows, int cellW, int cellH, int textureWidth, int textureHeight, String name) {
    this.columns = cols;
    this.rows = rows;
    this.name = name;
    this.cellWidth = cellW;
    this.cellHeight = cellH;
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
  }

  public ParticleSheet(String name, int totalWidth, int frameHeight, int textureWidth, int textureHeight) {
    this(1, 1, totalWidth, frameHeight, textureWidth, textureHeight, name);
    values = new float[10];
    for (int i = 0; i < 10; i++) {
      values[i] = totalWidth / 10f * 1;
    }
  }
}
