/*
 * Builds the scrolling background geometry once, from preloaded sheets in SpriteRegions and fixed
 * texture-space sizes. After construction exactly one of sprite and layer is non-null. usesBoard
 * is true only when sprite is set, and wallModel is loaded only alongside layer. Either way the
 * board is placed with width screenWidth - 80 and full screen height. The top and bottom batches
 * are built the same way on every screen size.
 */
package app.game;

import app.config.Layout;
import app.texture.TextureRegion;
import app.texture.TextureSize;
import app.scenery.SegmentPart;

/**
 * Background board. It uses either a single large quad or a two-quad wrap segment, chosen by
 * !Layout.smallScreen, plus top and bottom tile batches.
 */
public final class Board {
    public final ParticleSheet bottomModel;
    public SegmentPart sprite;
    public final SpriteBatch bottomTiles;
    public final ParticleSheet groundModel;
    public boolean usesBoard;
    public boolean ready;
    public final ParticleSheet topModel;
    public ParticleSheet wallModel;
    public final SpriteBatch topTiles;
    public WrapSegment layer;

    public Board(SpriteRegions ctx) {
        // Flat x,y pairs, 80 floats or 40 points each, passed as-is to SpriteBatch. Their largest
        // y values match the region heights given below: 305 for the top table and 724 for the
        // bottom one.
        float[] topVClip = {
            40.0F, 305.0F, 48.0F, 305.0F, 40.0F, 202.0F, 48.0F, 202.0F, 48.0F, 305.0F,
            96.0F, 305.0F, 48.0F, 241.0F, 96.0F, 241.0F, 96.0F, 290.0F, 144.0F, 290.0F,
            96.0F, 202.0F, 144.0F, 202.0F, 144.0F, 254.0F, 192.0F, 254.0F, 144.0F, 202.0F,
            192.0F, 202.0F, 192.0F, 254.0F, 240.0F, 254.0F, 192.0F, 202.0F, 240.0F, 202.0F,
            240.0F, 254.0F, 288.0F, 254.0F, 240.0F, 103.0F, 288.0F, 103.0F, 288.0F, 254.0F,
            336.0F, 254.0F, 288.0F, 103.0F, 336.0F, 103.0F, 336.0F, 254.0F, 384.0F, 254.0F,
            336.0F, 67.0F, 384.0F, 67.0F, 384.0F, 254.0F, 432.0F, 254.0F, 384.0F, 67.0F,
            432.0F, 67.0F, 432.0F, 265.0F, 440.0F, 265.0F, 432.0F, 231.0F, 440.0F, 231.0F
        };
        float[] bottomVClip = {
            40.0F, 531.0F, 48.0F, 531.0F, 40.0F, 265.0F, 48.0F, 265.0F, 48.0F, 724.0F,
            96.0F, 724.0F, 48.0F, 265.0F, 96.0F, 265.0F, 96.0F, 724.0F, 144.0F, 724.0F,
            96.0F, 265.0F, 144.0F, 265.0F, 144.0F, 724.0F, 192.0F, 724.0F, 144.0F, 265.0F,
            192.0F, 265.0F, 192.0F, 442.0F, 240.0F, 442.0F, 192.0F, 265.0F, 240.0F, 265.0F,
            240.0F, 442.0F, 288.0F, 442.0F, 240.0F, 265.0F, 288.0F, 265.0F, 288.0F, 442.0F,
            336.0F, 442.0F, 288.0F, 198.0F, 336.0F, 198.0F, 336.0F, 442.0F, 384.0F, 442.0F,
            336.0F, 198.0F, 384.0F, 198.0F, 384.0F, 442.0F, 432.0F, 442.0F, 384.0F, 198.0F,
            432.0F, 198.0F, 432.0F, 442.0F, 440.0F, 442.0F, 432.0F, 198.0F, 440.0F, 198.0F
        };
        // Fixed slots in the shared texture array. The constructor reads them but does not check
        // them.
        topModel = ctx.textures[0x2c];
        bottomModel = ctx.textures[0x2d];
        groundModel = ctx.textures[0x2a];
        if (!Layout.smallScreen) {
            usesBoard = true;
            // A single tall region, 767 by 1536, whose second argument equals the texture height,
            // so the whole texture height is used.
            sprite = new SegmentPart(new TextureRegion(new TextureSize(767.0F, 1536.0F), 1536.0F));
            sprite.place(0.0F, Layout.screenWidth - 80.0F, Layout.screenHeight);
        } else {
            wallModel = ctx.textures[0x2b];
            TextureRegion region1 = new TextureRegion(new TextureSize(512.0F, 1024.0F), 1024.0F);
            TextureRegion region2 = new TextureRegion(new TextureSize(512.0F, 1024.0F), 1024.0F);
            // Two identical 512 by 1024 regions, handed to WrapSegment as a pair.
            layer = new WrapSegment(new SegmentPart(region1), new SegmentPart(region2));
            layer.placeSegment(0.0F, Layout.screenWidth - 80.0F, Layout.screenHeight);
        }
        // The used heights (305 and 724) are less than the texture heights (512 and 1024), so each
        // batch samples only part of its texture.
        TextureRegion topRegion = new TextureRegion(new TextureSize(512.0F, 512.0F), 305.0F);
        topTiles = new SpriteBatch(topVClip, topRegion);
        TextureRegion bottomRegion = new TextureRegion(new TextureSize(512.0F, 1024.0F), 724.0F);
        bottomTiles = new SpriteBatch(bottomVClip, bottomRegion);
    }
}
