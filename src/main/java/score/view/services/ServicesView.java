/*
 * Lets the operator run the score-pad services from one window and shows their log. Every button
 * and both check boxes report to actionPerformed. It first copies the check boxes and the event ID
 * into the static settings of HTTPServer and SPD. It then starts or stops the HTTP server or the
 * UDP discovery, or merges, zips or uploads. A half-second Swing timer copies new text from Log
 * into the read-only log area, so reports from any service thread end up in the window.
 */
package score.view.services;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.slf4j.Logger;

import score.ui.GblPanel;
import score.ui.InputField;
import score.util.Log;
import score.util.ScoreLoggerFactory;
import score.util.scorepad.SPD;
import score.util.scorepad.ScorePadImport;
import score.util.scorepad.Zipper;
import score.util.services.HTTPServer;
import score.util.services.ResultsUploadHTTP;
import score.util.services.UDPServer;
import score.view.common._BaseView;

/**
 * View for the score-pad services: the HTTP server, discovery, merging uploaded sheets, the
 * results upload, and their log.
 */
public class ServicesView extends _BaseView {

  public static final String TITLE = "Services";

  public ServicesView() {
    super(TITLE);
    add(new JLabel("     "), 0, 3);  // horizontal 'handle'
    add(buildServerPanel(), 1, 3);
    add(new JLabel(" "), 1, 4);
    add(buildDataPanel(), 1, 5);
    add(new JLabel(" "), 1, 6);
    logArea.setEditable(false);
    logArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    add(new JScrollPane(logArea), 1, 7);
    // The view itself listens to all seven buttons; actionPerformed tells them apart by the event
    // source.
    for (JButton button : new JButton[] { startButton, stopButton, discoveryStartButton, discoveryStopButton,
        mergeButton, uploadButton, zipButton }) {
      button.addActionListener(this);
    }
    serverEnabledBox.addActionListener(this);
    resultsServerBox.addActionListener(this);
    // The inputs start from the current SPD settings, and the port starts at 8080.
    resultsServerBox.setSelected(SPD.OPTENABLERESULTSSERVER);
    portInput.setText("8080");
    eventIdInput.setText(SPD.EVENTID);
    // the log shows what the services report, as they report it
    new Timer(500, e -> {
      // javax.swing.Timer fires on the event thread, so the text area is only touched there;
      // nothing is appended when Log reports no change.
      if (Log.isLogUpdated()) {
        logArea.append(Log.getLogString(true));
        // Moving the caret to the end keeps the newest lines in view in the scroll pane.
        logArea.setCaretPosition(logArea.getDocument().getLength());
      }
    }).start();
  }

  private GblPanel buildServerPanel() {
    GblPanel panel = new GblPanel("Score-pad server");
    panel.add(new JLabel("HTTP port: "), 0, 0);
    panel.add(portInput, 1, 0);
    panel.add(serverEnabledBox, 2, 0);
    panel.add(startButton, 3, 0);
    panel.add(stopButton, 4, 0);
    panel.add(resultsServerBox, 2, 1, 3, 1);
    panel.add(new JLabel("Discovery (UDP): "), 0, 2, 2, 1);
    panel.add(discoveryStartButton, 3, 2);
    panel.add(discoveryStopButton, 4, 2);
    return panel;
  }

  private GblPanel buildDataPanel() {
    GblPanel panel = new GblPanel("Data");
    panel.add(mergeButton, 0, 0, 2, 1);
    panel.add(zipButton, 2, 0);
    panel.add(new JLabel("Event ID: "), 0, 1);
    panel.add(eventIdInput, 1, 1);
    panel.add(uploadButton, 2, 1);
    return panel;
  }

  /** The services follow no records. */
  @Override
  public void handleRecordChange() {
  }

  /**
   * Whatever its source, every action first writes the check boxes and event ID into the static
   * settings, so a start, merge or upload uses what the window shows.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == startButton) {
      // SPD.load runs before the assignments below, so the results-server option and event ID from
      // the window override what the load set.
      SPD.load();  // folders follow the current contest
    }
    HTTPServer.createServer = serverEnabledBox.isSelected();
    SPD.OPTENABLERESULTSSERVER = resultsServerBox.isSelected();
    SPD.EVENTID = eventIdInput.getText().trim();
    if (source == startButton) {
      // The port field is copied only on Start; other actions leave HTTPServer.srvport as it was.
      HTTPServer.srvport = portInput.getText().trim();
      HTTPServer.startServer();
    } else if (source == stopButton) {
      HTTPServer.stopServer();
    } else if (source == discoveryStartButton) {
      discovery.start();
    } else if (source == discoveryStopButton) {
      discovery.stop();
    } else if (source == mergeButton) {
      // A null result from doMerge is taken to mean nothing was merged, and only that case is
      // logged here.
      if (ScorePadImport.doMerge() == null) {
        Log.info("There was no score-pad data to merge.", logger);
      }
    } else if (source == zipButton) {
      Zipper.zipAll();
    } else if (source == uploadButton) {
      // the upload waits on the results site, so it runs beside the window
      new Thread(ResultsUploadHTTP::upload, "results upload").start();
    }
  }

  private static final Logger logger = ScoreLoggerFactory.make();

  /**
   * One UDPServer lives as long as the view, so Stop discovery acts on the same instance that
   * Start discovery started.
   */
  private UDPServer discovery = new UDPServer();
  private InputField portInput = new InputField(6);
  private JCheckBox serverEnabledBox = new JCheckBox("Server enabled");
  private JCheckBox resultsServerBox = new JCheckBox("Results server enabled (serve the reports)");
  private JButton startButton = new JButton("Start");
  private JButton stopButton = new JButton("Stop");
  private JButton discoveryStartButton = new JButton("Start discovery");
  private JButton discoveryStopButton = new JButton("Stop discovery");
  private JButton mergeButton = new JButton("Merge score-pad data");
  private JButton zipButton = new JButton("Zip data and reports");
  private InputField eventIdInput = new InputField(10);
  private JButton uploadButton = new JButton("Upload results");
  private JTextArea logArea = new JTextArea(16, 90);
}
