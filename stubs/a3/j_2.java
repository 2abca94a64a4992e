// Stand-in for the consent SDK's form loader (obfuscated a3.j_2): b holds the form data, a blank
// page; a gives the form module.
package a3;

import java.util.concurrent.atomic.AtomicReference;

public final class j_2
{
   public d0_2 a;
   public final AtomicReference<l_2> b = new AtomicReference<>();

   public j_2(c root)
   {
      m3.a module = new m3.a();
      module.k = root;
      a = new d0_2(module);
      l_2 page = new l_2();
      page.b = "<html><body></body></html>";
      b.set(page);
   }
}
