/*
 * Builds a modal dialog, owned by and centred on the main window, that lists every flight in
 * Main.flights one per line: the pilot's primary id, the pilot's name (or "?" when no pilot has
 * that id) and the flight's own text. Beside the Close button it shows the count.
 */
package score.view.flight;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.ui.MainWindow;

/**
 * Diagnostic list of every flight (judge's sheet) in Main.flights.
 */
@SuppressWarnings("serial")
public class FlightListDialog extends JDialog {

  public FlightListDialog() {
    super(MainWindow.singleton, "All Flights Inventory", true);
    Vector<String> rows = new Vector<String>();
    for (int i = 0; i < Main.flights.size(); i++) {
      Flight flight = Main.flights.get(i);
      Pilot pilot = Main.pilots.search(flight.getPilotPrimaryId());
      rows.add("#" + flight.getPilotPrimaryId() + " " + (pilot == null ? "?" : pilot.getName()) + ":  " + flight);
    }
    JList<String> list = new JList<String>(rows);
    list.setVisibleRowCount(20);
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(e -> dispose());
    JPanel bottom = new JPanel();
    // Reads "1 flight" for one flight and "N flights" otherwise; the trailing spaces keep the
    // count apart from the button.
    bottom.add(new JLabel(rows.size() + " flight" + (rows.size() == 1 ? "" : "s") + "     "));
    bottom.add(closeButton);
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(MainWindow.singleton);
  }
}
