/*
 * Keeps a list of FieldChangeListener objects and calls each one in the order it was added, unless
 * notifications are turned off.
 */
package score.core;

import java.util.ArrayList;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

public class FieldChangeNotifier {

	public FieldChangeNotifier() {
	}

	public void addListener(FieldChangeListener listener) {
		// The list allows duplicates, so a listener added twice is called twice.
		list.add(listener);
	}
	
	public void setNotification(boolean state) {
		// Passing true suppresses notifications and passing false turns them back on; they start
		// out enabled.
		notificationsSuppressed = state;
	}

	public void notifyListeners() {
		// While suppressed, changes are not queued, so a notification skipped here is lost.
		if (notificationsSuppressed == false) {
			for (FieldChangeListener listener : list) {
				listener.handleFieldChange();
			}
		}
	}
	
	// Instance data
	private static final Logger logger = ScoreLoggerFactory.make();
	private boolean notificationsSuppressed;
	private ArrayList<FieldChangeListener> list = new ArrayList<FieldChangeListener>();
}
