package app.game;

/**
 * Layout and timing for an animated sprite sheet.
 */
public final class ParticleSheet {
  public final int columns;
  public final int rows;
  public final String name;
  public final int cellWidth;
  public final int cellHeight;
  public final int frameCount;
  public final int frameDelay;
  public int cursor;
  public float[] values;

  public ParticleSheet(int cols, int rows, int cellW, int cellH, int frameCount, int frameDelay, String name) {
    this.columns = cols;
    this.rows = rows;
    this.name = name;
    this.cellWidth = cellW;
    this.cellHeight = cellH;
    this.frameCount = frameCount;
    this.frameDelay = frameDelay;
  }

  /**
   * Single-cell sheet; values holds ten equal slices of the total width, e.g. width 500 gives 50
   * each.
   */
  public ParticleSheet(String name, int totalWidth, int frameHeight, int frameCount, int frameDelay) {
    this(1, 1, totalWidth, frameHeight, frameCount, frameDelay, name);
    values = new float[10];
    for (int i = 0; i < 10; i++) {
      values[i] = totalWidth / 10f * 1;
    }
  }
}
