/*
 * Groups a prime, a generator, an order and an IndexedBytes point into one CipherParameters value
 * that compares by its three numbers.
 */
package crypto.params;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

public class CurveParams
	implements
		CipherParameters
{
	private BigInteger prime;
	private BigInteger generator;
	private BigInteger order;
	private IndexedBytes point;

	/**
	 * Arguments come in the order generator, order, prime, point, which differs from the field
	 * order, so swapped BigIntegers still compile.
	 */
	public CurveParams(BigInteger generator, BigInteger order,
			BigInteger prime, IndexedBytes point) {
		this.prime = prime;
		this.generator = generator;
		this.order = order;
		this.point = point;
	}

	public BigInteger getPrime() {
		return prime;
	}

	public BigInteger getGenerator() {
		return generator;
	}

	public BigInteger getOrder() {
		return order;
	}

	public IndexedBytes getPoint() {
		return point;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CurveParams)) {
			return false;
		}

		CurveParams other = (CurveParams) o;
		// The point takes no part in equality or in hashCode, so instances that differ only in
		// point are equal. All three numbers must be non-null here.
		return other.getGenerator().equals(this.generator)
				&& other.getOrder().equals(this.order)
				&& other.getPrime().equals(this.prime);
	}

	@Override
	public int hashCode() {
		return getGenerator().hashCode() ^ getOrder().hashCode()
				^ getPrime().hashCode();
	}
}
