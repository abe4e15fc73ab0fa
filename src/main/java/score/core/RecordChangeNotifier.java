/*
 * Keeps a list of record change listeners and calls each one's handleRecordChange in the order
 * they were added, unless notifications are suppressed.
 */
package score.core;

import java.util.ArrayList;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Record change notifyer.
 *
 */

public class RecordChangeNotifier {

    private static final Logger logger = ScoreLoggerFactory.make();

    private boolean notificationsSuppressed;
    private ArrayList<RecordChangeListener> list;

    public RecordChangeNotifier() {
        list = new ArrayList<RecordChangeListener>();
    }

    public void addListener(RecordChangeListener listener) {
        list.add(listener);
    }

    public void setNotification(boolean state) {
        // Despite the method's name, passing true turns notifications off and passing false turns
        // them back on.
        notificationsSuppressed = state;
    }

    public void notifyListeners() {
        if (!notificationsSuppressed) {
            for (RecordChangeListener listener : list) {
                listener.handleRecordChange();
            }
        }
    }

}
