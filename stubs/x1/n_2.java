// Stand-in for the consent SDK's WebView host (obfuscated x1.n_2).
package x1;

public final class n_2
{
}
