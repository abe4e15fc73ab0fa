/*
 * Keeps the application-wide preferences in memory; reset fills in every default, and sanityCheck
 * falls back to those defaults when a stored number is out of range. Most setters also raise the
 * dirty flag, which callers read through getDirty or isDirty and clear through setDirty. getEol
 * and getFileSeparator turn the stored choice and JVM system properties into the strings used when
 * writing files.
 */
package score.core;

import org.slf4j.Logger;

import score.enums.BrowserLaunchTypes;
import score.enums.EolTypes;
import score.enums.Types;
import score.util.ScoreLoggerFactory;

public class AppPrefs {
	/**
	 * Starts from the defaults, so a new instance reports firstTime true and dirty true.
	 */
	public AppPrefs() {
		reset();
	}


	public boolean getFirstTime() {
		return firstTime;
	}

	/**
	 * Like most setters here, this marks the object dirty even when the value does not change.
	 */
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
		dirty = true;
	}


	public String getCurrentContestSlug() {
		return currentContestSlug;
	}

	public void setCurrentContestSlug(String currentContestSlug) {
		this.currentContestSlug = currentContestSlug;
		dirty = true;
	}


	/**
	 * Returns the same flag as isDirty.
	 */
	public boolean getDirty() {
		return dirty;
	}


	public boolean getPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
		dirty = true;
	}

	public String getPublishLocation() {
		return publishLocation;
	}

	public void setPublishLocation(String publishLocation) {
		this.publishLocation = publishLocation;
		dirty = true;
	}

	public String getPublishProtocol() {
		return publishProtocol;
	}

	public void setPublishProtocol(String publishProtocol) {
		this.publishProtocol = publishProtocol;
		dirty = true;
	}


	public boolean getGenerateHtml() {
		return generateHtml;
	}

	public void setGenerateHtml(boolean value) {
		this.generateHtml = value;
		dirty = true;
	}


	public boolean getGenerateMobileHtml() {
		return generateMobileHtml;
	}

	public void setGenerateMobileHtml(boolean value) {
		this.generateMobileHtml = value;
		dirty = true;
	}


	public boolean getGenerateXml() {
		return generateXml;
	}

	public void setGenerateXml(boolean value) {
		this.generateXml = value;
		dirty = true;
	}


	public boolean getGenerateCsv() {
		return generateCsv;
	}

	public void setGenerateCsv(boolean value) {
		this.generateCsv = value;
		dirty = true;
	}


	public boolean getAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
		dirty = true;
	}


	/**
	 * The value is in minutes; Main.saveAllMaybe converts it to milliseconds.
	 */
	public int getAutoSaveTimeInMinutes() {
		return autoSaveTime;
	}

	public void setAutoSaveTimeInMinutes(int autoSaveTime) {
		this.autoSaveTime = autoSaveTime;
		dirty = true;
	}


	public boolean getAutoPoint() {
		return autoPoint;
	}

	public void setAutoPoint(boolean autoPoint) {
		this.autoPoint = autoPoint;
		dirty = true;
	}


	public BrowserLaunchTypes getBrowserLaunchType() {
		return browserLaunchType;
	}

	public void setBrowserLaunchType(BrowserLaunchTypes browserLaunchType) {
		this.browserLaunchType = browserLaunchType;
		dirty = true;
	}


	public String getBrowserProgramName() {
		return browserName;
	}

	public void setBrowserProgramName(String browserName) {
		this.browserName = browserName;
		dirty = true;
	}


	public EolTypes getEolType() {
		return eolType;
	}

	public void setEolType(EolTypes eolTypes) {
		this.eolType = eolTypes;
		dirty = true;
	}

	/**
	 * WINDOWS gives CR LF, LINUX gives LF, and AUTO uses the JVM line.separator property; an
	 * eolType not matched by any case keeps the CR LF default.
	 */
	public String getEol() {
		String eol = "\r\n";
		switch (this.eolType) {
			case AUTO:
				try {
					eol = System.getProperty("line.separator");
				}
				catch (Exception e) {
					eol = "\r\n";
				}
				break;
			case WINDOWS:
				eol = "\r\n";
				break;
			case LINUX:
				eol = "\n";
				break;
		}
		return eol;
	}

	/**
	 * The backslash default is kept only if reading the file.separator property throws.
	 */
	public String getFileSeparator() {
		String separator = "\\";
		try {
			separator = System.getProperty("file.separator");
		}
		catch (Exception e) {
		}
		return separator;
	}


	public boolean getSortCollections() {
		return sortCollections;
	}

	public void setSortCollections(boolean value) {
		this.sortCollections = value;
		dirty = true;
	}


	public int getMaxPilotsPerDivision() {
		return maxPilotsPerDivision;
	}

	public void setMaxPilotsPerDivision(int maxPilotsPerDivision) {
		this.maxPilotsPerDivision = maxPilotsPerDivision;
		dirty = true;
	}


	public int getMaxRoundsPerContest() {
		return maxRoundsPerContest;
	}

	public void setMaxRoundsPerContest(int maxRoundsPerContest) {
		this.maxRoundsPerContest = maxRoundsPerContest;
		dirty = true;
	}


	public int getMaxSequencesPerRound() {
		return maxSequencesPerRound;
	}

	/**
	 * A type without sequences gets one slot per round; with the default maximum of 2, such a type
	 * still returns 1.
	 */
	public int getMaxSequencesPerRound(Types type) {
		if (type.hasSequences()) {
			return getMaxSequencesPerRound();
		} else {
			return 1;
		}
	}

	public void setMaxSequencesPerRound(int maxSequencesPerRound) {
		this.maxSequencesPerRound = maxSequencesPerRound;
		dirty = true;
	}


	public int getMaxJudgesPerContest() {
		return maxJudgesPerContest;
	}

	public void setMaxJudgesPerContest(int maxJudgesPerContest) {
		this.maxJudgesPerContest = maxJudgesPerContest;
		dirty = true;
	}


	public int getMaxFiguresPerSequence() {
		return maxFiguresPerSequence;
	}

	public void setMaxFiguresPerSequence(int maxFiguresPerSequence) {
		this.maxFiguresPerSequence = maxFiguresPerSequence;
		dirty = true;
	}


	public int getDataEntryColCount() {
		return dataEntryColCount;
	}

	public void setDataEntryColCount(int dataEntryColCount) {
		this.dataEntryColCount = dataEntryColCount;
		dirty = true;
	}


	public boolean getVerifyImports() {
		return verifyImports;
	}

	public void setVerifyImports(boolean verifyImports) {
		this.verifyImports = verifyImports;
		dirty = true;
	}


	public boolean getLegacyXML() {
		return legacyXML;
	}

	/**
	 * Unlike the other setters, this one and setLoadServicesTab leave the dirty flag unchanged.
	 */
	public void setLegacyXML(boolean legacyXML) {
		this.legacyXML = legacyXML;
	}


	public boolean getLoadServicesTab() {
		return loadServicesTab;
	}

	public void setLoadServicesTab(boolean loadServicesTab) {
		this.loadServicesTab = loadServicesTab;
	}


	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Lets callers clear the flag, which reset and most setters set again.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}


	/**
	 * Set to default settings.
	 */
	public void reset() {
		firstTime = true;
		currentContestSlug = "dir";

		generateHtml = true;
		generateMobileHtml = true;

		generateXml = true;
		generateCsv = true;

		autoSave = true;
		// Minutes between autosaves.
		autoSaveTime = 15;

		autoPoint = true;
		browserLaunchType = BrowserLaunchTypes.IMPLICIT;
		browserName = "c:\\progra~1\\intern~1\\iexplore.exe";
		eolType = EolTypes.AUTO;

		sortCollections = true;
		maxPilotsPerDivision = 50;
		maxRoundsPerContest = 20;
		maxSequencesPerRound = 2;
		maxJudgesPerContest = 8;
		maxFiguresPerSequence = 17;

		dataEntryColCount = 9;
		verifyImports = true;

		legacyXML = false;

		publish = false;
		publishLocation = "";
		publishProtocol = "file";

		// Defaults count as unsaved changes.
		dirty = true;
	}


	/**
	 * Resets all prefs to defaults if any value is out of range.
	 */
	public void sanityCheck() {
		// Any single failed check calls reset, which replaces every value and not only the bad
		// one; for example, a maxJudgesPerContest of 12 is above 10 and brings back all defaults,
		// including firstTime true.
		if (this.autoSaveTime <= 0) {
			reset();
		}

		// The inclusive ranges are: pilots 10 to 100, rounds 1 to 500, sequences 1 to 10, judges 1
		// to 10, figures 2 to 50. The defaults from reset (50, 20, 2, 8, 17) all fall inside them.
		if (this.maxPilotsPerDivision < 10 || this.maxPilotsPerDivision > 100) {
			reset();
		}
		if (this.maxRoundsPerContest < 1 || this.maxRoundsPerContest > 500) {
			reset();
		}
		if (this.maxSequencesPerRound < 1 || this.maxSequencesPerRound > 10) {
			reset();
		}
		if (this.maxJudgesPerContest < 1 || this.maxJudgesPerContest > 10) {
			reset();
		}
		if (this.maxFiguresPerSequence < 2 || this.maxFiguresPerSequence > 50) {
			reset();
		}

	}


	private static final Logger logger = ScoreLoggerFactory.make();

	private boolean firstTime;
	private String currentContestSlug;

	private boolean generateHtml;
	private boolean generateMobileHtml;

	private boolean generateXml;
	private boolean generateCsv;

	private boolean autoSave;
	private int autoSaveTime;

	private boolean autoPoint;
	private BrowserLaunchTypes browserLaunchType;
	private String browserName;
	private EolTypes eolType;

	private boolean sortCollections;
	private int maxPilotsPerDivision;
	private int maxRoundsPerContest;
	private int maxSequencesPerRound;
	private int maxJudgesPerContest;
	private int maxFiguresPerSequence;

	private int dataEntryColCount;
	private boolean verifyImports;

	private boolean legacyXML;
	
	private boolean loadServicesTab;

	/**
	 * Set by the constructor, reset and most setters; cleared only through setDirty.
	 */
	private boolean dirty;


	/**
	 * The publish settings are included in reset: off, with an empty location and the file
	 * protocol.
	 */
	private boolean publish;
	private String publishLocation;
	private String publishProtocol;


}
