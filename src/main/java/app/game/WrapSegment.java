package app.game;

import app.scenery.Segment;
import app.scenery.SegmentPart;

public final class WrapSegment extends Segment {
  public final SegmentPart firstPart;
  public final SegmentPart wrapPart;
  // Bit 1: first part in view, bit 2: wrapped part in view
  public int segment;

  public WrapSegment(SegmentPart firstPart, SegmentPart wrapPart) {
    this.firstPart = firstPart;
    this.wrapPart = wrapPart;
    this.period = 2048;
  }

  /**
   * Places a 2048-long strip of two 1024 parts that overlap by 5, e.g. y 900, height 300 sets both
   * bits; the first part gets 124 and the wrapped part 181.
   */
  public final void placeSegment(float y, float width, float height) {
    if (y < 1024 - 5) {
      segment = 1;
      float rem = height + y;
      if (rem > 1019) {
        segment = 3;
        firstPart.place(y, width, 1024 - y);
        wrapPart.place(0, width, rem - 1024 + 5);
      } else {
        firstPart.place(y, width, height);
      }
    } else {
      segment = 2;
      wrapPart.place(y - 1024 + 5, width, height);
    }
  }
}
