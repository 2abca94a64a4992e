// Stand-in for the consent SDK's pair of form load listeners (obfuscated a3.h_2).
package a3;

public final class h_2
{
   /** The success listener: the loaded form goes to it. */
   public final f3.c a;

   /**
    * The failure listener b is dropped and never called.
    */
   public h_2(f3.c a, f3.b_2 b)
   {
      this.a = a;
   }
}
