// Stand-in for the consent SDK's ConsentInformation (obfuscated a3.h0_2); a() = reset.
package a3;

public final class h0_2
{
   public final c a;

   public h0_2(c a)
   {
      this.a = a;
   }

   public void a()
   {
      a.b.edit().remove("consent_status").commit();
   }
}
