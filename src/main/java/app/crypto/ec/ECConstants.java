/*
 * Shared BigInteger constants for elliptic-curve code, such as the characteristic check.
 */
package app.crypto.ec;

import java.math.BigInteger;

public interface ECConstants {
  BigInteger ZERO = BigInteger.valueOf(0);
  BigInteger ONE = BigInteger.valueOf(1);
  BigInteger TWO = BigInteger.valueOf(2);
  BigInteger THREE = BigInteger.valueOf(3);
  BigInteger FOUR = BigInteger.valueOf(4);
  BigInteger EIGHT = BigInteger.valueOf(8);
}
