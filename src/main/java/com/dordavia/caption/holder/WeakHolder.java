/*
 * Holds a receiver weakly, so a holder never keeps its view alive. Subclasses call isSet before
 * every use of reference.get().
 */
package com.dordavia.caption.holder;

import java.lang.ref.WeakReference;

public class WeakHolder<V> {
	protected WeakReference<V> reference;
	
	public void set(V v) {
		reference = new WeakReference<V>(v);
	}
	
	public void clear() {
		reference.clear();
	}
	
	public boolean isSet() {
		if (reference.get() == null) {
			return false;
		}
		return true;
	}
}
