// Stand-in for the consent SDK's form module (obfuscated m3.a): k = the SDK root, l = form data.
package m3;

public final class a
{
   public Object k;
   public a3.l_2 l;
}
