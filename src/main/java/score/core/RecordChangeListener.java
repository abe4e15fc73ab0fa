package score.core;

/**
 * Rcord change listener interface.
 *
 */

public interface RecordChangeListener {
    /**
     * Called once per registered listener by RecordChangeNotifier.notifyListeners, unless
     * notifications are suppressed.
     */
    public void handleRecordChange();
}
