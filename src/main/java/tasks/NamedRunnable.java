/*
 * The constructor keeps neither its name nor its two ints, and run returns at once, so an instance
 * carries no state.
 */
package tasks;

/**
 * A start-up task run on the UI thread in onCreate; nothing in the game reads what it does, so it
 * does nothing.
 */
public final class NamedRunnable implements Runnable
{
   public NamedRunnable(String name, int first, int second)
   {
   }

   @Override
   public void run()
   {
   }
}
