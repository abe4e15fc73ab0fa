package score.core;

/**
 * Base of the records kept in collections (Pilot, Flight, Sequence): a dirty flag, the field
 * change notifier of the record's kind, and an order for sorting.
 */
public abstract class _BaseObject implements Comparable<_BaseObject> {

	protected _BaseObject(FieldChangeNotifier fieldChangeNotifier) {
		this.fieldChangeNotifier = fieldChangeNotifier;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Tells the listeners of this kind of record that a field changed.
	 */
	public void notifyFieldChangeListeners() {
		fieldChangeNotifier.notifyListeners();
	}

	@Override
	public abstract int compareTo(_BaseObject other);

	private final FieldChangeNotifier fieldChangeNotifier;
	private boolean dirty;
}
