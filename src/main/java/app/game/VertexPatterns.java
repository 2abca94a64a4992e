/*
 * Holds two static code tables and fills a caller's float array by mapping each slot's code to a
 * value. fillQuad writes four (u, v) pairs for a rectangle, and fillTriangle writes four groups of
 * three values. Each method walks its table in order, so the output layout is fixed by the table
 * and not by the method.
 */
package app.game;

public abstract class VertexPatterns {

    public final static int TRIANGLE_PATTERN[] = new int[] {
        1, 3, 0,
        1, 4, 0,
        2, 4, 0,
        2, 3, 0
    };
    /**
     * Codes 1 and 2 select u1 and u2, and codes 3 and 4 select v1 and v2. The corners are
     * therefore visited around the rectangle: (u1,v1), (u1,v2), (u2,v2), (u2,v1).
     */
    public final static int QUAD_PATTERN[] = new int[] {
        1, 3,
        1, 4,
        2, 4,
        2, 3
    };
    public final static int QUAD_PATTERN_LENGTH = QUAD_PATTERN.length;
    public final static int TRIANGLE_PATTERN_LENGTH = TRIANGLE_PATTERN.length;

    /**
     * tex must hold at least eight floats, and v1 is always 0. For example, left 16, right 48 and
     * height 32 on a 64 by 64 texture give (0.25,0), (0.25,0.5), (0.75,0.5), (0.75,0).
     */
    public static void fillQuad(float left, float right, float height, float texWidth, float texHeight, float tex[]) {
        float u1 = left / texWidth;
        float u2 = right / texWidth;
        float v1 = 0f / texHeight;
        float v2 = height / texHeight;
        for (int i = 0; i < QUAD_PATTERN_LENGTH; i++) {
            switch (QUAD_PATTERN[i]) {
                case 1:
                    tex[i] = u1;
                    break;
                case 2:
                    tex[i] = u2;
                    break;
                case 3:
                    tex[i] = v1;
                    break;
                case 4:
                    tex[i] = v2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * tex must hold at least twelve floats. Codes 0 and 4 both write 0, so the output is (w,r,0),
     * (w,0,0), (h,0,0), (h,r,0).
     */
    public static void fillTriangle(float w, float h, float r, float tex[]) {
        for (int i = 0; i < TRIANGLE_PATTERN_LENGTH; i++) {
            switch (TRIANGLE_PATTERN[i]) {
                case 0:
                    tex[i] = 0f;
                    break;
                case 1:
                    tex[i] = w;
                    break;
                case 2:
                    tex[i] = h;
                    break;
                case 3:
                    tex[i] = r;
                    break;
                case 4:
                    tex[i] = 0f;
                    break;
                default:
            }
        }
    }
}
