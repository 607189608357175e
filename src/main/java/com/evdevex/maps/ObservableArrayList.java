package com.evdevex.maps;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Only the mutators overridden here raise notifications. Each one updates the list first and then
 * notifies, so listeners always see the new contents.
 */
public class ObservableArrayList<E> extends ArrayList<E> {
	public interface OnCollectionChangedListener {
	  	 void onAddIndex(int location, Object obj);
	  	 void onAddObject(Object object);
	  	 void onRemoveIndex(int location, Object object);
	  	 void onRemoveObject(Object object);
	  	 void onClearList();
	  	 void onAddAll(int location);
	  	 void onSetObject(int location,Object object);
	}
	public interface CollectionChangedListener {
		void CollectionChanged(Object sender);
	}
	SfMaps maps;

	/**
	 * Adds the specified OnCollectionChangedListener.
	 *
	 * @param listener the OnCollectionChangedListener
	 */
	public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
		// The listener list is created on first registration. It stays null until then, which is
		// why every notify loop checks for null.
		if (onCollectionChangedListener == null) {
			onCollectionChangedListener = new ArrayList<OnCollectionChangedListener>();
		}
		// Duplicates are rejected by equals, so registering the same listener twice still yields
		// one callback per change.
		if (!onCollectionChangedListener.contains(listener)) {
			onCollectionChangedListener.add(listener);
		}
	}
	private ArrayList<OnCollectionChangedListener> onCollectionChangedListener;
	/**
	 * Inserts the specified object into this array list at the specified
	 * location. The object is inserted before any previous element at the
	 * specified location. If the location is equal to the size of this array
	 * list, the object is added at the end.
	 *
	 * @param location the index at which to insert the object.
	 * @param object   the object to add.
	 * @throws IndexOutOfBoundsException when {@code location < 0 || location > size()}
	 */
	@Override
	public void add(int location, E object) {
		super.add(location, object);
		// The CollectionChangedListener is called before any OnCollectionChangedListener.
		CollectionChanged(object);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onAddIndex(location, object);
		}
	}
	/**
	 * Replaces the element at the specified location in this ArrayList with the specified object.
	 *
	 * @param index  the index at which to put the specified object.
	 * @param object the object to add.
	 * @return the previous element at the index.
	 * @throws IndexOutOfBoundsException when {@code location < 0 || location >= size()}
	 */
	@Override
	public E set(int index, E object) {
		// Replacing an element calls only onSetObject; CollectionChanged is not raised.
		E previous = super.set(index, object);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onSetObject(index, object);
		}
		return previous;
	}
	/**
	 * added the specified object into this  ObservableArrayList.
	 *
	 * @param object the object to add.
	 * @return always true.
	 */
	@Override
	public boolean add(E object) {
		super.add(object);
		CollectionChanged(object);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onAddObject(object);
		}
		return true;
	}
	/**
	 * Adds the objects in the specified collection to this ArrayList.
	 *
	 * @param collection the collection of objects.
	 * @return always {@code true}.
	 */
	@Override
	public boolean addAll(Collection<? extends E> collection) {
		// Listeners get -1 instead of an index. They are notified and true is returned even when
		// the collection was empty.
		super.addAll(collection);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onAddAll(-1);
		}
		return true;
	}
	/**
	 * Removes all elements from this ArrayList, leaving it empty.
	 *
	 */
	@Override
	public void clear() {
		super.clear();
		// The list itself is passed as the sender rather than an element.
		CollectionChanged(this);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onClearList();
		}
	}
	/**
	 * Removes the object at the specified location from this ArrayList.
	 *
	 * @param location the index of the object to remove.
	 * @return the removed object.
	 * @throws IndexOutOfBoundsException when {@code location < 0 || location >= size()}
	 */
	@Override
	public E remove(int location) {
		// CollectionChanged is not raised here. Listeners get the index the item held before it
		// was removed.
		E removedItem = super.remove(location);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onRemoveIndex(location, removedItem);
		}
		return removedItem;
	}
	/**
	 * Removes the first occurrence of the specified object from this ArrayList.
	 * @param object the object to remove.
	 * @return true if the object was removed, false otherwise.
	 */
	@Override
	public boolean remove(Object object) {
		// Both kinds of listener are notified even when the object was not found and result is
		// false.
		boolean result = super.remove(object);
		CollectionChanged(object);
		if (onCollectionChangedListener != null) {
			for (OnCollectionChangedListener listener : onCollectionChangedListener)
				listener.onRemoveObject(object);
		}
		return result;
	}
	/**
	 * Holds a single listener: setting a new one replaces the old, and null turns notification
	 * off.
	 */
	CollectionChangedListener collectionChangedListener;
	public void setCollectionChangedListener(CollectionChangedListener val) {
		collectionChangedListener = val;
	}
	void CollectionChanged(Object sender) {
		if (collectionChangedListener != null) {
			collectionChangedListener.CollectionChanged(sender);
		}
	}
}
