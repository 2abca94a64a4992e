// Stand-in for the consent SDK's WebView host of one form (obfuscated x1.n_2): it reports the
// loaded page to the form's load listener and takes the user's answer in place of the page's two
// buttons, as the SDK does when its form closes.
package x1;

import app.consent.ConsentFlow;

public final class n_2
{
   private final a3.c root;
   private final a3.i_2 form;

   public n_2(a3.c root, a3.i_2 form)
   {
      this.root = root;
      this.form = form;
   }

   public void loaded()
   {
      form.i.get().a.a(form);
   }

   /** Consent or refusal: the IAB TCF purposes and status 3 (obtained), then the form closes. */
   public void answer(boolean consent)
   {
      // Stores only these two keys; the real form also writes IABTCF_TCString and others.
      root.b.edit().putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000")
         .putInt("consent_status", 3).commit();
      form.f.dismiss();
      ((ConsentFlow) form.j.get()).handleConsent();
   }
}
