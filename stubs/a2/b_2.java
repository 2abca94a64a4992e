// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (obfuscated a2.b_2): A = loaded, z = failed.
package a2;

import q1.l_2;

public abstract class b_2
{
   public abstract void A(Object ad);

   public abstract void z(l_2 error);
}
