package score.util.scorepad;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.FlightCollection;
import score.core.Pilot;
import score.io.FlightsReader;
import score.io.MergeMetrics;
import score.util.Log;
import score.util.ScoreLoggerFactory;

/**
 * Merges the flight files the score pad uploaded (flights.dat format, in the upload folder's
 * "flightdata" folder) into the contest's flights. A merged file moves to "flightdata/merged",
 * so it is merged once.
 */
public class ScorePadImport {

	private static final Logger logger = ScoreLoggerFactory.make();

	/**
	 * Empty until a merge has found files.
	 */
	private static String lastOutput = "";

	/**
	 * Merges, tells the flight listeners and saves. Returns a short account of what was merged,
	 * or null when there was nothing to merge.
	 */
	public static String doMerge() {
		// An array, so the lambda can hand its result back.
		String[] result = new String[1];
		Runnable merge = () -> result[0] = merge();
		try {
			// The merge runs on the event dispatch thread with the views. invokeAndWait throws
			// when called from that thread, so it is run directly there.
			if (SwingUtilities.isEventDispatchThread()) {
				merge.run();
			} else {
				SwingUtilities.invokeAndWait(merge);
			}
		}
		catch (InterruptedException | InvocationTargetException e) {
			// After a failure the result stays null, the same answer as nothing to merge.
			Log.error("Score-pad merge failed: " + e, logger);
		}
		return result[0];
	}

	private static String merge() {
		File dir = new File(SPD.BASEUPLOADDIR + "flightdata");
		// listFiles returns null when the folder does not exist.
		File[] files = dir.listFiles((d, name) -> name.endsWith(".dat"));
		if (files == null || files.length == 0) {
			return null;
		}
		File mergedDir = new File(dir, "merged");
		mergedDir.mkdirs();
		FlightCollection uploaded = new FlightCollection();
		for (File file : files) {
			uploaded.merge(new FlightsReader().readFromFile(file.getAbsolutePath()), true);
			// A file that cannot be moved stays in place and is merged again next time.
			if (!file.renameTo(new File(mergedDir, file.getName()))) {
				Log.warn("Could not move " + file + " after merging it.", logger);
			}
		}
		// The files are gathered first, so the contest's flights take one merge and one save.
		MergeMetrics metrics = Main.flights.merge(uploaded, true);
		Main.saveAll();

		StringBuilder sb = new StringBuilder();
		for (Flight flight : uploaded) {
			Pilot pilot = Main.pilots.search(flight.getPilotPrimaryId());
			sb.append(flight.getPilotPrimaryId()).append(' ').append(pilot == null ? "?" : pilot.getName());
			sb.append(": ").append(flight).append('\n');
		}
		lastOutput = sb.toString();
		String account = "Merged " + uploaded.size() + " flight" + (uploaded.size() == 1 ? "" : "s") + " from "
				+ files.length + " file" + (files.length == 1 ? "" : "s") + " (" + metrics.replaceCount + " replaced).";
		Log.info(account, logger);
		return account;
	}

	/** The flights of the last merge, one per line. */
	public static String getLastOutput() {
		return lastOutput;
	}
}
