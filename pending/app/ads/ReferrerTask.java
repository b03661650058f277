/*
 * Abstract d_2 subclass typed to InterstitialAd, adding no members of its own.
 */
package app.ads;

import i4.d_2;

public abstract class ReferrerTask extends d_2<InterstitialAd> {
}
