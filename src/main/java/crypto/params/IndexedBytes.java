/*
 * Pairs a byte array with a count and a tag, copying the array on the way in and on the way out so
 * neither side sees the other's changes.
 */
package crypto.params;

public class IndexedBytes
{
	private byte[] bytes;
	private int count;
	private int tag;

	public IndexedBytes(byte[] bytes, int count) {
		this(bytes, count, -1);
	}

	public IndexedBytes(byte[] bytes, int count, int tag) {
		this.bytes = org.bouncycastle.util.Arrays.clone(bytes);
		this.count = count;
		this.tag = tag;
	}

	public int getCount() {
		return count;
	}

	public byte[] getBytes() {
		return org.bouncycastle.util.Arrays.clone(bytes);
	}

	/**
	 * Equality and hashCode use only the count and the byte contents; the tag, which defaults to
	 * -1, is ignored.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IndexedBytes)) {
			return false;
		}

		IndexedBytes other = (IndexedBytes) o;
		if (other.count != this.count) {
			return false;
		}

		return org.bouncycastle.util.Arrays.areEqual(this.bytes, other.bytes);
	}

	public int hashCode() {
		return this.count ^ org.bouncycastle.util.Arrays.hashCode(this.bytes);
	}
}
