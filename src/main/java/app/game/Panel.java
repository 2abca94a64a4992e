/*
 * Lays out a slide-in panel and starts its opening sequence. The constructor loads the panel and
 * button quads through the activity's frameTimer and works out fixed offsets from their sizes.
 * open() begins a new slide, or updates a slide already running.
 */
package app.game;

import android.app.Activity;

import app.config.Layout;

import com.mimerix.hadwxr.BELANinjaActivity;

public final class Panel {
    public int stage;
    public final GameScene scene;
    public final Activity activity;
    public boolean opening;
    public final TextureQuad panelSprite;
    public AchievementId listener;
    public final float closedY;
    public final TextureQuad buttonSprite;
    public final float baseY;
    public final float easing;
    public boolean visible;
    public float slideX;
    public float slideTarget;
    public TextureQuad icon;
    public final float leftPad;
    public final float iconPad;
    public final float panelCenterX;
    public final SpriteRegions context;
    public float scale;
    public final float slideDuration;
    public final float slideRate;
    public final float buttonWidth;

    public Panel(SpriteRegions ctx, Activity act, GameScene sc) {
        activity = act;
        scene = sc;
        context = ctx;
        panelSprite = ((BELANinjaActivity) act).frameTimer.loadQuad(context, 0xbc);
        buttonSprite = ((BELANinjaActivity) act).frameTimer.loadQuad(context, 0x17b);
        opening = false;
        baseY = Layout.screenHeight;
        // Resting y sits 1.875% of the screen height plus the panel height below the top. On an
        // 800-unit screen that is 800 - 15 - panel height.
        closedY = baseY - 0.01875F * baseY - panelSprite.height;
        easing = 0.3F;
        buttonWidth = buttonSprite.width;
        ParticleSheet tex = context.textures[20];
        panelCenterX = (panelSprite.width - (tex.cellWidth + buttonWidth)) / 2.0F;
        leftPad = (panelSprite.height - buttonSprite.height) / 2.0F;
        // This works out to (cellHeight - buttonHeight) / 2, the vertical offset of the texture-20
        // cell relative to the button.
        iconPad = leftPad - (panelSprite.height - tex.cellHeight) / 2.0F;
        slideDuration = 1000.0F;
        slideRate = 0.3F;
    }

    public void open(AchievementId achievementListener) {
        // A call during an opening only sets visible and stores the listener; it keeps the icon
        // and slide values. A fresh call loads the icon from the listener's points value and
        // resets slide, stage, scale and target, but leaves listener as it was.
        if (opening) {
            visible = true;
            listener = achievementListener;
        } else {
            opening = true;
            icon = ((BELANinjaActivity) activity).frameTimer.loadQuad(context, achievementListener.points);
            slideX = 0.0F;
            stage = 0;
            scale = 1.0F;
            slideTarget = baseY;
        }
    }
}
