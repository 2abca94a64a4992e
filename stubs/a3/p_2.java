// Stand-in for the consent SDK's provider of the WebView host (obfuscated a3.p_2) of one form.
package a3;

public final class p_2
{
   private final c root;
   private final i_2 form;

   public p_2(c root, i_2 form)
   {
      this.root = root;
      this.form = form;
   }

   public x1.n_2 b()
   {
      return new x1.n_2(root, form);
   }
}
