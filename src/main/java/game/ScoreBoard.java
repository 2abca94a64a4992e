/*
 * A single static int shared by every caller, starting at 0 until something assigns it.
 */
package game;

/**
 * State of the score board, read when the game-over score button is pressed.
 */
public final class ScoreBoard
{
   public static int status;
}
