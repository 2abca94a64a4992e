// Stand-in for the consent SDK's WebViewClient of the form (obfuscated w1.i_2).
package w1;

import android.webkit.WebViewClient;

public final class i_2 extends WebViewClient
{
   public i_2(a3.m_2 view)
   {
   }
}
