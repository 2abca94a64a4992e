// Stand-in for the consent SDK's OnConsentFormLoadFailureListener (obfuscated f3.b_2).
package f3;

import com.google.android.gms.internal.ads.bn0;

public interface b_2
{
   void b(bn0 error);
}
