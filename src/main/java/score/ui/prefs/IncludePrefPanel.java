/*
 * Edits contest-level inclusion settings: which flight sequence types count, which penalties
 * apply, the ID number options, and extras shown on reports. Each checkbox has its own listener,
 * which flips the matching Main.contestPrefs value by reading the stored value rather than the
 * checkbox. refresh copies the stored values back into the boxes and enables the
 * freestyle-required option only when the prefs report it as relevant. The constructor only lays
 * out and wires the controls and doesn't call refresh, so the boxes show the stored values only
 * after refresh has run.
 */
package score.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.enums.Types;
import score.ui.GblPanel;
import score.util.ScoreLoggerFactory;

public class IncludePrefPanel extends BasePrefPanel {

    public IncludePrefPanel(PrefDialog parentDialog) {
        super("Include", parentDialog);
        // Flights to include
        addPacked(knownsCB, 0, 0, 2, 1);
        addPacked(unknownsCB, 0, 1, 2, 1);
        addPacked(freestyleCB, 0, 2, 2, 1);
        // Placed in column 1 with width 1, this box sits indented under the freestyle option it
        // depends on.
        addPacked(freeRequiredCB, 1, 3);
        // The blank labels in rows 4, 7 and 9 separate the groups.
        add(new JLabel("     "), 0, 4);
        // Penalties
        addPacked(breakCB, 0, 5, 2, 1);
        addPacked(boxCB, 0, 6, 2, 1);
        add(new JLabel("     "), 0, 7);
        // ID numbers
        GblPanel subPanel = new GblPanel();
        // The ID options form a two-column grid, with percentages and the missing-number warning
        // in column 0 and the two show-number options in column 1.
        subPanel.add(kfPercsCB, 0, 0);
        subPanel.add(imacWarnCB, 0, 1);
        subPanel.add(amaShowCB, 1, 0);
        subPanel.add(imacShowCB, 1, 1);
        add(subPanel, 0, 8, 2, 1);
        add(new JLabel("     "), 0, 9);
        // Various
        addPacked(showRunTimeCB, 0, 10, 2, 1);
        addPacked(showCommentsCB, 0, 11, 2, 1);
        addPacked(nestedReportsCB, 0, 12, 2, 1);
        // Handlers
        knownsCB.addActionListener(new KnownsHandler());
        unknownsCB.addActionListener(new UnknownsHandler());
        freestyleCB.addActionListener(new FreestyleHandler());
        freeRequiredCB.addActionListener(new FreeReqHandler());
        breakCB.addActionListener(new BreakHandler());
        boxCB.addActionListener(new BoxHandler());
        kfPercsCB.addActionListener(new KFPercsHandler());
        imacWarnCB.addActionListener(new ImacWarnHandler());
        amaShowCB.addActionListener(new AmaShowHandler());
        imacShowCB.addActionListener(new ImacShowHandler());
        showRunTimeCB.addActionListener(new ShowTimeHandler());
        showCommentsCB.addActionListener(new ShowCommentsHandler());
        nestedReportsCB.addActionListener(new NestedReportsHandler());
    }

    @Override
    protected void refresh() {
        // setSelected fires no ActionEvent, so filling the boxes here doesn't trigger the flip
        // handlers below.
        knownsCB.setSelected(Main.contestPrefs.getIncludeType(Types.KNOWN));
        unknownsCB.setSelected(Main.contestPrefs.getIncludeType(Types.UNKNOWN));
        freestyleCB.setSelected(Main.contestPrefs.getIncludeType(Types.FREESTYLE));
        // The box shows the raw stored flag even while it is disabled, so the choice is kept and
        // shows again once the option becomes relevant.
        freeRequiredCB.setSelected(Main.contestPrefs.getRawFreestyleRequired());
        breakCB.setSelected(Main.contestPrefs.getApplyBreakPenalties());
        boxCB.setSelected(Main.contestPrefs.getApplyBoxPenalties());
        kfPercsCB.setSelected(Main.contestPrefs.getShowPercentagesInHTML());
        imacWarnCB.setSelected(Main.contestPrefs.getSecondaryIdRequired());
        amaShowCB.setSelected(Main.contestPrefs.getShowPrimaryId());
        imacShowCB.setSelected(Main.contestPrefs.getShowSecondaryId());
        showRunTimeCB.setSelected(Main.contestPrefs.getShowElapsedTime());
        showCommentsCB.setSelected(Main.contestPrefs.getShowComments());
        nestedReportsCB.setSelected(Main.contestPrefs.getCreateNestedReports());
        // Enablers
        freeRequiredCB.setEnabled(Main.contestPrefs.getFreestyleRequiredIsRelevant());
    }

    // Handlers
    private class KFPercsHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The value is read with getShowPercentagesInHTML and written with
            // setShowKFPercentages; refresh reads the same getter for kfPercsCB.
            Main.contestPrefs.setShowKFPercentages(!Main.contestPrefs.getShowPercentagesInHTML());
            refreshAll();
        }
    }

    private class KnownsHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Each sequence type is flipped through its own Types key, so the three type boxes
            // change independently.
            Main.contestPrefs.setIncludeType(Types.KNOWN, !Main.contestPrefs.getIncludeType(Types.KNOWN));
            refreshAll();
        }
    }

    private class UnknownsHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setIncludeType(Types.UNKNOWN, !Main.contestPrefs.getIncludeType(Types.UNKNOWN));
            refreshAll();
        }
    }

    private class FreestyleHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setIncludeType(Types.FREESTYLE, !Main.contestPrefs.getIncludeType(Types.FREESTYLE));
            refreshAll();
        }
    }

    private class FreeReqHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // This flips the raw value, the same one refresh displays, whether or not the option
            // is relevant.
            Main.contestPrefs.setFreestyleRequired(!Main.contestPrefs.getRawFreestyleRequired());
            refreshAll();
        }
    }

    private class BreakHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setApplyBreakPenalties(!Main.contestPrefs.getApplyBreakPenalties());
            refreshAll();
        }
    }

    private class BoxHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setApplyBoxPenalties(!Main.contestPrefs.getApplyBoxPenalties());
            refreshAll();
        }
    }

    private class AmaShowHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setShowPrimaryId(!Main.contestPrefs.getShowPrimaryId());
            refreshAll();
        }
    }

    private class ImacWarnHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setSecondaryIdRequired(!Main.contestPrefs.getSecondaryIdRequired());
            refreshAll();
        }
    }

    private class ImacShowHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setShowSecondaryId(!Main.contestPrefs.getShowSecondaryId());
            refreshAll();
        }
    }

    private class ShowTimeHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Unlike the handlers above, no refreshAll follows; the clicked box already shows its
            // new state.
            Main.contestPrefs.setShowElapsedTime(!Main.contestPrefs.getShowElapsedTime());
        }
    }

    private class ShowCommentsHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.contestPrefs.setShowComments(!Main.contestPrefs.getShowComments());
        }
    }

    private class NestedReportsHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // FilePrefPanel's refresh reads this same flag for its nesting checkbox, so that box
            // shows the change only after it is refreshed.
            Main.contestPrefs.setCreatedNestedReports(!Main.contestPrefs.getCreateNestedReports());
        }
    }
    // Variables
    private static final Logger logger = ScoreLoggerFactory.make();
    private JCheckBox knownsCB = new JCheckBox("Known flight sequences (*)");
    private JCheckBox unknownsCB = new JCheckBox("Unknown flight sequences (*)");
    private JCheckBox freestyleCB = new JCheckBox("Freestyle flight sequences (*)");
    private JCheckBox freeRequiredCB = new JCheckBox("Freestyle flights are required (not separate event)");
    private JCheckBox breakCB = new JCheckBox("Sequence Break penalties [B] (*)");
    private JCheckBox boxCB = new JCheckBox("Out-of-box penalties [X] (*)");
    private JCheckBox imacWarnCB = new JCheckBox("Warn about missing IMAC number");
    private JCheckBox amaShowCB = new JCheckBox("Show AMA number on results");
    private JCheckBox imacShowCB = new JCheckBox("Show IMAC number on results");
    private JCheckBox showRunTimeCB = new JCheckBox("Show elapsed runtime on reports");
    private JCheckBox showCommentsCB = new JCheckBox("Show pilot comments on reports");
    private JCheckBox nestedReportsCB = new JCheckBox("Create HTML links from results to pilot reports");
    private JCheckBox kfPercsCB = new JCheckBox("Show K-Factored percentage scores");
}
