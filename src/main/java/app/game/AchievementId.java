/*
 * Defines twenty achievement constants, each bound to a fixed int, and a separate ORDER array that
 * lists every constant exactly once in a sequence unrelated to declaration order. Code that walks
 * achievements in that sequence should use ORDER rather than values().
 */
package app.game;

public enum AchievementId {

    A_score1       ( 38 ),

    A_score2       ( 39 ),

    A_score3       ( 40 ),

    A_killArm      ( 28 ),

    A_killBody     ( 29 ),

    A_killHead     ( 32 ),

    A_pKillArm     ( 36 ),

    A_pKillBody    ( 37 ),

    A_cAvatarIce   ( 21 ),

    A_cAvatarStone ( 22 ),

    A_cAvatarFire  ( 20 ),

    A_desObsticle1 ( 23 ),

    A_desObsticle2 ( 24 ),

    A_earnShell1   ( 25 ),

    A_earnShell2   ( 26 ),

    A_notouchuntil900( 35 ),

    A_killTank     ( 34 ),

    A_killPlane    ( 33 ),

    A_killDart     ( 30 ),

    A_killByLaser  ( 31 );

    /**
     * Fixed ordering of all achievements.
     */
    public static final AchievementId ORDER[] = {
        A_cAvatarIce,
        A_killTank,
        A_score1,
        A_earnShell1,
        A_killArm,
        A_desObsticle1,
        A_killDart,
        A_notouchuntil900,
        A_killBody,
        A_earnShell2,
        A_score2,
        A_pKillArm,
        A_cAvatarStone,
        A_desObsticle2,
        A_pKillBody,
        A_killPlane,
        A_killHead,
        A_killByLaser,
        A_score3,
        A_cAvatarFire,
    };

    /**
     * Set once by the constructor. The twenty values are all distinct, so a value maps back to a
     * single constant.
     */
    public final int points;

    private AchievementId(int pPoints) {
        this.points = pPoints;
    }
}
