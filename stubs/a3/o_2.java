// Stand-in for the consent SDK's activity holder (obfuscated a3.o_2).
package a3;

import android.content.Context;

public final class o_2
{
   public Context a;
}
