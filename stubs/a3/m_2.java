// Stand-in for the consent SDK's form WebView (obfuscated a3.m_2); a() sends the page an event.
package a3;

import android.os.Handler;
import android.webkit.WebView;

public final class m_2 extends WebView
{
   public m_2(o_2 client, Handler handler, x1.n_2 host)
   {
      super(client.a);
   }

   public void a(String event, String args)
   {
   }
}
