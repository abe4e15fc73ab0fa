/*
 * Keeps a listbox of sequence records in step with the shared Main.sequences collection: it
 * rebuilds the list on both record and field change notifications, and passes a picked row back as
 * the collection's current index.
 */
package score.view.sequence;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseCollectionList;

class SequenceCollectionList
        extends _BaseCollectionList
{ protected SequenceCollectionList()
     { super("Sequences");
       Main.sequenceRecordChangeNotifier.addListener(this);
       Main.sequenceFieldChangeNotifier.addListener(this);
       // Called once here so the list is filled before any change notification arrives.
       handleRecordChange();
     }

  @Override /* RecordChangeListener */
  public void handleRecordChange() /* a.k.a. SequenceRecord M change */
     { rebuildListbox(Main.sequences); } 

  @Override /* FieldChangeListener */
  public void handleFieldChange() /* a.k.a. SequenceField M change */
     { rebuildListbox(Main.sequences); } 

  @Override /* _BaseCollectionList */
  protected void setCurrentRecord(int recordIndex)
     { Main.sequences.setCurrentIndex(recordIndex); }
     
  private static final Logger logger = ScoreLoggerFactory.make();
}
