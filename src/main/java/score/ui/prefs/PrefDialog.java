/*
 * Shows a modal preferences dialog with one tab per preference panel and OK, Cancel and Apply
 * buttons beneath. Each panel is built when the dialog is created and is given the dialog itself.
 * refreshAll asks every panel to reload its fields from the current preferences, then packs. A
 * single CloseHandler serves all three buttons: Cancel rereads the stored contest preferences into
 * Main.contestPrefs, OK and Apply call Main.saveAll, and only Apply leaves the dialog open.
 */
package score.ui.prefs;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;

import score.Main;
import score.io.ContestPrefsReader;
import score.ui.Gbc;
import score.ui.GblPanel;
import score.ui.MainWindow;
import score.util.ScoreLoggerFactory;

/**
 * Presents the preferences dialog to the user.
 *
 */
public class PrefDialog extends JDialog {

   public PrefDialog() {
      super(MainWindow.singleton, "Preferences", true);
      ActionListener lsnr = new CloseHandler();

      JTabbedPane jtp = new JTabbedPane();
      // panels is already filled here, since field initializers run before the constructor body;
      // each tab title comes from the panel's getLabel.
      for (BasePrefPanel panel : panels) {
         jtp.add(panel, panel.getLabel());
      }

      Gbc gbc = new Gbc();

      // Grid rows: the tabs span all three columns at row 0, a blank spacer sits at row 1, the
      // buttons at row 2, another spacer at row 3 and the restart note at row 4.
      gbc.gridwidth = 3;
      GblPanel panel = new GblPanel();
      panel.add(jtp, gbc);

      panel.add(new JLabel(" "), 0, 1);

      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.NONE;

      gbc.anchor = GridBagConstraints.CENTER;
      gbc.position(0, 2);
      panel.add(okButton, gbc);

      gbc.position(1, 2);
      gbc.anchor = GridBagConstraints.LINE_END;
      panel.add(cancelButton, gbc);

      gbc.position(2, 2);
      panel.add(applyButton, gbc);

      gbc.gridwidth = 3;
      gbc.position(0, 3);
      panel.add(new JLabel(" "), gbc);

      gbc.position(0, 4);
      gbc.anchor = GridBagConstraints.CENTER;
      panel.add(changeMessage, gbc);

      cancelButton.addActionListener(lsnr);
      okButton.addActionListener(lsnr);
      applyButton.addActionListener(lsnr);

      Container content = getContentPane();
      content.setLayout(new FlowLayout());
      content.add(panel);

      setContentPane(content);

      // Fills every field and sizes the dialog before it is shown; setVisible on a modal dialog
      // does not return until the dialog closes, so this cannot come after it.
      refreshAll();

      setLocationRelativeTo(MainWindow.singleton);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setVisible(true);
   }

   /**
    * Refresh all panels and repack.
    */
   public void refreshAll() {
      for (BasePrefPanel panel : panels) {
         panel.refresh();
      }
      pack();
   }

   // private attributes
   private static final Logger logger = ScoreLoggerFactory.make();

   private JButton applyButton = new JButton("Apply");
   private JButton okButton = new JButton("OK");
   private JButton cancelButton = new JButton("Cancel");
   private JLabel changeMessage = new JLabel("(*) = Some options require restarting the program to fully take effect");

   private BasePrefPanel[] panels = new BasePrefPanel[] {
       new BasicsPrefPanel(this),
       new FilePrefPanel(this),
       new CalculationsPrefPanel(this),
       new IncludePrefPanel(this),
       new PointsPrefPanel(this),
       new ResetPanel(this) };

   /**
    * Handles clicking on the OK, Cancel or Apply button; OK and Cancel also
    * close the dialog
    */
   private class CloseHandler implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // The buttons keep their default action command, which is their label text, so these
         // comparisons must match the labels given to the JButtons.
         if ("Cancel".equals(e.getActionCommand())) {
            // cancel was selected,
            // so reload the stored contest preferences
            Main.contestPrefs = new ContestPrefsReader().read();
         } else {
            Main.saveAll();
         }
         // ok or cancel were selected,
         // so dispose of dialog except
         // if it was apply, we don't dispose
         if (!"Apply".equals(e.getActionCommand())) {
            PrefDialog.this.dispose();
         }
      }
   }

}
