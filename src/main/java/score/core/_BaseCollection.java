package score.core;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The records of one kind, in order, with a current record. Adding, removing, sorting and moving
 * the current record tell the record change listeners of this kind, so list boxes and views
 * rebuild. A record that is added becomes the current one.
 */
@SuppressWarnings("serial")
public abstract class _BaseCollection<T extends _BaseObject> extends ArrayList<T> {

	protected _BaseCollection(RecordChangeNotifier recordChangeNotifier) {
		this.recordChangeNotifier = recordChangeNotifier;
	}

	@Override
	public boolean add(T record) {
		super.add(record);
		currentIndex = size() - 1;
		dirty = true;
		notifyRecordChangeListeners();
		return true;
	}

	@Override
	public T remove(int index) {
		T record = super.remove(index);
		// The current record stays current when another one goes; when it goes itself, the one
		// that took its place (or the new last one) becomes current.
		if (index < currentIndex || currentIndex >= size()) {
			currentIndex--;
		}
		dirty = true;
		notifyRecordChangeListeners();
		return record;
	}

	public void removeCurrent() {
		if (currentIndex >= 0 && currentIndex < size()) {
			remove(currentIndex);
		}
	}

	/**
	 * Returns -1 when there is no current record.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * An index outside the collection leaves no current record.
	 */
	public void setCurrentIndex(int index) {
		currentIndex = (index >= 0 && index < size()) ? index : -1;
		notifyRecordChangeListeners();
	}

	/**
	 * Returns null when there is no current record.
	 */
	public T getCurrentRecord() {
		return (currentIndex >= 0 && currentIndex < size()) ? get(currentIndex) : null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Sets the flag of the collection and of every record in it.
	 */
	public void setDirtyRecursively(boolean dirty) {
		this.dirty = dirty;
		for (T record : this) {
			record.setDirty(dirty);
		}
	}

	/**
	 * Sorts by the records' own order; the current record stays current.
	 */
	public void sort() {
		T current = getCurrentRecord();
		Collections.sort(this);
		currentIndex = (current == null) ? -1 : indexOf(current);
		notifyRecordChangeListeners();
	}

	protected void notifyRecordChangeListeners() {
		recordChangeNotifier.notifyListeners();
	}

	private final RecordChangeNotifier recordChangeNotifier;
	private int currentIndex = -1;
	private boolean dirty;
}
