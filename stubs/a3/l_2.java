// Stand-in for the consent SDK's form data (obfuscated a3.l_2): a = base URL, b = HTML.
package a3;

public final class l_2
{
   public String a;
   public String b;
}
