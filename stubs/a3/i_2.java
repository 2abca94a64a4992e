// Stand-in for the consent SDK's ConsentForm (obfuscated a3.i_2): the fields the inlined form
// code sets and reads, filled for the app's root and the form data.
package a3;

import android.app.Application;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class i_2
{
   public Application a;
   public o_2 b;
   public l_2 d;
   public n_2 e;
   public Dialog f;
   public m_2 g;
   public final AtomicBoolean h = new AtomicBoolean();
   public final AtomicReference<h_2> i = new AtomicReference<>();
   public final AtomicReference<Object> j = new AtomicReference<>();
   public final AtomicReference<g_2> k = new AtomicReference<>();

   public i_2(c root, l_2 data)
   {
      a = (Application) root.context.getApplicationContext();
      b = new o_2();
      b.a = root.context;
      d = data;
      e = new n_2();
      e.j = new d0_2(b);
      e.k = new p_2(root, this);
   }
}
