package score.view.common;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;

import score.core.FieldChangeListener;
import score.core.RecordChangeListener;
import score.core._BaseCollection;
import score.ui.GblPanel;
import score.util.ScoreLoggerFactory;

/**
 * Provides a "listbox pane", which allows a user to scroll through records and activate one to edit it.
 * Should be linked in with a _BaseView for final user editing.
 *
 */
public abstract class _BaseCollectionList extends GblPanel
        implements RecordChangeListener, ListSelectionListener, FieldChangeListener {


    /**
     * Layout: the label in row 0, the list spanning two columns in row 1, and the count in row 2.
     */
    public _BaseCollectionList(String label) {
        // Record the scrollable list's label
        add(new JLabel(label), 0, 0);

        // create the list box, which holds all of the different entities, such as events
        list = new JList();
        // Single selection, so each selection event maps to exactly one record index.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(16);    //limits the preferred height of the list
        list.setFixedCellWidth(220);
        list.addListSelectionListener(this);

        scrollableList = new JScrollPane(list);
        add(scrollableList, 0, 1, 2, 1);

        // The placeholder text stays until the first rebuild.
        countLabel = new JLabel("? listed", JLabel.CENTER);
        addCentered(countLabel, 0, 2, 2, 1);
    }

    /**
     * Rebuild the entire listbox anew, given the collection passed in.
     * Any rebuild will also reset the highlighted item.
     * A great example, the user has inserted a new record, so we need to rebuild the
     * listbox and make sure the inserted record is shown and active.
     *
     * @param collection
     */
    protected void rebuildListbox(_BaseCollection collection) {
        Vector newListData = new Vector();

        int n = collection.size();
        for (int i = 0; i < n; i++)
            newListData.add(collection.get(i));

        // Handlers stay off while the data and selection are set in code. Otherwise
        // setSelectedIndex would call setCurrentRecord back into the collection.
        handlersEnabled = false;
        list.setListData(newListData);
        scrollableList.revalidate();
        scrollableList.repaint();
        int index = collection.getCurrentIndex();
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);

        handlersEnabled = true;

        StringBuilder sb = new StringBuilder();

        //to warn if the data is dirty, a "~" is placed in front.
        if (collection.isDirty())
            sb.append("~");

        // Twelve records with unsaved changes show "~12 listed".
        sb.append(n);
        sb.append(" listed");
        countLabel.setText(sb.toString());
    }

    /**
     * Place focus on the listbox
     */
    public void requestFocus() {
        list.requestFocus();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (handlersEnabled) {
            int newIndex = list.getSelectedIndex();
            // The index is -1 when the selection is cleared. That case is ignored.
            if (newIndex >= 0)
                setCurrentRecord(newIndex);
        }
    }

    // -------------------------------------------------------------
    // METHODS expected to be overridden
    // -------------------------------------------------------------
    protected abstract void setCurrentRecord(int index);


    public JList getListObject(){
        return list;
    }

    private static final Logger logger = ScoreLoggerFactory.make();

    // Scrollable list
    private JList list;
    private JScrollPane scrollableList;
    private JLabel countLabel;

    private boolean handlersEnabled = true;
}
