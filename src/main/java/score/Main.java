/*
 * Starts the application and keeps its shared state in static fields: the two preference objects,
 * the pilot, sequence and flight collections, and the change notifiers that listeners subscribe
 * to. Startup runs in a fixed order: the version text is read, a marker file blocks a second
 * instance, loadAll replaces each static collection with what its reader returns, and only then is
 * the main window built and the integrity checks run. Saving goes the other way through the
 * matching writers, either on demand through saveAll, on a timed check through saveAllMaybe, or at
 * exit through prequit and quit.
 */
package score;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.core.AppPrefs;
import score.core.ContestPrefs;
import score.core.FieldChangeNotifier;
import score.core.FlightCollection;
import score.core.PilotCollection;
import score.core.RecordChangeNotifier;
import score.core.SequenceCollection;
import score.io.AppPrefsReader;
import score.io.AppPrefsWriter;
import score.io.ContestPrefsReader;
import score.io.ContestPrefsWriter;
import score.io.FlightsReader;
import score.io.FlightsWriter;
import score.io.PilotsReader;
import score.io.PilotsWriter;
import score.io.SequencesReader;
import score.io.SequencesWriter;
import score.reports.BaseReport;
import score.ui.MainWindow;
import score.ui.prefs.PrefDialog;
import score.util.Jvm;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

public class Main {

	private static final Logger logger = ScoreLoggerFactory.make();

	/**
	 * Both start out as the jar manifest values, and main overwrites them with the
	 * version.properties values before anything displays them.
	 */
	public static String VERSION = Main.class.getPackage().getImplementationVersion();
	public static String DATE = Main.class.getPackage().getSpecificationVersion();


	/**
	 * There is one notifier for each record kind; loadAll fires the pilot and sequence ones after
	 * reloading so that listeners pick up the new collections.
	 */
	public static RecordChangeNotifier pilotRecordChangeNotifier = new RecordChangeNotifier();
	public static RecordChangeNotifier sequenceRecordChangeNotifier = new RecordChangeNotifier();
	public static RecordChangeNotifier flightRecordChangeNotifier = new RecordChangeNotifier();

	public static FieldChangeNotifier pilotFieldChangeNotifier = new FieldChangeNotifier();
	public static FieldChangeNotifier sequenceFieldChangeNotifier = new FieldChangeNotifier();
	public static FieldChangeNotifier flightFieldChangeNotifier = new FieldChangeNotifier();


	/**
	 * Default-constructed instances keep these fields non-null until loadAll replaces each one
	 * with the object its reader returns.
	 */
	public static AppPrefs appPrefs = new AppPrefs();
	public static ContestPrefs contestPrefs = new ContestPrefs();

	public static PilotCollection pilots = new PilotCollection();
	public static SequenceCollection sequences = new SequenceCollection();
	public static FlightCollection flights = new FlightCollection();



	/**
	 * When false, prequit skips saveAll, so nothing is written on exit.
	 */
	public static Boolean OKTOSAVE = true;


	/**
	 * Name of the marker file created in the startup directory while an instance runs.
	 */
	private static final String RUNNING = "score-is-running.info";


	/**
	 * Main static entry point for the application.
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		logger.info("Starting up!");
		logger.debug("OS: " + System.getProperty("os.name").toLowerCase());
		// The quit handler class is loaded by name and instantiated only on this OS; any failure
		// is printed and startup continues.
		if (System.getProperty("os.name").toLowerCase().equals("mac os x")) {
			ClassLoader classLoader = Main.class.getClassLoader();
			try {
				Class aClass = classLoader.loadClass("score.util.AppleQuitHandler");
				aClass.newInstance();
				logger.info("Loaded:  " + aClass.getName());
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			catch (InstantiationException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		Properties prop = new Properties();
		// If the resource is absent, in is null, nothing is loaded and both getProperty calls
		// return null, which replaces the manifest values; the checks below then supply the fixed
		// fallback text.
		try (InputStream in = Main.class.getResourceAsStream("/props/version.properties")) {
			if (in != null) {
				prop.load(in);
			}
			VERSION = prop.getProperty("version");
			DATE = prop.getProperty("build.date");
		}
		catch (IOException e) {
		}

		if (VERSION == null) {
			VERSION = "@@VERSION@@";
		}
		if (DATE == null) {
			DATE = "@@DATE@@";
		}


		// Runs before loadAll so that a second instance exits before it reads any data.
		checkForAlreadyRunning();

		loadAll();

		new MainWindow();

		// Find where sequences and flights are out of sync.
		sequences.checkIntegrity();
		flights.checkIntegrity();
	}


	/**
	 * Presents a warning to the user if it appears that the application is already running,
	 * or is left-over, which may indicate an error condition. In this case, we should *not*
	 * launch a secondary instance, since that may result in data corruption.
	 */
	private static void checkForAlreadyRunning() {
		final String path = Jvm.getStartupPath();
		final String filename = path + "/" + RUNNING;
		File f = new File(filename);
		// An existing marker means either another instance is running or an earlier run ended
		// without its deleteOnExit taking effect; in both cases this launch shows the dialog and
		// stops with exit code 0.
		if (f.exists()) {
			StringBuilder sb = new StringBuilder();
			sb.append("Score! v");
			sb.append(VERSION);
			sb.append("\n\n");
			sb.append("--- PLEASE READ THIS CAREFULLY ---\n\n");

			sb.append("ERROR: This program is either already running on this computer, or an\n");
			sb.append("error has occurred. Please proceed carefully and/or ask for assistance.\n");
			sb.append("Running two copies of the same program can result in data loss.\n\n");
			sb.append("Either:\n");
			sb.append("(1) Use the taskbar to access and use the already running program, or...\n");
			sb.append("(2) If you're confident that the program is not already running, remove the file named\n");
			sb.append("\"");
			sb.append(filename);
			sb.append("\"");
			sb.append("and try this program again.\n\n");
			sb.append("To prevent losing or corrupting data, this (second) program will now exit.");
			JOptionPane.showMessageDialog(null, sb.toString(), "Startup Conflict", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// deleteOnExit removes the marker only when the JVM shuts down normally, so a crash leaves
		// it in place and the warning appears on the next launch; if creating the marker fails,
		// the error is ignored and startup goes on.
		try {
			f.createNewFile();
			f.deleteOnExit();
		}
		catch (IOException e) {
		}
	}


	/**
	 * Load all contest data.
	 */
	public static void loadAll() {
		// Each reader returns a new object that replaces the static field, so references taken
		// before this call still point at the old objects.
		appPrefs = new AppPrefsReader().read();
		contestPrefs = new ContestPrefsReader().read();
		pilots = new PilotsReader().read();
		sequences = new SequencesReader().read();
		flights = new FlightsReader().read();

		// Clearing the flag also marks appPrefs dirty, and the next saveAll writes it, so the
		// welcome sequence is not repeated after a save.
		if (appPrefs.getFirstTime()) {
			appPrefs.setFirstTime(false);
			announceNewInstallation();
		}

		pilotRecordChangeNotifier.notifyListeners();
		sequenceRecordChangeNotifier.notifyListeners();

		// main calls loadAll before it creates the window, so singleton can still be null here and
		// the title refresh is skipped.
		if (MainWindow.singleton != null) {
			MainWindow.singleton.refreshTitle();
		}

	}


	private static void announceNewInstallation() {
		StringBuilder sb = new StringBuilder();
		sb.append("Welcome to Score!\n\nVersion " + VERSION + "\n" + DATE + "\n\n");
		sb.append("This appears to be a new setup.\n\n");
		sb.append("Before getting things going, you will be shown the \"preferences\"\n");
		sb.append("dialog, which is where you set things up for using the program and\n");
		sb.append("several important values that are specifically for your contest.\n\n");
		sb.append("You can change any of these preferences at any time (see Edit/Preferences).");
		Popup.message(Popup.Level.INFO, sb.toString(), false);
		// The preferences dialog opens between the two messages, so setup happens before the main
		// window is built.
		new PrefDialog();


		sb = new StringBuilder();
		sb.append("Now, the main program will start.\n\n");
		sb.append("After a short delay you will be shown a 'help' file using your\n");
		sb.append("web browser.  If the help file is not displayed, then the\n");
		sb.append("browser settings aren't set correctly for your computer.\n\n");
		sb.append("For this program to run correctly, you should fix this by\n");
		sb.append("changing the \"File System\" preferences.");
		Popup.message(Popup.Level.INFO, sb.toString(), false);

		final String help = Jvm.getStartupPath() + "/docs/help.html";
		BaseReport.launch(help);
	}


	/**
	 * Save all contest data if autosave is on and the autosave interval has passed.
	 */
	public static void saveAllMaybe() {
		boolean autosave = Main.appPrefs.getAutoSave();
		if (autosave) {
			long intervalMinutes = Main.appPrefs.getAutoSaveTimeInMinutes();
			// For example, the default 15 minutes gives 15 * 60 * 1000 = 900000 ms; because
			// intervalMinutes is a long, the product is computed in long arithmetic.
			long intervalMilliseconds = intervalMinutes * 60 * 1000;
			long now = System.currentTimeMillis();
			// lastSave is set when the class initializes, so the first autosave can happen only
			// after one full interval from startup.
			if ((now - lastSave) > intervalMilliseconds) {
				saveAll();
			}
		}

	}

	public static void saveAll() {
		new AppPrefsWriter().write(appPrefs);
		new ContestPrefsWriter().write(contestPrefs);
		new PilotsWriter().write(pilots);
		new SequencesWriter().write(sequences);
		new FlightsWriter().write(flights);
		// The time is recorded only after all five writers return, which restarts the autosave
		// interval.
		lastSave = System.currentTimeMillis();
	}


	/**
	 * Pre-exit cleanup.
	 */
	public static void prequit() {
		// Sorting happens before saving, so the sorted order is what gets written.
		if (Main.appPrefs.getSortCollections()) {
			pilots.sort();
			sequences.sort();
		}

		if (OKTOSAVE) {
			saveAll();
		}

		logger.info("Shutting Down!");
	}


	/**
	 * Final exit.
	 */
	public static void quit() {
		// Runs prequit first so that data is sorted and saved before the JVM exits.
		prequit();
		System.exit(0);
	}

	private static long lastSave = System.currentTimeMillis();

}
