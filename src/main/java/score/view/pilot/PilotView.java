/*
 * Provides the Swing screen for viewing, editing, creating, importing and deleting pilot records
 * held in Main.pilots. The constructor lays out a pilot list, a two-column detail form and a
 * button row, then subscribes to pilot record changes. loadObjectToScreen and saveScreenToObject
 * copy fields between the current Pilot and the controls, and postLoadOnRecordChange enables or
 * disables controls to match it. Focus listeners warn about duplicate primary IDs, shared radio
 * channels and overfull divisions. Button handlers change Main.pilots and Main.flights together,
 * so that flight records keep pointing at valid pilot IDs.
 */
package score.view.pilot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.core.PilotCollection;
import score.enums.Divisions;
import score.io.MergeMetrics;
import score.io.PilotsReader;
import score.ui.DivisionPanel;
import score.ui.EnumPanel;
import score.ui.GblPanel;
import score.ui.InputField;
import score.ui.MainWindow;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseView;

/** View for setting up pilots */

public class PilotView extends _BaseView {
  
  /**
   * Passed to the base view's constructor as the screen title.
   */
  public static final String TITLE = "Set Up Pilots";
  
  /** Normal ctor */
  public PilotView() {
    super(TITLE);
    add(new JLabel("     "), 2, 3);  // horizontal 'handle'
    addPacked(listPanel, 1, 3, 1, 3);
    add(buildOverallDetail(), 3, 3);
    add(new JLabel(" "), 2, 4);       // vertical 'handle'
    add(buildButtonPanel(), 3, 5);
    // Subscribes before the first load, so that later record changes from other views also refresh
    // this screen.
    Main.pilotRecordChangeNotifier.addListener(this);
    // Fills the form from the current record at construction instead of waiting for the first
    // change notification.
    handleRecordChange();
  }
  
  private GblPanel buildOverallDetail() {
    GblPanel panel = new GblPanel();                                  // empty border
    // The left form sits in column 1, padding in column 2 and the division and frequency controls
    // in column 3, all on row 0.
    panel.addPacked(buildLeftDetail(), 1, 0);
    panel.add(new JLabel("   "), 2, 0);  // horizontal padding
    panel.addPacked(buildRightDetail(), 3, 0);
    register(panel);
    return panel;
  }

  private GblPanel buildLeftDetail() {
    GblPanel panel = new GblPanel();
    String orgName;
    // Starts at -1 so that the first ++vert places the primary ID row at row 0. Each later ++vert
    // moves to the next grid row.
    int vert = -1;
    // Primary ID
    orgName = Main.contestPrefs.getPrimaryOrgName();
    if (orgName != null && orgName.length() > 0) {
      // When no primary organisation name is configured, the label keeps its default text "Primary
      // ID # ".
      primaryIdLabel.setText(orgName + " # ");
    }
    panel.add(primaryIdReqFlag, 0, ++vert);
    panel.add(primaryIdLabel, 1, vert);
    panel.add(primaryIdInput, 2, vert);
    // Duplicate IDs are checked only when the field loses focus, not on each keystroke.
    primaryIdInput.addFocusListener(new IdChecker());
    panel.add(primaryIdChangeButton, 3, vert);
    // The Change button is the only way to alter the primary ID once postLoadOnRecordChange has
    // disabled the input field because flights exist.
    primaryIdChangeButton.addActionListener(new ChangeButtonHandler());
    // Secondary ID
    orgName = Main.contestPrefs.getSecondaryOrgName();
    // The row index moves forward even when no secondary organisation is configured, so that row
    // stays empty and later rows keep fixed positions.
    ++vert;
    if (orgName != null && orgName.length() > 0) {
      secondaryIdLabel.setText(orgName + " # ");
      // The required marker for the secondary ID appears only when the preferences say it is
      // required. The primary ID and name markers are always shown.
      if (Main.contestPrefs.getSecondaryIdRequired()) {
        panel.add(secondaryIdReqFlag, 0, vert);
      }
      panel.add(secondaryIdLabel, 1, vert);
      panel.add(secondaryIdInput, 2, vert);
    }
    // Name
    panel.add(new JLabel(" "), 2, ++vert);  // vertical 'handle'
    panel.add(nameReqFlag, 0, ++vert);
    nameLabel.setDisplayedMnemonic('N');
    panel.add(nameLabel, 1, vert);
    nameInput.setFocusAccelerator('N');
    // The trailing 2, 1 make the field span two columns, which lines it up under the ID input and
    // the Change button.
    panel.add(nameInput, 2, vert, 2, 1);
    // Address
    panel.add(addressLabel, 1, ++vert);
    panel.add(address1Input, 2, vert, 2, 1);
    panel.add(address2Input, 2, ++vert, 2, 1);
    // Airplane
    panel.add(new JLabel(" "), 2, ++vert);  // vertical 'handle'
    panel.add(airplaneLabel, 1, ++vert);
    panel.add(airplaneInput, 2, vert, 2, 1);
    // Missing Pilot/Panel
    panel.add(new JLabel(" "), 1, ++vert);
    panel.add(mppCheckBox, 2, vert, 2, 1);
    // Comment
    panel.add(new JLabel(" "), 2, ++vert);  // vertical 'handle'
    panel.add(commentsLabel, 1, ++vert);
    // Word wrapping inside the scroll pane keeps long comments from making the form wider.
    commentsInput.setLineWrap(true);
    commentsInput.setWrapStyleWord(true);
    panel.add(scrollableCommentsInput, 2, vert, 2, 1);
    // Other options
    panel.add(new JLabel(" "), 2, ++vert);  // vertical 'handle'
    panel.add(preRegisterCheckBox, 1, ++vert, 3, 1);
    panel.add(freestyleCheckBox,   1, ++vert, 3, 1);
    return panel;
  }
  
  private GblPanel buildRightDetail() {
    GblPanel panel = new GblPanel();
    panel.addFill(divisionPanel, 0, 0);
    panel.add(new JLabel(" "), 0, 1);  // vertical 'handle'
    panel.add(freqPanel, 0, 2);
    freqPanel.freqInput.addFocusListener(new FrequencyChecker());
    // The division count check runs when focus leaves the division panel, after the user has had a
    // chance to change the selection.
    divisionPanel.addFocusListener(new MaxPilotCountChecker());
    return panel;
  }
  
  private GblPanel buildButtonPanel() {
    // Unlike the detail panels, this panel is built with a string argument to the GblPanel
    // constructor.
    GblPanel panel = new GblPanel("");
    String spacer = "     ";
    panel.add(new JLabel(spacer), 0, 0);
    panel.add(createButton, 1, 1);
    panel.add(new JLabel(spacer), 2, 1);
    panel.add(importButton, 3, 1);
    panel.add(new JLabel(spacer), 4, 1);
    panel.add(deleteButton, 5, 1);
    // This spacer sits one row below the buttons and one column to the right, so it pads the
    // bottom-right corner of the button row.
    panel.add(new JLabel(spacer), 6, 2);  // horizontal 'handle'
    // mnemonics
    createButton.setMnemonic('C');
    importButton.setMnemonic('I');
    deleteButton.setMnemonic('D');
    // listeners
    createButton.addActionListener(new CreateButtonHandler());
    importButton.addActionListener(new ImportButtonHandler());
    deleteButton.addActionListener(new DeleteButtonHandler());
    return panel;
  }
  
  private class IdChecker implements FocusListener {
    public void focusGained(FocusEvent e) {
      // no op
    }
    public void focusLost(FocusEvent e) {
      // findDuplicate ignores the current pilot, so blurring the field with its own stored ID
      // never counts as a conflict.
      String dup =findDuplicate(primaryIdInput.getText());
      if (dup != null) {
        StringBuilder sb = new StringBuilder();
        sb.append("That ");
        sb.append(Main.contestPrefs.getPrimaryOrgName());
        sb.append(" number conflicts with another pilot:\n(");
        sb.append(dup);
        sb.append(")\n\nPlease fix or unpredictable results will occur.");
        JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());
        // Clearing the field and taking focus back keeps the user on the conflicting ID. The
        // cleared value is what gets saved unless it is retyped.
        primaryIdInput.setText("");
        primaryIdInput.requestFocus();
      }
    }
  }
  
  private class ChangeButtonHandler implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      StringBuilder sb = new StringBuilder();
      // displayed message
      sb.append("Enter the new ");
      sb.append(Main.contestPrefs.getPrimaryOrgName());
      sb.append(" number below.\n\n");
      sb.append("(Data has already been entered for this pilot.\n");
      sb.append("Existing flight records will be updated with the new ID.)\n\n");
      Pilot thisPilot = Main.pilots.getCurrentRecord();
      String thisId = thisPilot.getPrimaryId();
      // A null reply means the dialog was cancelled. An empty reply is treated the same way below,
      // and both leave the ID unchanged.
      String newId = JOptionPane.showInputDialog(null, sb.toString(), thisId);
      // process reply
      if (newId != null && newId.length() > 0) {
        String dup = findDuplicate(newId);
        if (dup == null) {
          // The input field, the Pilot object and every flight that carries the old ID are all
          // updated. This keeps flights matched to the pilot, because flights are found by primary
          // ID.
          primaryIdInput.setText(newId);
          thisPilot.setPrimaryId(newId);
          int count = Main.flights.changePilotId(thisId, newId);
          sb = new StringBuilder();
          sb.append(Main.contestPrefs.getPrimaryOrgName());
          sb.append(" number changed, and ");
          sb.append(count);
          sb.append(" flight record");
          // Example: count 1 gives "1 flight record updated."; count 0 or 3 adds the plural "s".
          if (count != 1) {
            sb.append("s");
          }
          sb.append(" updated.");
          JOptionPane.showMessageDialog(null, sb.toString());
        }
        else {
          sb = new StringBuilder();
          sb.append("Sorry, that number is already in use by ");
          sb.append(dup);
          sb.append(".\nKeeping previous value.");
          JOptionPane.showMessageDialog(null, sb.toString());
        }
      }
      // else nothing to do
    }
  }
  
  /** Returns null or name of pilot owning the specified ID */
  private String findDuplicate(String candidateValue) {
    // Checks all pilots in order and returns the name of the first pilot, other than the current
    // one, whose stored primary ID equals the candidate. Pilots compare by identity, so a
    // different Pilot object with the same ID still counts as a conflict. Calls equals on the
    // candidate, so the candidate must not be null. A pilot whose stored ID is null never matches.
    Pilot thisPilot = Main.pilots.getCurrentRecord();
    int n = Main.pilots.size();
    for (int i=0; i<n; i++) {
      Pilot otherPilot = Main.pilots.get(i);
      String otherId = otherPilot.getPrimaryId();
      if (candidateValue.equals(otherId)) {
        if (thisPilot != otherPilot) {
          return otherPilot.getName();
        }
      }
    }
    return null;
  }

  private class FrequencyChecker implements FocusListener {
    /**
     * Marker for spread spectrum, which has no channel number, so it is never compared as a
     * channel.
     */
    private static final int SS = -1;
    // member data
    private int oldFreq;
    /**
     * Records the setting when focus arrives, so focusLost can skip the check when nothing
     * changed.
     */
    public void focusGained(FocusEvent e) {
      if (freqPanel.getSpreadSpectrum()) {
        oldFreq = SS;
      }
      else {
        oldFreq = freqPanel.getChannel();
      }
    }
    public void focusLost(FocusEvent e) {
      Pilot thisPilot = Main.pilots.getCurrentRecord();
      int newFreq = SS;
      if (!freqPanel.getSpreadSpectrum()) {
        newFreq = freqPanel.getChannel();
      }
      // Example: the channel was 42 on focus gain and is still 42, so no warning. If it became 57,
      // the loop below looks for pilots on 57.
      if (newFreq == oldFreq) {
        return;
      }
      // A switch to spread spectrum cannot clash with anyone, so no scan is needed.
      if (newFreq == SS) {
        return;
      }
      StringBuilder sb = new StringBuilder();
      boolean messageStarted = false;
      String spacer = "    ";
      // Uses channels already stored on the pilots, not values still being edited elsewhere.
      int n = Main.pilots.size();
      for (int i=0; i<n; i++) {
        Pilot otherPilot = Main.pilots.get(i);
        int otherFreq = SS;
        if (!otherPilot.getSpreadSpectrum()) {
          otherFreq = otherPilot.getChannel();
        }
        if (otherFreq != SS) {
          if (newFreq == otherFreq) {
            // The header naming the current pilot is written only once, before the first conflict.
            // Each matching pilot then adds one line.
            if (!messageStarted) {
              sb.append("This frequency (");
              sb.append(newFreq);
              sb.append(") has been entered for:\n");
              sb.append(spacer);
              sb.append(thisPilot.getName());
              sb.append(" - ");
              sb.append(thisPilot.getFirstDivision().toLongString());
              sb.append("\n\nIt conflicts with:\n");
              messageStarted = true;
            }
            sb.append(spacer);
            sb.append(otherPilot.getName());
            sb.append(" - ");
            sb.append(otherPilot.getFirstDivision().toLongString());
            sb.append('\n');
          }
        }
      } // for each other pilot
      if (messageStarted) {
        sb.append("\nPlease warn pilots accordingly.");
        JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());
      }
    } 
  }
  
  
  private class MaxPilotCountChecker implements FocusListener {
    public void focusGained(FocusEvent e) {
      /* no op */
    }
    
    public void focusLost(FocusEvent e) {
      // Once shown, the warning is not shown again for the life of this view. The shown code never
      // resets the flag.
      if (maxCountWarningShown) {
        return;
      }
      // count how many active pilots exist in the current division
      int count = 0;
      Divisions thisDivision = divisionPanel.getValue();
      int n = Main.pilots.size();
      for (int i=0; i<n; i++) {
        Pilot pilot = Main.pilots.get(i);
        if (pilot.isActive()) {
          // Only active pilots whose first division matches the division panel's current value are
          // counted. Pre-registered pilots are skipped.
          if (pilot.getFirstDivision() == thisDivision) {
            count++;
          }
        }
      } // for each pilot
      int max = Main.appPrefs.getMaxPilotsPerDivision();
      // Triggers on reaching the limit as well as exceeding it. Example: with a maximum of 40, the
      // 40th active pilot in the division brings up the warning.
      if (count >= max) {
        StringBuilder sb = new StringBuilder();
        sb.append("Warning: There are more ACTIVE pilots defined in the\n");
        sb.append(thisDivision.toLongString());
        sb.append(" class than the maximum count of ");
        sb.append(max);
        sb.append(".\n\nThis is an unexpected condition and unpredictable results\n");
        sb.append("can occur. You can do either or both of the following:\n\n");
        sb.append("(1) quit this program, edit the file 'app_prefs.dat, find the\n");
        sb.append("value for 'MaxPilots', increase that value, then restart this\n");
        sb.append("program; and/or (2) contact Morgan for assistance.");
        JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());
        maxCountWarningShown = true;
      }
    }
  }
  /**
   * Shared by every focus-lost event of the MaxPilotCountChecker, which is what limits the warning
   * to one showing.
   */
  private boolean maxCountWarningShown = false;
  
  private class CreateButtonHandler implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      Pilot pilot = new Pilot();
      // Adds an empty Pilot to the collection and moves focus to the ID field, so the primary ID
      // is entered first.
      Main.pilots.add(pilot);
      primaryIdInput.requestFocus();
    }
  }
  
  private class ImportButtonHandler implements ActionListener {
    /** Executed by the importButton. */
    public void actionPerformed(ActionEvent ae) {
      // read records from user-selected file(s)
      PilotCollection newCollection = new PilotsReader().readUserSelectedFiles();
      // An empty result, for example from a cancelled file choice, ends the import with no dialog.
      if (newCollection.size() == 0) {
        return;
      }
      // dry run (merge without committing changes)
      MergeMetrics metrics = Main.pilots.merge(newCollection, false);
      // confirm import and describe any conflicts
      StringBuilder sb = new StringBuilder();
      sb.append("About to import ");
      sb.append(newCollection.size());
      sb.append(" pilot record");
      if (newCollection.size() > 1) {
        sb.append('s');
      }
      sb.append('.');
      // Both replaced and updated records count as modified. Example: 2 replacements plus 1 update
      // gives "3 existing records will be modified."
      int hitCount = metrics.replaceCount + metrics.updateCount;
      if (hitCount > 0) {
        sb.append('\n');
        sb.append(hitCount);
        sb.append(" existing record");
        if (hitCount > 1) {
          sb.append('s');
        }
        sb.append(" will be modified.");
      }
      int response = JOptionPane.showConfirmDialog(
        MainWindow.singleton, sb.toString(), "Confirm Import",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
      if (response == JOptionPane.OK_OPTION) {
        // merge for real now
        Main.pilots.merge(newCollection, true);
        // Tells the list and the other views that the pilot set has changed.
        Main.pilotRecordChangeNotifier.notifyListeners();
        // The success message is optional and follows the verify-imports preference.
        if (Main.appPrefs.getVerifyImports()) {
          // notify if so configured
          sb = new StringBuilder();
          sb.append("Imported ");
          sb.append(newCollection.size());
          sb.append(" pilot record");
          if (newCollection.size() > 1) {
            sb.append('s');
          }
          sb.append('.');
          JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());  // notify
        }
      }
    }
  }
  
  private class DeleteButtonHandler implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      int response = JOptionPane.showConfirmDialog(MainWindow.singleton, "Permanently delete the pilot record for " +
        nameInput.getText() + "?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (response == JOptionPane.YES_OPTION) {
        // A second confirmation is asked only when flights exist for the pilot. Declining it
        // cancels the whole delete.
        if (confirmDelete()) {
          Main.pilots.removeCurrent();
          // refresh the list display and other views
          Main.pilotRecordChangeNotifier.notifyListeners();
          Main.saveAllMaybe();
        }
      }
    }
  }
  
  /**
   * Counts flights whose pilot primary ID equals this pilot's ID. With no flights it returns true
   * without asking. Otherwise it asks again, and on Yes it deletes those flights before returning
   * true. This means the flights are already gone when the caller removes the pilot. On No it
   * returns false and nothing is changed.
   */
  private boolean confirmDelete() {
    Pilot thisPilot = Main.pilots.getCurrentRecord();
    int count = 0;
    int n = Main.flights.size();
    for (int i=0; i<n; i++) {
      Flight flight = Main.flights.get(i);
      if (flight.getPilotPrimaryId().equals(thisPilot.getPrimaryId())) {
        count++;
      }
    }
    if (count == 0) {
      return true;
    }
    else {
      StringBuilder sb = new StringBuilder();
      sb.append("Data has been entered for ");
      sb.append(count);
      sb.append(" flight");
      // Example: 1 flight gives "1 flight for ..." and "the flight record?"; 2 or more use the
      // plural forms.
      if (count > 1) {
        sb.append('s');
      }
      sb.append(" for ");
      sb.append(thisPilot.getName());
      sb.append(".\n\n");
      sb.append("Do you still want to continue deleting this pilot\n");
      sb.append("record and deleting the flight record");
      if (count > 1) {
        sb.append('s');
      }
      sb.append('?');
      int response = JOptionPane.showConfirmDialog(this, sb.toString(), 
        "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (response == JOptionPane.YES_OPTION) {
        Main.flights.deleteAllForPilot(thisPilot);
        return true;
      }
      else {
        return false;
      }
    }
  }

  public void handleRecordChange() {
    // Passes Main.pilots to the inherited overload, which works from that collection.
    handleRecordChange(Main.pilots);
  }

  protected void loadObjectToScreen() {
    Pilot pilot = Main.pilots.getCurrentRecord();
    if (pilot != null) {
      primaryIdInput.setText(pilot.getPrimaryId());
      secondaryIdInput.setText(pilot.getSecondaryId());
      nameInput.setText(pilot.getName());
      address1Input.setText(pilot.getAddress1());
      address2Input.setText(pilot.getAddress2());
      airplaneInput.setText(pilot.getAirplane());
      mppCheckBox.setSelected(pilot.getMissingPilotPanel());
      commentsInput.setText(pilot.getComments());
      // The pre-register box is the inverse of the pilot's active flag. saveScreenToObject inverts
      // it back.
      preRegisterCheckBox.setSelected(!pilot.isActive());
      freestyleCheckBox.setSelected(pilot.getFreestyle());
      // All divisions are cleared first, so selections from the previously shown pilot do not
      // carry over.
      for (int i=0; i<Divisions.values().length; i++) {
        Divisions division = Divisions.fromInt(i);
        divisionPanel.setSelected(division, false);
      }
      boolean showMpp = false;
      for (int i=0; i<Divisions.values().length; i++) {
        Divisions division = Divisions.fromInt(i);
        boolean flag = pilot.hasDivision(division);
        if (flag) {
          divisionPanel.setSelected(division, flag);
          if (division.requiresScale()) {
            // The missing pilot and panel option is shown only when at least one selected division
            // requires scale. Otherwise it is hidden, but its stored value is still loaded and
            // saved.
            showMpp = true;
          }
        }
      }
      mppCheckBox.setVisible(showMpp);
      freqPanel.setChannel(pilot.getChannel());
      freqPanel.setSpreadSpectrum(pilot.getSpreadSpectrum());
      // Complain when primary ID is missing
      String id = primaryIdInput.getText();
      if (id == null || id.length() == 0) {
        StringBuilder sb = new StringBuilder();
        sb.append("The ");
        sb.append(Main.contestPrefs.getPrimaryOrgName());
        sb.append(" number");
        String name = pilot.getName();
        if (name != null &&name.length() > 0) {
          sb.append(" for ");
          sb.append(pilot.getName());
        }
        sb.append(" is missing.\n");
        sb.append("It must be supplied for this program to work.\n");
        JOptionPane.showMessageDialog(null, sb.toString());
      }
    }
  }
  
  protected void postLoadOnRecordChange() {
    // pre-set to dis/enable and visible/invisible
    Pilot pilot = Main.pilots.getCurrentRecord();
    // Delete is disabled when there is no current record.
    deleteButton.setEnabled(pilot != null);
    if (pilot != null) {
      // primary ID is frozen once flight data exists for this pilot
      String id = pilot.getPrimaryId();
      int count = Main.flights.countForPilot(id);
      // The field can be edited only while no flights reference this ID, and the Change button
      // appears only once some do. Exactly one of the two edit paths is available at any time.
      primaryIdInput.setEnabled(count == 0);
      primaryIdChangeButton.setVisible(count != 0);
    }
  }

  protected void saveScreenToObject() {
    Pilot pilot = Main.pilots.getCurrentRecord();
    if (pilot != null) {
      pilot.setPrimaryId(primaryIdInput.getText());
      pilot.setSecondaryId(secondaryIdInput.getText());
      pilot.setName(nameInput.getText());
      pilot.setAddress1(address1Input.getText());
      pilot.setAddress2(address2Input.getText());
      pilot.setAirplane(airplaneInput.getText());
      pilot.setMissingPilotPanel(mppCheckBox.isSelected());
      // Only the comments are trimmed. All other text fields are stored exactly as typed.
      pilot.setComments(commentsInput.getText().trim());
      pilot.setActive(!preRegisterCheckBox.isSelected());
      pilot.setFreestyle(freestyleCheckBox.isSelected());
      // Every division is written, true or false, so a division cleared on screen is also removed
      // from the pilot.
      for (int i=0; i<Divisions.values().length; i++) {
        Divisions div = Divisions.fromInt(i);
        boolean set = divisionPanel.getValue(div);
        pilot.setDivision(div, set);
      }
      // Channel and spread spectrum are both stored, so the channel number is kept even while
      // spread spectrum is selected.
      pilot.setChannel(freqPanel.getChannel());
      pilot.setSpreadSpectrum(freqPanel.getSpreadSpectrum());
    }
  }
  
  // Member data
  @SuppressWarnings("unused")
  private static final Logger logger = ScoreLoggerFactory.make();
  /**
   * Placed in column 1 to the left of the detail form. It spans rows 3 to 5.
   */
  private PilotListAndSearchPanel listPanel = new PilotListAndSearchPanel();
  // Row 0
  private JLabel primaryIdReqFlag   = new JLabel("* ");
  private JLabel primaryIdLabel     = new JLabel("Primary ID # ", SwingConstants.RIGHT);
  /**
   * Its text becomes the pilot's primary ID, which flights use to refer to the pilot.
   */
  private InputField primaryIdInput = new InputField(6);
  /**
   * Visible only when flight data exists for the current pilot, as set in postLoadOnRecordChange.
   */
  private JButton primaryIdChangeButton = new JButton("Change...");
  // Row 1
  private JLabel secondaryIdReqFlag   = new JLabel("* ");
  private JLabel secondaryIdLabel     = new JLabel("Secondary ID # ", SwingConstants.RIGHT);
  private InputField secondaryIdInput = new InputField(6);
  // Row 2: vertical handle
  // Row 3
  private JLabel nameReqFlag = new JLabel("* ");
  private JLabel nameLabel   = new JLabel("Name : ", SwingConstants.RIGHT);
  private InputField nameInput = new InputField(20);
  // Address (rows 4&5)
  private JLabel addressLabel    = new JLabel("Address : ", SwingConstants.RIGHT);
  private InputField address1Input = new InputField(25);
  private InputField address2Input = new InputField(25);
  // Row 6: vertical handle
  // Row 7
  private JLabel airplaneLabel   = new JLabel("Airplane : ", SwingConstants.RIGHT);
  private InputField airplaneInput = new InputField(20);
  // Row 8: missing pilot/panel
  private JCheckBox mppCheckBox = new JCheckBox("Missing Pilot & Panel");
  // Row 9: vertical handle
  // Row 10
  private JLabel commentsLabel = new JLabel("Comments : ", SwingConstants.RIGHT);
  private JTextArea commentsInput = new JTextArea(3, 30);
  /**
   * The text area is placed on the form through this scroll pane, not directly.
   */
  private JScrollPane scrollableCommentsInput = new JScrollPane(commentsInput);
  // Row 11: vertical handle
  // Rows 12&13
  private JCheckBox freestyleCheckBox    = new JCheckBox("Intends to fly freestyle (for mobile pad scoring)");
  private JCheckBox preRegisterCheckBox = new JCheckBox("Pre-register only (inactive, not included in any reports)");
  // Now for the right-side panel
  private DivisionPanel divisionPanel = new DivisionPanel("* ", EnumPanel.ControlTypes.MIX);
  /**
   * Holds both the channel and the spread spectrum setting. FrequencyChecker listens on its
   * channel input.
   */
  private FrequencyPanel freqPanel = new FrequencyPanel();
  // Button panel
  private JButton createButton = new JButton("Create New Pilot");
  private JButton importButton = new JButton("Import from File...");
  /**
   * Enabled only while a current pilot record exists.
   */
  private JButton deleteButton = new JButton("Delete this Pilot...");
  
}
