/*
 * A Map built on g_2 that offers entry, key and value views reading straight through to the map's
 * index-based storage. Each view keeps no data of its own: size is always c, and reads, writes and
 * removals go through j, n, m and l with an index, so changes through a view show up in the map at
 * once. The three views are built on first request and cached in h, i and j, so repeated calls
 * return the same object. Iteration walks indices from 0 up, and removal while iterating depends
 * on adjusting the index afterwards.
 */
package T;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class a_2<K, V> extends g_2<K, V> implements Map<K, V> {
	/**
	 * The three cache fields stay null until entrySet, keySet or values first runs, then hold that
	 * view for the life of the map.
	 */
	a_2<K, V>.a_3 h;
	a_2<K, V>.c_2 i;
	a_2<K, V>.e_2 j;

	public a_2() {
	}

	public a_2(int capacity) {
		super(capacity);
	}

	public a_2(g_2 map) {
		super(map);
	}

	/**
	 * Serves as both the iterator and the entry it yields: next returns this, so any entry read
	 * after a later next call reflects the new position. c records whether next has run since
	 * creation or since the last remove.
	 */
	final class d_2 implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
		boolean c;
		/**
		 * a is the last index when the iterator is made and b starts before index 0. With c of 3,
		 * a is 2, and next yields b of 0, 1 and 2 before hasNext turns false.
		 */
		int a = a_2.this.c - 1;
		int b = -1;

		@Override
		public boolean hasNext() {
			return b < a;
		}

		@Override
		public Map.Entry<K, V> next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			b++;
			c = true;
			return this;
		}

		@Override
		public void remove() {
			if (!c) {
				throw new IllegalStateException();
			}
			// After l(b), b steps back so the following next tests the same index again, and a
			// drops so the end bound matches one fewer entry.
			a_2.this.l(b);
			b--;
			a--;
			// Clearing c makes a second remove, or any entry access before the next call to next,
			// throw IllegalStateException.
			c = false;
		}

		@Override
		public K getKey() {
			if (!c) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return a_2.this.j(b);
		}

		@Override
		public V getValue() {
			if (!c) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return a_2.this.n(b);
		}

		@Override
		public V setValue(V object) {
			if (!c) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return a_2.this.m(b, object);
		}

		@Override
		public boolean equals(Object o) {
			if (!c) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			if (!(o instanceof Map.Entry)) {
				return false;
			}
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
			// Compares the other entry's key and value with those at the current index through
			// T.c_2.c, so equality is checked against live map content.
			return T.c_2.c(e.getKey(), a_2.this.j(b))
					&& T.c_2.c(e.getValue(), a_2.this.n(b));
		}

		@Override
		public int hashCode() {
			if (!c) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			final K key = a_2.this.j(b);
			final V value = a_2.this.n(b);
			// Follows the Map.Entry hash rule, XOR of key and value hashes with null counted as 0:
			// a key hashing to 5 with a null value gives 5.
			return (key == null ? 0 : key.hashCode()) ^
					(value == null ? 0 : value.hashCode());
		}

		@Override
		public String toString() {
			return getKey() + "=" + getValue();
		}
	}

	/**
	 * Key iterator: T.d_2 gets the size at creation, reads with j(index) and removes with
	 * l(index).
	 */
	final class b_2 extends T.d_2<K> {
		b_2() {
			super(a_2.this.c);
		}
		@Override
		protected K a(int index) {
			return a_2.this.j(index);
		}
		@Override
		protected void b(int index) {
			a_2.this.l(index);
		}
	}

	/**
	 * Value iterator, laid out like b_2 but reading with n(index).
	 */
	final class f_2 extends T.d_2<V> {
		f_2() {
			super(a_2.this.c);

		}
		@Override
		protected V a(int index) {
			return a_2.this.n(index);
		}
		@Override
		protected void b(int index) {
			a_2.this.l(index);
		}
	}

	/**
	 * Value view. add and addAll throw because a bare value has no key to store it under.
	 */
	final class e_2 implements Collection<V> {
		@Override
		public boolean add(V object) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection<? extends V> collection) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			a_2.this.clear();
		}

		@Override
		public boolean contains(Object object) {
			return a_2.this.i(object) >= 0;
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			for (Object object : collection) {
				if (!contains(object)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isEmpty() {
			return a_2.this.isEmpty();
		}

		@Override
		public Iterator<V> iterator() {
			return new f_2();
		}

		@Override
		public boolean remove(Object object) {
			// Only the first index i returns for the value is removed, even if other keys hold an
			// equal value.
			int index = a_2.this.i(object);
			if (index >= 0) {
				a_2.this.l(index);
				return true;
			}
			return false;
		}

		@Override
		public boolean removeAll(Collection<?> collection) {
			int n = a_2.this.c;
			boolean result = false;
			for (int i = 0; i < n; i++) {
				if (collection.contains(a_2.this.n(i))) {
					a_2.this.l(i);
					// Lowering i and n together makes the loop test index i again with a bound one
					// smaller, so no position is skipped after l(i).
					i--;
					n--;
					result = true;
				}
			}
			return result;
		}

		@Override
		public boolean retainAll(Collection<?> collection) {
			int n = a_2.this.c;
			boolean result = false;
			for (int i = 0; i < n; i++) {
				if (!collection.contains(a_2.this.n(i))) {
					a_2.this.l(i);
					i--;
					n--;
					result = true;
				}
			}
			return result;
		}

		@Override
		public int size() {
			return a_2.this.c;
		}

		@Override
		public Object[] toArray() {
			int n = a_2.this.c;
			Object[] result = new Object[n];
			for (int i = 0; i < n; i++) {
				result[i] = a_2.this.n(i);
			}
			return result;
		}

		@Override
		public <T> T[] toArray(T[] array) {
			return a_2.this.s(array, 1);
		}
	}

	/**
	 * Key view. containsAll, removeAll and retainAll delegate to the map's o, q and r.
	 */
	final class c_2 implements Set<K> {
		@Override
		public boolean add(K object) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection<? extends K> collection) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			a_2.this.clear();
		}

		@Override
		public boolean contains(Object object) {
			return a_2.this.containsKey(object);
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			return a_2.this.o(collection);
		}

		@Override
		public boolean equals(Object object) {
			return a_2.p(this, object);
		}

		@Override
		public int hashCode() {
			// Sums the key hashes, with null counted as 0, as the Set hash rule requires, so it
			// matches any other set holding the same keys.
			int result = 0;
			for (int i = a_2.this.c - 1; i >= 0; i--) {
				final K key = a_2.this.j(i);
				result += key == null ? 0 : key.hashCode();
			}
			return result;
		}

		@Override
		public boolean isEmpty() {
			return a_2.this.isEmpty();
		}

		@Override
		public Iterator<K> iterator() {
			return new b_2();
		}

		@Override
		public boolean remove(Object object) {
			int index = a_2.this.g(object);
			if (index >= 0) {
				a_2.this.l(index);
				return true;
			}
			return false;
		}

		@Override
		public boolean removeAll(Collection<?> collection) {
			return a_2.this.q(collection);
		}

		@Override
		public boolean retainAll(Collection<?> collection) {
			return a_2.this.r(collection);
		}

		@Override
		public int size() {
			return a_2.this.c;
		}

		@Override
		public Object[] toArray() {
			int n = a_2.this.c;
			Object[] result = new Object[n];
			for (int i = 0; i < n; i++) {
				result[i] = a_2.this.j(i);
			}
			return result;
		}

		@Override
		public <T> T[] toArray(T[] array) {
			return a_2.this.s(array, 0);
		}
	}

	/**
	 * Entry view. AbstractSet supplies contains, remove and the rest through iterator and size.
	 */
	final class a_3 extends AbstractSet<Map.Entry<K, V>> {
		@Override
		public Iterator<Map.Entry<K, V>> iterator() {
			return new d_2();
		}

		@Override
		public int size() {
			return a_2.this.c;
		}
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		// Built on the first call and stored in h. Later calls return the same view.
		a_3 es = h;
		if (es == null) {
			es = new a_3();
			h = es;
		}
		return es;
	}

	@Override
	public Set<K> keySet() {
		c_2 ks = i;
		if (ks == null) {
			ks = new c_2();
			i = ks;
		}
		return ks;
	}

	/**
	 * Shared Set equality test. A NullPointerException or ClassCastException from containsAll
	 * counts as unequal and is not rethrown.
	 */
	static <T> boolean p(Set<T> set, Object object) {
		if (set == object) {
			return true;
		}
		if (object instanceof Set) {
			Set<?> s = (Set<?>) object;
			try {
				if (set.size() == s.size() && set.containsAll(s)) {
					return true;
				}
			} catch (NullPointerException | ClassCastException ignored) {
			}
		}
		return false;
	}

	@Override
	public Collection<V> values() {
		e_2 vs = j;
		if (vs == null) {
			vs = new e_2();
			j = vs;
		}
		return vs;
	}

	/**
	 * Returns true on an empty collection, and false at the first element that is not a key.
	 */
	public boolean o(Collection<?> collection) {
		for (Object obj : collection) {
			if (!containsKey(obj)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		// Passes c the current size plus the incoming count before any put. Keys already present
		// make that sum larger than the final size.
		c(c + map.size());
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public boolean q(Collection<?> collection) {
		int startingSize = c;
		for (Object obj : collection) {
			remove(obj);
		}
		// Reports a change by comparing sizes, so elements that are not keys, or repeated
		// elements, add nothing to the result.
		return startingSize != c;
	}

	public boolean r(Collection<?> collection) {
		int startingSize = c;
		// Walks from the last index down, so calling l(index) never moves an entry that has not
		// yet been tested.
		for (int index = startingSize - 1; index >= 0; index--) {
			if (!collection.contains(j(index))) {
				l(index);
			}
		}
		return startingSize != c;
	}

	/**
	 * Copies the keys (offset 0) or the values (offset 1) into the given array,
	 * allocating a larger one if needed.
	 */
	<T> T[] s(T[] array, int offset) {
		int n = c;
		// Reuses the caller's array when it has room for all n elements. Otherwise it allocates
		// one of exactly n with the same component type.
		if (array.length < n) {
			@SuppressWarnings("unchecked") T[] newArray = (T[]) Array
					.newInstance(array.getClass().getComponentType(), n);
			array = newArray;
		}
		for (int index = 0; index < n; index++) {
			// b holds each index's pair at 2*index+offset, so index 3 with offset 1 reads b[7].
			array[index] = (T) b[(index << 1) + offset];
		}
		if (array.length > n) {
			// Marks the end with null when the array is longer than needed: with length 5 and n of
			// 3, array[3] becomes null.
			array[n] = null;
		}
		return array;
	}
}
