// Stand-in for the consent SDK's FormError (obfuscated bn0).
package com.google.android.gms.internal.ads;

public final class bn0
{
}
