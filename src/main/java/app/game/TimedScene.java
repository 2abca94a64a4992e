package app.game;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ads.GameOverHandler;

import javax.microedition.khronos.opengles.GL10;

/**
 * TimedScene — abstract base class providing the per-frame
 * timing every scene needs:
 *
 * <ul>
 *   <li>{@link #elapsed} / {@link #getDelta()} — frame-time tracking</li>
 *   <li>{@link #paused} — pause flag</li>
 *   <li>{@link #getState()} — returns the scene's state code</li>
 *   <li>{@link #update()} — abstract per-tick advance</li>
 *   <li>{@link #draw(GL10)} — abstract per-frame draw</li>
 *   <li>{@link #tick()} — advances the clock and runs {@link #update()}</li>
 * </ul>
 */
public abstract class TimedScene {

    /** Handler for state-change messages. */
    public final Handler handler;

    public float rate;
    public long elapsed;

    public long accumulated;

    /** Elapsed time at the start of the previous tick. */
    public long previousElapsed;

    /** System time of the last tick. */
    public long startTime;

    public abstract int getState();

    /** Paused flag — {@link #tick()} does not advance time while true. */
    public boolean paused;

    /** True once the first {@link #tick()} has fired. */
    public boolean started = false;

    /** Per-tick state advance, run from {@link #tick()}. */
    public abstract void update();

    /**
     * Abstract per-frame draw hook.
     */
    public abstract void draw(GL10 gl);

    /**
     * Constructs a TimedScene and keeps the message handler.
     */
    public TimedScene(Context context, GameOverHandler handler) {
        context.getResources();
        this.handler = handler;
    }

    /**
     * Returns the elapsed time in ms, never negative.
     */
    public final long getElapsed() {
        // Clamped so callers dividing by it for frame indices never get a negative frame.
        return elapsed < 0 ? 0 : elapsed;
    }

    /**
     * Returns the time delta since the previous frame.
     */
    public final long getDelta() {
        long delta = elapsed - previousElapsed;
        return delta < 0 ? 0 : delta;
    }

    /**
     * Returns the current pause flag under the monitor.
     */
    public final boolean isPaused() {
        // The read is guarded by the same monitor as tick(), so another thread sees a consistent
        // flag but waits while a tick and its update() run.
        synchronized (this) { return paused; }
    }

    /**
     * Behaviour:
     * <ol>
     *   <li>First tick — initialises start time and counters.</li>
     *   <li>If not paused — snapshot the previous elapsed time,
     *   advance elapsed time, and run {@link #update()}.</li>
     * </ol>
     */
    public final void tick() {
        synchronized (this) {
            if (!started) {
                // The first tick starts the clock at the current time, so its own delta is near 0.
                startTime = System.currentTimeMillis();
                elapsed = 0;
                accumulated = 0;
                started = true;
            }
            // While paused, startTime is left unchanged, so the first tick after resuming adds the
            // whole paused span to elapsed and to the following delta.
            if (!paused) {
                // Snapshot before advancing, so getDelta() covers just this tick: previous 1000
                // ms, now 1016 ms gives 16.
                previousElapsed = elapsed;
                long now = System.currentTimeMillis();
                long delta = now - startTime;
                elapsed += delta;
                accumulated += delta;

                startTime = now;

                // update() runs inside the monitor, after elapsed is advanced, so it sees this
                // tick's getElapsed() and getDelta().
                update();
            }
        }
    }
}
