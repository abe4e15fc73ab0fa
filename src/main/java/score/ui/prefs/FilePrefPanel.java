/*
 * Shows and edits the file-system preferences: autosave and its interval, how report pages are
 * opened in a browser, which report formats are written, sorting, nested links and the end-of-line
 * style. Every listener writes its change straight into the shared Main.appPrefs or
 * Main.contestPrefs object and then calls the inherited refreshAll. refresh copies the stored
 * values back into the widgets, both selection and enabled state, so the prefs objects, not the
 * widgets, hold the real settings. The constructor lays out and wires every control first and
 * calls refresh as its last step, so the controls open showing the stored values.
 */
package score.ui.prefs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;

import score.Main;
import score.enums.BrowserLaunchTypes;
import score.enums.EolTypes;
import score.ui.GblPanel;
import score.ui.InputField;
import score.ui.RolloverSpinner;
import score.util.ScoreLoggerFactory;

/**
 * The controls are instance fields declared at the end of the class; Java runs their initializers
 * after the super call and before the rest of the constructor body, so every control exists when
 * the layout code adds it.
 */
public class FilePrefPanel extends BasePrefPanel {

    public FilePrefPanel(PrefDialog parentDialog) {
        super("File System", parentDialog);
        // Autosave
        GblPanel autoSavePanel = new GblPanel();
        autoSavePanel.add(autoSaveCB, 0, 0);
        autoSavePanel.add(autoText1, 1, 0);
        autoSavePanel.add(autoTime, 2, 0);
        autoSavePanel.add(autoText2, 3, 0);
        // A blank label in an extra row leaves a gap under the group; the browser and generation
        // groups end with the same spacer.
        autoSavePanel.add(new JLabel(" "), 0, 1);
        add(autoSavePanel, 0, 0);
        // Empty placeholder row
        GblPanel pathPanel = new GblPanel();
        // The path panel is added empty, but it still takes grid row 1, so the browser group stays
        // at row 2.
        add(pathPanel, 0, 1);
        // Browser launch
        GblPanel browserPanel = new GblPanel();
        // The three radio buttons span all three columns of the row that holds the path label,
        // input field and chooser button.
        browserPanel.add(implicitLaunch, 0, 0, 3, 1);
        browserPanel.add(explicitLaunch, 0, 1, 3, 1);
        browserPanel.add(browserLabel, 0, 2);
        browserPanel.add(browserInput, 1, 2);
        browserPanel.add(browserChooserButton, 2, 2);
        browserPanel.add(manualLaunch, 0, 3, 3, 1);
        browserPanel.add(new JLabel(" "), 0, 4);
        add(browserPanel, 0, 2);
        // Other stuff
        GblPanel generatePanel = new GblPanel();
        generatePanel.add(htmlCB, 0, 0, 4, 1);
        generatePanel.add(xmlCB, 0, 1, 4, 1);
        generatePanel.add(csvCB, 0, 2, 4, 1);
        generatePanel.add(new JLabel(" "), 0, 3);
        GblPanel miscPanel = new GblPanel();
        miscPanel.add(mobileCB, 0, 0);
        miscPanel.add(nestedCB, 0, 1);
        miscPanel.add(sortCB, 0, 2);
        GblPanel subpanel = new GblPanel();
        subpanel.add(generatePanel, 0, 0);
        // The generation and misc groups sit side by side in one row, with a three-space label as
        // the gap between them.
        subpanel.add(new JLabel("   "), 1, 0);
        subpanel.add(miscPanel, 2, 0);
        add(subpanel, 0, 3);
        // EOL chars
        GblPanel eolPanel = new GblPanel();
        eolPanel.add(eolAuto, 0, 0);
        eolPanel.add(eolWindows, 0, 1);
        eolPanel.add(eolLinux, 0, 2);
        add(eolPanel, 0, 4);
        // Handlers & stuff
        csvCB.addActionListener(new CsvHandler());
        xmlCB.addActionListener(new XmlHandler());
        htmlCB.addActionListener(new HtmlHandler());
        mobileCB.addActionListener(new MobileHtmlHandler());
        autoSaveCB.addActionListener(new AutoSaveHandler());
        autoTime.addChangeListener(new AutoTimeHandler());
        nestedCB.addActionListener(new NestingHandler());
        sortCB.addActionListener(new SortHandler());
        // Group the browser buttons
        ButtonGroup browserButtonGroup = new ButtonGroup();
        // In a ButtonGroup at most one button is selected, so the one shared handler below can
        // find the chosen launch type by asking each button in turn.
        browserButtonGroup.add(implicitLaunch);
        browserButtonGroup.add(explicitLaunch);
        browserButtonGroup.add(manualLaunch);
        BrowserTypeHandler bth = new BrowserTypeHandler();
        implicitLaunch.addActionListener(bth);
        explicitLaunch.addActionListener(bth);
        manualLaunch.addActionListener(bth);
        // A fixed 20 by 20 size keeps the "..." button small beside the path field.
        browserChooserButton.setPreferredSize(new Dimension(20, 20));
        browserChooserButton.addActionListener(new BrowserButtonHandler());
        ButtonGroup eolButtonGroup = new ButtonGroup();
        eolButtonGroup.add(eolAuto);
        eolButtonGroup.add(eolWindows);
        eolButtonGroup.add(eolLinux);
        EolTypeHandler eol = new EolTypeHandler();
        eolAuto.addActionListener(eol);
        eolWindows.addActionListener(eol);
        eolLinux.addActionListener(eol);
        // Done
        refresh();
    }

    /**
     * Calling setSelected on a checkbox or radio button fires no ActionEvent, so refresh doesn't
     * re-enter the toggle handlers and flip the prefs a second time.
     */
    @Override
    protected void refresh() {
        // Generation
        csvCB.setSelected(Main.appPrefs.getGenerateCsv());
        xmlCB.setSelected(Main.appPrefs.getGenerateXml());
        htmlCB.setSelected(Main.appPrefs.getGenerateHtml());
        mobileCB.setSelected(Main.appPrefs.getGenerateMobileHtml());
        // Autosave
        autoSaveCB.setSelected(Main.appPrefs.getAutoSave());
        // The autosave flag also enables or disables the spinner and its two labels, so the
        // interval can only be changed while autosave is on.
        boolean flag = Main.appPrefs.getAutoSave();
        autoText1.setEnabled(flag);
        autoTime.setEnabled(flag);
        autoText2.setEnabled(flag);
        autoTime.setIntValue(Main.appPrefs.getAutoSaveTimeInMinutes(), false);
        // Nesting
        nestedCB.setSelected(Main.contestPrefs.getCreateNestedReports());
        // The links are HTML, so the checkbox is enabled only while HTML reports are generated;
        // IncludePrefPanel has a second control for the same setting.
        nestedCB.setEnabled(Main.contestPrefs.getCreateNestedReportsIsRelevant());
        // Sort collections
        sortCB.setSelected(Main.appPrefs.getSortCollections());
        // Browser launch
        BrowserLaunchTypes blt = Main.appPrefs.getBrowserLaunchType();
        // getBrowserLaunchType must not return null, because a switch on a null enum throws
        // NullPointerException.
        switch (blt) {
            case IMPLICIT:
                implicitLaunch.setSelected(true);
                break;
            case EXPLICIT:
                explicitLaunch.setSelected(true);
                break;
            case MANUAL:
                manualLaunch.setSelected(true);
                break;
        }
        browserInput.setText(Main.appPrefs.getBrowserProgramName());
        // The path label, field and chooser button are usable only in EXPLICIT mode; the stored
        // path is still shown while they are disabled.
        boolean explicit = (blt == BrowserLaunchTypes.EXPLICIT);
        browserLabel.setEnabled(explicit);
        browserInput.setEnabled(explicit);
        browserInput.setEditable(explicit);
        browserChooserButton.setEnabled(explicit);
        // EOL
        EolTypes eol = Main.appPrefs.getEolType();
        // Selecting the button that matches the stored EOL type makes the ButtonGroup clear the
        // other two.
        switch (eol) {
            case AUTO:
                eolAuto.setSelected(true);
                break;
            case WINDOWS:
                eolWindows.setSelected(true);
                break;
            case LINUX:
                eolLinux.setSelected(true);
                break;
        }
    }

    // CB handlers
    private class CsvHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // For example, a stored true becomes false whatever the checkbox shows at this moment,
            // and refreshAll then follows the change.
            Main.appPrefs.setGenerateCsv(!Main.appPrefs.getGenerateCsv());
            refreshAll();
        }
    }

    private class XmlHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.appPrefs.setGenerateXml(!Main.appPrefs.getGenerateXml());
            refreshAll();
        }
    }

    private class HtmlHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.appPrefs.setGenerateHtml(!Main.appPrefs.getGenerateHtml());
            refreshAll();
        }
    }

    private class MobileHtmlHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.appPrefs.setGenerateMobileHtml(!Main.appPrefs.getGenerateMobileHtml());
            refreshAll();
        }
    }

    private class AutoSaveHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The interval is kept in its own pref, so switching autosave off and on again keeps
            // the chosen number of minutes.
            Main.appPrefs.setAutoSave(!Main.appPrefs.getAutoSave());
            refreshAll();
        }
    }

    private class AutoTimeHandler implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent ce) {
            // Unlike the toggles, this copies the spinner's current value rather than flipping a
            // flag, so a repeated change event just stores the same number again.
            Main.appPrefs.setAutoSaveTimeInMinutes(autoTime.getIntValue());
            refreshAll();
        }
    }

    private class NestingHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // This flips a contestPrefs flag, not an appPrefs one.
            Main.contestPrefs.setCreatedNestedReports(!Main.contestPrefs.getCreateNestedReports());
            refreshAll();
        }
    }

    private class SortHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Main.appPrefs.setSortCollections(!Main.appPrefs.getSortCollections());
            refreshAll();
        }
    }

    private class BrowserTypeHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The handler reads the group's state rather than the event source, so it works the
            // same for any of the three buttons; clicking the already selected button just stores
            // the same type again.
            if (implicitLaunch.isSelected()) {
                Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.IMPLICIT);
            } else if (explicitLaunch.isSelected()) {
                Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.EXPLICIT);
            } else if (manualLaunch.isSelected()) {
                Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.MANUAL);
            }
            refreshAll();
        }
    }

    private class EolTypeHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Same approach as the browser handler: the selected EOL button decides the stored
            // type.
            if (eolAuto.isSelected()) {
                Main.appPrefs.setEolType(EolTypes.AUTO);
            } else if (eolWindows.isSelected()) {
                Main.appPrefs.setEolType(EolTypes.WINDOWS);
            } else if (eolLinux.isSelected()) {
                Main.appPrefs.setEolType(EolTypes.LINUX);
            }
            refreshAll();
        }
    }

    private class BrowserButtonHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            try {
                // A cancelled or failed chooser throws, which skips both updates, so the field and
                // the stored program name keep their old values.
                String result = handlerHelper("Select Browser", JFileChooser.FILES_ONLY);
                browserInput.setText(result);
                // No refreshAll follows here, so the field is set directly as well as the pref.
                Main.appPrefs.setBrowserProgramName(result);
            } catch (Exception e) {
                // No op on fail/cancel
            }
        }
    }

    // Helpers
    private String handlerHelper(String title, int mode) throws Exception {
        // Starts in the working directory, returns the chosen file as parent directory plus
        // separator plus name, and reports cancel or failure by throwing.
        JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(mode);
        int status = chooser.showOpenDialog(null);
        if (status != JFileChooser.APPROVE_OPTION) {
            throw new Exception(); // Abort: cancel or failure.
        }
        File selectedFile = chooser.getSelectedFile();
        String s = selectedFile.getParent();
        StringBuffer sb = new StringBuffer();
        // A file with no parent gives just its name, with no separator added.
        if (s != null) {
            sb.append(s);
            int len = sb.length();
            char c = sb.charAt(len - 1);
            // A separator is added only when the parent doesn't already end in one: parent
            // C:\Tools and name b.exe give C:\Tools/b.exe, while parent / and name b give /b.
            if (c != '/' && c != '\\') {
                sb.append("/");
            }
        }
        sb.append(selectedFile.getName());
        return sb.toString();
    }

    // Variables
    private static final Logger logger = ScoreLoggerFactory.make();
    private JCheckBox autoSaveCB = new JCheckBox("Auto-save data");
    private JLabel autoText1 = new JLabel("   every ");
    /**
     * Holds the autosave interval in minutes, with 1 and 60 passed to it as its bounds.
     */
    private RolloverSpinner autoTime = new RolloverSpinner(1, 60);
    private JLabel autoText2 = new JLabel(" minutes");
    private JRadioButton implicitLaunch = new JRadioButton("Launch default system browser");
    private JRadioButton explicitLaunch = new JRadioButton("Launch specific browser:");
    private JLabel browserLabel = new JLabel("Path to browser: ", SwingConstants.RIGHT);
    /**
     * Holds the browser program path; refresh makes it editable only in EXPLICIT mode.
     */
    private InputField browserInput = new InputField(20);
    private JButton browserChooserButton = new JButton("...");
    private JRadioButton manualLaunch = new JRadioButton("Don't launch a browser (I'll do it myself)");
    private JCheckBox htmlCB = new JCheckBox("Generate HTML reports");
    private JCheckBox xmlCB = new JCheckBox("Generate XML reports");
    private JCheckBox csvCB = new JCheckBox("Generate CSV reports");
    private JCheckBox mobileCB = new JCheckBox("Generate mobile optimised HTML reports");
    private JCheckBox nestedCB = new JCheckBox("Create HTML links from results to pilot reports");
    private JCheckBox sortCB = new JCheckBox("Sort pilot, sequence definitions");
    private JRadioButton eolAuto = new JRadioButton("Automatically detect end-of-line character(s) (*)");
    private JRadioButton eolWindows = new JRadioButton("Force Windows\u00AE style end-of-line (CR/LF) (*)");
    private JRadioButton eolLinux = new JRadioButton("Force Mac/Linux style end-of-line (LF) (*)");
}
