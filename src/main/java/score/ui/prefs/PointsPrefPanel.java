/*
 * Edits the points options: whether base points are calculated, whether they are scaled to 1000,
 * and whether bonus points are also calculated, with a RawPointsPanel for base and one for bonus
 * values. One shared handler copies all three checkbox states into Main.contestPrefs on any click
 * and then calls refreshAll. refresh sets selections and enabled states from the contestPrefs
 * relevance getters and then refreshes both sub-panels.
 */
package score.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;

public class PointsPrefPanel extends BasePrefPanel {

    public PointsPrefPanel(PrefDialog parentDialog) {
        super("Points", parentDialog);
        add(basePointsCB, 0, 0);
        add(baseScaledCB, 0, 1);
        add(basePanel, 0, 2);
        // The bonus controls sit in column 1; leaving row 1 empty there keeps the two panels side
        // by side in row 2.
        add(bonusPointsCB, 1, 0);
        add(bonusPanel, 1, 2);
        ActionListener al = new CbHandler();
        basePointsCB.addActionListener(al);
        baseScaledCB.addActionListener(al);
        bonusPointsCB.addActionListener(al);
    }

    @Override
    protected void refresh() {
        basePointsCB.setSelected(Main.contestPrefs.getPointsEnabled());
        baseScaledCB.setSelected(Main.contestPrefs.getPointsScaledTo1000());
        bonusPointsCB.setSelected(Main.contestPrefs.getRawBonusPointsEnabled());
        baseScaledCB.setEnabled(Main.contestPrefs.getPointsScaledIsRelevant());
        bonusPointsCB.setEnabled(Main.contestPrefs.getBonusPointsEnabledIsRelevant());
        basePanel.setEnabled(Main.contestPrefs.getBasePointsIsRelevant());
        bonusPanel.setEnabled(Main.contestPrefs.getBonusPointsIsRelevant());
        basePanel.refresh();
        bonusPanel.refresh();
    }

    // Handlers
    private class CbHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // All three states are written on every click, so a disabled box also writes back its
            // current selection, which refresh last set from the prefs.
            Main.contestPrefs.setPointsEnabled(basePointsCB.isSelected());
            Main.contestPrefs.setPointsScaledTo1000(baseScaledCB.isSelected());
            Main.contestPrefs.setBonusPointsEnabled(bonusPointsCB.isSelected());
            refreshAll();
        }
    }
    // Variables
    private static final Logger logger = ScoreLoggerFactory.make();
    private JCheckBox basePointsCB = new JCheckBox("Calculate (Base) points");
    private JCheckBox baseScaledCB = new JCheckBox("Points are scaled to 1000");
    private JCheckBox bonusPointsCB = new JCheckBox("Also calculate Bonus points");
    private RawPointsPanel basePanel = new RawPointsPanel(RawPointsPanel.Types.BASE);
    private RawPointsPanel bonusPanel = new RawPointsPanel(RawPointsPanel.Types.BONUS);
}
