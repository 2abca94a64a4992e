// Stand-in for the consent SDK's form WebView parts (obfuscated a3.n_2): j gives the client, k the host.
package a3;

public final class n_2
{
   public d0_2 j;
   public p_2 k;
}
