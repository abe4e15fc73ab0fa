/*
 * Shows a modal list of saved contests and records which one the user picked. The constructor
 * turns each SlugDescriptionPair into one row in list order, so a selected row index is also an
 * index into the caller's list. OK, Cancel and the window's close box each end in okayLogicHandler
 * or cancelLogicHandler. These set close and choice and then hide the dialog, which returns
 * control to the caller blocked in setVisible(true); the caller then reads choice and disposes the
 * dialog.
 */
package score.io;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;

import score.ui.GblPanel;
import score.ui.ScreenUtils;
import score.util.ScoreLoggerFactory;

/**
 * Modal dialog that lets the user choose one of the existing contests.
 */
public class ContestListDialog extends JDialog
{
    @SuppressWarnings("hiding")
    private static final Logger logger = ScoreLoggerFactory.make ();

    /**
     * Values stored in close; only the OK path sets CLOSE_OK.
     */
    public static final int CLOSE_CANCEL = 0;
    public static final int CLOSE_OK = 1;
    public int close;
    /**
     * Index of the chosen row, or -1 after Cancel, the close box, or OK with no row selected; read
     * it only after setVisible(true) returns.
     */
    public int choice;

    private JList listbox;

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    //BEGINCTOR
    public ContestListDialog(ArrayList <SlugDescriptionPair> slugList)
    {
        //since we are extending JDialog, call its constructor as first thing we do
        super ((Frame) null, "Choose Contest", true); //true means modal
        GblPanel content = new GblPanel ();

        // identify the widgets
        int row = 0;
        content.add (new JLabel ("     "), 0, row);

        row += 1;
        listbox = new JList <String> ();
        // Single selection means getSelectedIndex names at most one contest.
        listbox.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        listbox.setVisibleRowCount (10);
        listbox.setFixedCellWidth (300);
        JScrollPane scrollableListbox = new JScrollPane (listbox);
        content.add (scrollableListbox, 1, row);

        // Rows follow slugList order in the form [slug] : description, e.g. [spop_2024] : Spring
        // Open, so row i always matches slugList entry i.
        Vector <String> rows = new Vector <String> ();
        for (SlugDescriptionPair sd : slugList)
        {
            rows.add ("[" + sd.slug + "] : " + sd.description);
        }
        listbox.setListData (rows);

        row += 1;
        content.add (new JLabel (" "), 1, row);

        row += 1;
        GblPanel buttonsPanel = new GblPanel ("");
        var okButton = new JButton ("OK");
        okButton.addActionListener (new OkayButtonHandler ());
        okButton.setMnemonic ('O');

        buttonsPanel.add (okButton, 0, 0);
        buttonsPanel.add (new JLabel ("        "), 1, 0);

        var cancelButton = new JButton ("Cancel");
        cancelButton.addActionListener (new CancelButtonHandler ());
        cancelButton.setMnemonic ('C');

        buttonsPanel.add (cancelButton, 2, 0);
        content.add (buttonsPanel, 1, row);

        row += 1;
        content.add (new JLabel ("     "), 2, row);

        // add panel (w/widgets) to us
        setContentPane (content);

        // allow red 'X' to work
        addWindowListener (new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e)
                    {
                        // Without this, choice would keep its initial 0 when the box is closed,
                        // and a caller testing choice < 0 would open the first contest.
                        cancelLogicHandler ();
                    }
                });

        // pack and position
        pack ();
        // pack() above has already given the dialog its final size before it is positioned.
        Point p = ScreenUtils.locationFor (this);
        setLocation (p.x, p.y);
        okButton.requestFocus ();

    } //ENDCTOR
      //--------------------------------------------------------------------------
      // Button presses
      //--------------------------------------------------------------------------
    private class OkayButtonHandler implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            okayLogicHandler ();
        } //ENDMETHOD

    } //ENDCLASS

    private class CancelButtonHandler implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            cancelLogicHandler ();
        } //ENDMETHOD

    } //ENDCLASS

    protected void okayLogicHandler()
    {
        close = CLOSE_OK;
        // getSelectedIndex returns -1 when no row is selected, so OK with nothing selected acts
        // like Cancel for a caller testing choice < 0, even though close is CLOSE_OK.
        choice = listbox.getSelectedIndex ();
        this.setVisible (false);
    } //ENDMETHOD

    protected void cancelLogicHandler()
    {
        close = CLOSE_CANCEL;
        choice = -1;
        setVisible (false);
    } //ENDMETHOD

} //ENDCLASS
