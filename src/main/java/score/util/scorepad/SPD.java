package score.util.scorepad;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;

import score.io._BaseIO;
import score.reports.BaseReport;
import score.util.Jvm;
import score.util.Log;
import score.util.ScoreLoggerFactory;

/**
 * The score-pad services' settings: their folders, each ending with a separator, and the results
 * site's settings, read from scorepad.properties in the startup folder.
 */
public class SPD {

	private static final Logger logger = ScoreLoggerFactory.make();

	private static final String SETTINGS_FILE = "scorepad.properties";

	/** Where UploadServlet writes: "scorepad" under the startup folder. */
	public static String BASEUPLOADDIR;
	/** Score-pad database backups, and the RESTORE_<id>_scorepad.sqlite files served back. */
	public static String DBDIR;
	public static String PILOTIMAGEDIR;
	/** Static pages, served first while the results server is on. */
	public static String STATICHTMLDIR;
	/** Holds serverdisabled.html, served while the results server is off. */
	public static String DISABLEDDIR;
	/** The current contest's reports folder. */
	public static String REPORTSDIR;

	public static boolean OPTENABLERESULTSSERVER;
	public static String EVENTID;
	public static String HTTPUPLOADURL;
	public static String HTTPUPLOADUSER;
	public static String HTTPUPLOADPASS;
	/** The results page, with an "<eventid>" placeholder. */
	public static String HTTPRESULTSURL;

	static {
		// The settings are read when the class is first used; later changes take a call to load.
		load();
	}

	/**
	 * Reads the settings file and makes the folders; the reports folder follows the current
	 * contest.
	 */
	public static void load() {
		Properties settings = new Properties();
		File file = new File(Jvm.getStartupPath(), SETTINGS_FILE);
		// Without the file, the server is off and every string setting is empty.
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
			catch (IOException e) {
				// A read failure is only logged; settings not read take the defaults below.
				Log.warn("Cannot read " + file + ": " + e.getMessage(), logger);
			}
		}
		// Only the text "true", in any case, turns the server on.
		OPTENABLERESULTSSERVER = Boolean.parseBoolean(settings.getProperty("OPTENABLERESULTSSERVER", "false"));
		EVENTID = settings.getProperty("EVENTID", "");
		HTTPUPLOADURL = settings.getProperty("HTTPUPLOADURL", "");
		HTTPUPLOADUSER = settings.getProperty("HTTPUPLOADUSER", "");
		HTTPUPLOADPASS = settings.getProperty("HTTPUPLOADPASS", "");
		HTTPRESULTSURL = settings.getProperty("HTTPRESULTSURL", "");

		// Each folder ends with a separator, so callers append file names directly.
		BASEUPLOADDIR = Jvm.getStartupPath() + File.separator + "scorepad" + File.separator;
		DBDIR = BASEUPLOADDIR + "database" + File.separator;
		PILOTIMAGEDIR = BASEUPLOADDIR + "pilotimages" + File.separator;
		STATICHTMLDIR = BASEUPLOADDIR + "html" + File.separator;
		DISABLEDDIR = BASEUPLOADDIR + "disabled" + File.separator;
		// The reports folder is taken as load runs; it follows a contest change only when load
		// runs again.
		REPORTSDIR = _BaseIO.getReportsDir();
		for (String dir : new String[] { DBDIR, PILOTIMAGEDIR, STATICHTMLDIR, DISABLEDDIR, REPORTSDIR }) {
			// Folders that already exist are left as they are.
			new File(dir).mkdirs();
		}
		_BaseIO.ExportResource("/serverdisabled.html", DISABLEDDIR, true);
	}

	/** Opens a URL as the reports open their pages. */
	public static void launch(String url) {
		BaseReport.launch(url);
	}
}
