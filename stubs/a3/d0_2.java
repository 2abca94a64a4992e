// Stand-in for the consent SDK's lazy provider (obfuscated a3.d0_2): b() gives the object.
package a3;

public final class d0_2
{
   public final Object a;

   public d0_2(Object a)
   {
      this.a = a;
   }

   public Object b()
   {
      return a;
   }
}
