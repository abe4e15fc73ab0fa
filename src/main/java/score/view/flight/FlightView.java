/*
 * Lets the user enter one judge's sheet at a time: the current pilot plus the type, round,
 * sequence and judge controls identify a Flight in Main.flights, while the pilot's first division,
 * the type and the round pick the Sequence whose defined figures get a label and a score field.
 * loadObjectToScreen fills the screen from the found sheet, or blanks it when there is none.
 * saveScreenToObject compares each visible field with the text the sheet would show and commits
 * only the fields that differ. A new sheet joins Main.flights on its first accepted value. The
 * committing flag keeps reloads out while a commit runs, and refused lets the verifier hold the
 * focus on a rejected field.
 */
package score.view.flight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.core.Sequence;
import score.enums.Types;
import score.ui.EnumPanel;
import score.ui.GblPanel;
import score.ui.InputField;
import score.ui.MainWindow;
import score.ui.RolloverSpinner;
import score.ui.TypePanel;
import score.util.Popup;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseView;
import score.view.pilot.PilotListAndSearchPanel;

/**
 * View for entering one judge's score sheet (a Flight) at a time: the pilot, type, round,
 * sequence and judge choose the sheet, and each figure of the round's sequence gets a field.
 */
public class FlightView extends _BaseView {

  public static final String TITLE = "Enter Flight Scores";

  public FlightView() {
    super(TITLE);
    add(new JLabel("     "), 2, 3);  // horizontal 'handle'
    addPacked(listPanel, 1, 3, 1, 3);
    add(buildSelectionPanel(), 3, 3);
    add(buildEntryPanel(), 3, 4);
    add(totalsLabel, 3, 5);
    // The view listens for record and field changes of pilots, sequences and flights, so
    // handleRecordChange and handleFieldChange run when any of them changes elsewhere.
    Main.pilotRecordChangeNotifier.addListener(this);
    Main.sequenceRecordChangeNotifier.addListener(this);
    Main.flightRecordChangeNotifier.addListener(this);
    Main.pilotFieldChangeNotifier.addListener(this);
    Main.sequenceFieldChangeNotifier.addListener(this);
    Main.flightFieldChangeNotifier.addListener(this);
    // Shows the first sheet right away rather than waiting for a notification.
    handleRecordChange();
  }

  private GblPanel buildSelectionPanel() {
    GblPanel panel = new GblPanel();
    panel.addPacked(typePanel, 0, 0, 1, 2);
    panel.add(new JLabel("   "), 1, 0);
    panel.add(new JLabel("Round ", SwingConstants.RIGHT), 2, 0);
    panel.add(roundSpinner, 3, 0);
    panel.add(new JLabel("   Sequence ", SwingConstants.RIGHT), 4, 0);
    panel.add(sequenceSpinner, 5, 0);
    panel.add(new JLabel("   Judge ", SwingConstants.RIGHT), 6, 0);
    panel.add(judgeSpinner, 7, 0);
    panel.add(sheetLabel, 2, 1, 6, 1);
    // the first included type is the one shown first
    for (Types type : Types.values()) {
      if (Main.contestPrefs.getIncludeType(type)) {
        typePanel.setSelected(type, true);
        break;
      }
    }
    // One handler serves the type radios and all three spinners, so any change to the sheet's key
    // reloads the screen.
    SelectionHandler handler = new SelectionHandler();
    typePanel.addActionListener(handler);
    roundSpinner.addChangeListener(handler);
    sequenceSpinner.addChangeListener(handler);
    judgeSpinner.addChangeListener(handler);
    return panel;
  }

  private GblPanel buildEntryPanel() {
    GblPanel panel = new GblPanel();
    GblPanel figurePanel = new GblPanel();
    // At least one column, so the modulo and division below never divide by zero; e.g. with 4
    // columns, figure 6 (i=5) goes to column 1, label row 2, field row 3.
    int columns = Math.max(1, Main.appPrefs.getDataEntryColCount());
    CommentHandler commentHandler = new CommentHandler();
    for (int i = 0; i < scoreInputs.length; i++) {
      figureLabels[i] = new JLabel(" ", SwingConstants.CENTER);
      scoreInputs[i] = new InputField(5);
      scoreInputs[i].setHorizontalAlignment(SwingConstants.CENTER);
      scoreInputs[i].addMouseListener(commentHandler);
      // Each score field shares the verifier with the time field, so leaving any of them commits
      // the whole screen first.
      scoreInputs[i].setInputVerifier(verifier);
      int col = i % columns;
      int row = (i / columns) * 2;
      figurePanel.add(figureLabels[i], col, row);
      figurePanel.add(scoreInputs[i], col, row + 1);
    }
    panel.add(figurePanel, 0, 0, 4, 1);
    panel.add(new JLabel(" "), 0, 1);
    panel.add(timeLabel, 0, 2);
    panel.add(timeInput, 1, 2);
    panel.add(mppCheckBox, 2, 2);
    panel.add(commentLabel, 0, 3);
    panel.add(commentInput, 1, 3, 3, 1);
    timeInput.setInputVerifier(verifier);
    register(panel);
    return panel;
  }

  // ------------------------------------------------------------------------
  // Listeners

  private class SelectionHandler implements ActionListener, ChangeListener {
    public void actionPerformed(ActionEvent e) {
      // each type has its own number of sequences per round
      Types type = typePanel.getValue();
      if (type != null) {
        // The maximum is at least 1, so the spinner always has a valid range.
        int max = Math.max(1, Main.appPrefs.getMaxSequencesPerRound(type));
        // Keeps the current sequence number when it fits and otherwise clamps it; e.g. sequence 3
        // under a new maximum of 2 becomes 2.
        sequenceSpinner.setIntModel(Math.min(sequenceSpinner.getIntValue(), max), 1, max, 1);
      }
      // The reload comes after the range change, so the sheet is looked up with the clamped
      // sequence number.
      handleRecordChange();
    }
    public void stateChanged(ChangeEvent e) {
      handleRecordChange();
    }
  }

  /** A refused value keeps the focus in its field. */
  private class ValueVerifier extends InputVerifier {
    public boolean verify(JComponent input) {
      // Always accepts here; the decision comes in shouldYieldFocus, after the commit has set
      // refused.
      return true;
    }
    public boolean shouldYieldFocus(JComponent source, JComponent target) {
      // Commits the screen on every focus move and stays put when a value was rejected.
      saveScreenToObject();
      return !refused;
    }
  }

  /** A double-click on a figure's field asks for that figure's comment. */
  private class CommentHandler extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() != 2) {
        return;
      }
      // Every field is checked, but only the clicked one matches.
      for (int i = 0; i < scoreInputs.length; i++) {
        if (e.getSource() == scoreInputs[i]) {
          editFigureComment(i);
        }
      }
    }
  }

  private void editFigureComment(int index) {
    // Pending edits are committed first, so a just-typed score counts toward the check below.
    saveScreenToObject();
    Flight flight = findFlight();
    if (flight == null || !flight.getFigureIsExplicitlySet(index)) {
      Popup.message(Popup.Level.INFO, "Enter the score of figure " + (index + 1) + " first.", false);
      return;
    }
    String comment = JOptionPane.showInputDialog(MainWindow.singleton,
        "Comment for figure " + (index + 1) + ":", flight.getComment(index));
    // Cancel returns null and changes nothing; an empty entry stores an empty comment, which drops
    // the indicator from the field.
    if (comment != null) {
      flight.setComment(index, comment.trim());
      showFigure(flight, index);
      Main.saveAllMaybe();
    }
  }

  @Override
  public void focusLost(FocusEvent event) {
    // a dialog taking the focus for a moment is no reason to commit
    if (!event.isTemporary()) {
      super.focusLost(event);
    }
  }

  /**
   * Enter advances only when it was also pressed here: the release of the Enter that closed a
   * refusal message must not move on from the refused field.
   */
  @Override
  public void keyPressed(KeyEvent event) {
    // Any key other than Enter clears the flag.
    enterPressed = event.getKeyCode() == KeyEvent.VK_ENTER;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    // Other keys always pass through. An Enter release passes only after an Enter press here, and
    // the flag is cleared so a later release without a press is ignored.
    if (event.getKeyCode() != KeyEvent.VK_ENTER || enterPressed) {
      enterPressed = false;
      super.keyReleased(event);
    }
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == mppCheckBox) {
      // Ticking the box can create the sheet, so this flag can be the first value stored on a new
      // sheet.
      Flight flight = ensureFlight();
      flight.setMissingPilotPanel(mppCheckBox.isSelected());
      addIfNew(flight);
    }
  }

  /** Pilot, sequence or flight records changed, or the sheet chosen changed. */
  @Override
  public void handleRecordChange() {
    // Skipped during a commit; otherwise the notifications that the commit raises would reload
    // fields that are still being compared.
    if (!committing) {
      handleRecordChange(Main.pilots);
    }
  }

  /**
   * A field of a pilot, flight or sequence changed elsewhere: the sheet is shown afresh, once the
   * pilot has a class again (Set Up Pilots can clear the old class before it sets the new one).
   */
  @Override
  public void handleFieldChange() {
    if (!committing && (getPilot() == null || getPilot().getFirstDivision() != null)) {
      loadObjectToScreen();
    }
  }

  // ------------------------------------------------------------------------
  // Screen <-> sheet

  private Pilot getPilot() {
    return Main.pilots.getCurrentRecord();
  }

  private Sequence getSequence() {
    Pilot pilot = getPilot();
    Types type = typePanel.getValue();
    if (pilot == null || type == null) {
      return null;
    }
    // Only the pilot's first division, the type and the round choose the sequence; the sequence
    // and judge spinners do not change which figures appear.
    return Main.sequences.search(pilot.getFirstDivision(), type, roundSpinner.getIntValue());
  }

  private Flight findFlight() {
    Pilot pilot = getPilot();
    Types type = typePanel.getValue();
    if (pilot == null || type == null) {
      return null;
    }
    // Null when no sheet with this pilot id, type, round, sequence and judge exists yet.
    return Main.flights.search(pilot.getPrimaryId(), type, roundSpinner.getIntValue(),
        sequenceSpinner.getIntValue(), judgeSpinner.getIntValue());
  }

  /** The sheet shown, or a new one for it that is not yet in Main.flights. */
  private Flight ensureFlight() {
    // A new sheet is not added here; callers add it with addIfNew only after a value is accepted,
    // so a refused entry leaves no empty sheet in Main.flights.
    Flight flight = findFlight();
    if (flight == null) {
      flight = new Flight();
      flight.setPilotId(getPilot().getPrimaryId());
      flight.setType(typePanel.getValue());
      flight.setRoundNumber(roundSpinner.getIntValue());
      flight.setSequenceNumber(sequenceSpinner.getIntValue());
      flight.setJudgeNumber(judgeSpinner.getIntValue());
    }
    return flight;
  }

  private void addIfNew(Flight flight) {
    // Several fields committed on one new sheet add that sheet only once.
    if (Main.flights.indexOf(flight) < 0) {
      Main.flights.add(flight);
    }
  }

  @Override
  protected void loadObjectToScreen() {
    Pilot pilot = getPilot();
    Sequence sequence = getSequence();
    Flight flight = findFlight();
    Types type = typePanel.getValue();
    boolean freestyle = type == Types.FREESTYLE;
    if (pilot == null) {
      sheetLabel.setText("Choose a pilot.");
    } else if (sequence == null) {
      // The pilot is non-null in this branch; a null type just drops the type word from the
      // message.
      sheetLabel.setText("No " + (type == null ? "" : type.toLongString() + " ") + "sequence is defined for "
          + pilot.getFirstDivision().toLongString() + ", round " + roundSpinner.getIntValue() + ".");
    } else {
      sheetLabel.setText(pilot.getName() + " (" + pilot.getFirstDivision().toLongString() + ")  -  "
          + sequence);
    }
    for (int i = 0; i < scoreInputs.length; i++) {
      // With no sequence every figure is hidden. Hidden fields are also skipped by
      // saveScreenToObject, which tests isVisible.
      boolean defined = sequence != null && sequence.getFigureIsDefined(i);
      figureLabels[i].setVisible(defined);
      scoreInputs[i].setVisible(defined);
      if (defined) {
        // HTML lets the label wrap to two centred lines: the number and description, then the
        // K-factor.
        figureLabels[i].setText("<html><center>" + (i + 1) + ": " + sequence.getDescription(i)
            + "<br>K=" + sequence.getKFactor(i) + "</center></html>");
        showFigure(flight, i);
      }
    }
    timeLabel.setVisible(freestyle && sequence != null);
    timeInput.setVisible(freestyle && sequence != null);
    timeInput.setText(flight == null ? "" : flight.getFormattedDurationTime());
    // The pilot is non-null whenever the sequence is, because getSequence returns null without a
    // pilot.
    mppCheckBox.setVisible(sequence != null && Main.contestPrefs.getApplyMppPenalties()
        && pilot.getFirstDivision().requiresScale());
    mppCheckBox.setSelected(flight != null && flight.getMissingPilotPanel());
    boolean comments = sequence != null && Main.contestPrefs.getAllowFlightComments();
    commentLabel.setVisible(comments);
    commentInput.setVisible(comments);
    commentInput.setText(flight == null ? "" : flight.getComment());
    showTotals(flight);
    revalidate();
    repaint();
  }

  private void showFigure(Flight flight, int index) {
    String text = "";
    if (flight != null) {
      text = flight.getAnnotatedScore(index);
      // This text must match the shown value built in saveScreenToObject; if it did not, every
      // field would look edited and be recommitted.
      if (flight.getComment(index).length() > 0) {
        text += Flight.COMMENT_INDICATOR;
      }
    }
    scoreInputs[index].setText(text);
  }

  private void showTotals(Flight flight) {
    if (flight == null) {
      totalsLabel.setText(" ");
      return;
    }
    totalsLabel.setText("Sum: " + flight.getSimpleSum() + "     K-factored sum: " + flight.getKFactoredSum()
        + "     Box errors: " + flight.getBoxCount() + "     Breaks: " + flight.getBreakCount()
        + "     Points earned: " + flight.getFormattedPointsEarned());
  }

  /** Commits every field whose text differs from what the sheet shows. */
  @Override
  protected void saveScreenToObject() {
    // Without a sequence there are no visible fields to commit. The committing check also stops a
    // nested commit started by something like a popup taking the focus.
    if (committing || getSequence() == null) {
      return;
    }
    committing = true;
    // Cleared on each pass so an earlier refusal does not keep holding the focus.
    refused = false;
    try {
      Flight flight = findFlight();
      for (int i = 0; i < scoreInputs.length; i++) {
        String shown = "";
        if (flight != null) {
          shown = flight.getAnnotatedScore(i) + (flight.getComment(i).length() > 0 ? Flight.COMMENT_INDICATOR : "");
        }
        // Both sides are trimmed, so added spaces alone do not count as an edit.
        if (scoreInputs[i].isVisible() && !scoreInputs[i].getText().trim().equals(shown.trim())) {
          // Holding on to the returned sheet means a sheet created by the first committed figure
          // is reused for the other figures, the time and the comment.
          flight = commitScore(i);
          if (flight == null) {
            // The commit stops at the first refused value and leaves later fields uncommitted; the
            // finally block still clears committing.
            refused = true;
            return;
          }
        }
      }
      if (timeInput.isVisible() && !timeInput.getText().trim().equals(flight == null ? "" : flight.getFormattedDurationTime())) {
        flight = commitTime();
        if (flight == null) {
          refused = true;
          return;
        }
      }
      // Unlike the scores, the comment is compared untrimmed, so a change in spacing alone is
      // stored.
      if (commentInput.isVisible() && !commentInput.getText().equals(flight == null ? "" : flight.getComment())) {
        flight = ensureFlight();
        flight.setComment(commentInput.getText());
        addIfNew(flight);
      }
    }
    finally {
      committing = false;
    }
    // A fresh lookup after committing shows the sums of a sheet that was just added; a refused
    // value returns before this.
    showTotals(findFlight());
  }

  /**
   * The field holds a score, optionally followed by the box and break characters; an empty field
   * unsets the score. Returns the sheet, or null when the value was refused.
   */
  private Flight commitScore(int index) {
    String text = scoreInputs[index].getText().trim();
    // The comment indicator that showFigure appends is removed first, so it is not read as part of
    // the score.
    if (text.endsWith(Flight.COMMENT_INDICATOR.trim())) {
      text = text.substring(0, text.length() - Flight.COMMENT_INDICATOR.trim().length()).trim();
    }
    boolean box = false;
    boolean brk = false;
    // Peels trailing box and break characters (either form of each, in any order) and spaces until
    // some other character is reached; e.g. a score followed by a break character and a space sets
    // brk and leaves only the score.
    while (text.length() > 0) {
      char c = text.charAt(text.length() - 1);
      if (c == Flight.BOX_ERR_CHAR || c == Flight.box_err_char) {
        box = true;
      } else if (c == Flight.BREAK_ERR_CHAR || c == Flight.break_err_char) {
        brk = true;
      } else if (c != ' ') {
        break;
      }
      text = text.substring(0, text.length() - 1);
    }
    Flight flight = ensureFlight();
    // A field holding only flag characters counts as empty: the score is unset and the sheet is
    // not added.
    if (text.length() == 0) {
      flight.unsetScore(index);
    } else {
      try {
        flight.setScore(index, text);
      }
      catch (IllegalArgumentException e) {
        Popup.message(Popup.Level.WARNING, "Figure " + (index + 1) + ": " + e.getMessage(), false);
        return null;
      }
      // A flag is stored only when the contest applies that penalty; otherwise a typed flag
      // character is dropped.
      flight.setBoxFlag(index, box && Main.contestPrefs.getApplyBoxPenalties());
      flight.setBreakFlag(index, brk && Main.contestPrefs.getApplyBreakPenalties());
      addIfNew(flight);
    }
    Main.OKTOSAVE = true;
    // Redraws the field from the sheet, replacing the typed text with the sheet's annotated form.
    showFigure(flight, index);
    return flight;
  }

  private Flight commitTime() {
    Flight flight = ensureFlight();
    try {
      flight.setDuration(timeInput.getText().trim());
    }
    catch (IllegalArgumentException e) {
      Popup.message(Popup.Level.WARNING, "Freestyle time: " + e.getMessage(), false);
      return null;
    }
    addIfNew(flight);
    // Shows the formatted duration, so the next comparison in saveScreenToObject finds no
    // difference.
    timeInput.setText(flight.getFormattedDurationTime());
    return flight;
  }

  // ------------------------------------------------------------------------
  // Instance data

  private static final Logger logger = ScoreLoggerFactory.make();

  /**
   * True while saveScreenToObject runs; it blocks reloads and nested commits.
   */
  private boolean committing;
  /**
   * Set only by an Enter press in this view; keyReleased consumes it.
   */
  private boolean enterPressed;
  /**
   * Set when a commit rejects a value and read by ValueVerifier to keep the focus in the field.
   */
  private boolean refused;
  private ValueVerifier verifier = new ValueVerifier();

  private PilotListAndSearchPanel listPanel = new PilotListAndSearchPanel();
  private TypePanel typePanel = new TypePanel("", EnumPanel.ControlTypes.RADIO);
  private RolloverSpinner roundSpinner = new RolloverSpinner(1, 1, Main.appPrefs.getMaxRoundsPerContest(), 1);
  /**
   * Starts at the overall maximum; a type change narrows it to that type's maximum.
   */
  private RolloverSpinner sequenceSpinner = new RolloverSpinner(1, 1, Math.max(1, Main.appPrefs.getMaxSequencesPerRound()), 1);
  private RolloverSpinner judgeSpinner = new RolloverSpinner(1, 1, Main.appPrefs.getMaxJudgesPerContest(), 1);
  private JLabel sheetLabel = new JLabel(" ");
  /**
   * One label and one field per possible figure, sized by the application maximum; the sequence
   * decides which ones are visible.
   */
  private JLabel[] figureLabels = new JLabel[Main.appPrefs.getMaxFiguresPerSequence()];
  private InputField[] scoreInputs = new InputField[Main.appPrefs.getMaxFiguresPerSequence()];
  private JLabel timeLabel = new JLabel("Freestyle time (m:ss): ");
  private InputField timeInput = new InputField(5);
  private JCheckBox mppCheckBox = new JCheckBox("Missing Pilot & Panel");
  private JLabel commentLabel = new JLabel("Sheet comment: ");
  private InputField commentInput = new InputField(40);
  private JLabel totalsLabel = new JLabel(" ");
}
