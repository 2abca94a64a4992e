package app.game;

import java.util.Random;

public final class ParticleParams {
    public final Random random;
    public float dx;
    public float dy;
    public float x;
    public float y;
    public float targetX;
    public float targetY;

    public ParticleParams(GameScene game) {
        random = game.random;
    }

    /**
     * dx in [0, 0.4) and dy = sqrt(0.16 - dx²) give a vector of length 0.4 with random signs. x
     * falls in [0, 100), and y in [120, 300).
     */
    public void randomize() {
        dx = random.nextFloat() * 0.4F;
        dy = (float)Math.sqrt(0.16000001F - dx * dx);
        if (random.nextBoolean()) {
            dx = -dx;
        }

        if (random.nextBoolean()) {
            dy = -dy;
        }

        x = random.nextInt(100);
        y = (int) (random.nextFloat() * (300.0F - 120)) + 120;
    }
}
