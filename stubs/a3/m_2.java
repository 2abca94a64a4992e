// Stand-in for the consent SDK's form WebView (obfuscated a3.m_2); a() sends the page an event.
// No page runs under the host: a loaded page is reported at once, on the main thread.
package a3;

import android.os.Handler;
import android.webkit.WebView;

public final class m_2 extends WebView
{
   public final Handler mainThread;
   public final x1.n_2 host;

   public m_2(o_2 client, Handler handler, x1.n_2 host)
   {
      super(client.a);
      mainThread = handler;
      this.host = host;
   }

   /**
    * Empty here, so no event ever reaches the page.
    */
   public void a(String event, String args)
   {
   }

   @Override
   public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
   {
      super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
      mainThread.post(host::loaded);
   }
}
