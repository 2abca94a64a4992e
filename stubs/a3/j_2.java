// Stand-in for the consent SDK's form loader (obfuscated a3.j_2): b holds the form data, which
// never comes here, so no form is built; a would give the form module.
package a3;

import java.util.concurrent.atomic.AtomicReference;

public final class j_2
{
   public d0_2 a;
   public final AtomicReference<l_2> b = new AtomicReference<>();
}
