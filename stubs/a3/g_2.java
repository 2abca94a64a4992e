// Stand-in for the consent SDK's activity lifecycle watcher of a shown form (obfuscated a3.g_2).
package a3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class g_2 implements Application.ActivityLifecycleCallbacks
{
   public g_2(i_2 form, Activity activity)
   {
   }

   public void onActivityCreated(Activity activity, Bundle state) {}

   public void onActivityStarted(Activity activity) {}

   public void onActivityResumed(Activity activity) {}

   public void onActivityPaused(Activity activity) {}

   public void onActivityStopped(Activity activity) {}

   public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

   public void onActivityDestroyed(Activity activity) {}
}
