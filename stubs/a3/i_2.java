// Stand-in for the consent SDK's ConsentForm (obfuscated a3.i_2): the fields the inlined form
// code sets and reads.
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
}
