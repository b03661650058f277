/*
 * Pairs a copied byte array with an index. Two instances are equal when both index and byte
 * contents match, and hashCode XORs those same two.
 */
package crypto.params;

public class KeyedBytes
{
	private byte[] bytes;
	private int index;

	public KeyedBytes(byte[] bytes, int index) {
		this.bytes = org.bouncycastle.util.Arrays.clone(bytes);
		this.index = index;
	}

	public boolean equals(Object o) {
		if (!(o instanceof KeyedBytes)) {
			return false;
		}

		KeyedBytes other = (KeyedBytes) o;
		if (other.index != this.index) {
			return false;
		}

		return org.bouncycastle.util.Arrays.areEqual(this.bytes, other.bytes);
	}

	public int hashCode() {
		return this.index ^ org.bouncycastle.util.Arrays.hashCode(this.bytes);
	}

}
