/*
 * Callback interface whose handleFieldChange method FieldChangeNotifier calls on each registered
 * listener when it notifies.
 */
package score.core;

public interface FieldChangeListener {

	public void handleFieldChange();
}
