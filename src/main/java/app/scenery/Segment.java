/*
 * Placement fields shared by background pieces; SegmentPart draws translated by offset on x and by
 * scroll on y.
 */
package app.scenery;

/**
 * A piece of the scrolling background: its length along the scroll axis and the shift it is
 * drawn at.
 */
public abstract class Segment {
  public float period;
  public float offset;
  public float scroll;
}
