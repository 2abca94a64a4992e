// Stand-in for the consent SDK's main-thread handler (obfuscated a3.x_2).
package a3;

import android.os.Handler;
import android.os.Looper;

public final class x_2
{
   public static final Handler a = new Handler(Looper.getMainLooper());
}
