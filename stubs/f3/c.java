// Stand-in for the consent SDK's OnConsentFormLoadSuccessListener (obfuscated f3.c).
package f3;

public interface c
{
   void a(a3.i_2 form);
}
