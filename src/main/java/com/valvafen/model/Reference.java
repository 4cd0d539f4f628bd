/*
 * Holds a key, a name and an index, and treats two references as equal when their keys match.
 */
package com.valvafen.model;

/**
 * 引用
 *
 */
public class Reference {
	private long key;
	private String name;
	private int index;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && (o instanceof Reference) && ((Reference) o).getKey() == key;
	}

	/**
	 * Folds the 64-bit key to an int the same way Long.hashCode does, which matches equals' use of
	 * key alone. For example, key 4294967297 XOR 1 gives 4294967296, which casts to 0.
	 */
	@Override
	public int hashCode() {
		return (int) (key ^ (key >>> 32));
	}
}
