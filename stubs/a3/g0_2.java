// Stand-in for the consent SDK's form error (obfuscated a3.g0_2); a() reports it to the log.
package a3;

import android.util.Log;

public final class g0_2
{
   private final String message;

   /**
    * The code is dropped; only the message is kept and logged.
    */
   public g0_2(String message, int code)
   {
      this.message = message;
   }

   public void a()
   {
      Log.w("UserMessagingPlatform", message);
   }
}
