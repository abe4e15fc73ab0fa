/*
 * Saves the application preferences as an XML file at the same root-directory path that
 * AppPrefsReader loads from. write() creates a fresh document whose root element is named
 * BASE_NAME and adds a header. serialize then adds one child element per preference, and the
 * document is written to the file with the HUMAN_READABLE setting. Element names are constants
 * shared with AppPrefsReader, so a preference added here must be read there under the same name.
 */
package score.io;

import org.slf4j.Logger;

import score.core.AppPrefs;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

public class AppPrefsWriter
    extends _AppPrefsIO
{
    @SuppressWarnings("hiding")
    private static final Logger logger = ScoreLoggerFactory.make ();

    public AppPrefsWriter()
    {
    } //ENDCTOR

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------
    //Writer
    public void write(AppPrefs prefs)
    {
        logger.info ("Writing AppPrefs to disk.");

        var filename = getRootDirFilename (BASE_NAME);
        // A new document is built on each call, so only the elements that serialize adds are
        // written and nothing from an earlier load is merged in.
        var xmlDoc = new XmlDocument ();
        var root = xmlDoc.createRootElement (BASE_NAME);

        writeHeader (root, null, filename);
        serialize (root, prefs);
        xmlDoc.serializeTo (filename, HUMAN_READABLE);
    } //ENDMETHOD

    private void serialize(XmlBranchNode node, AppPrefs prefs)
    {
        node.addChildWithText (FIRST_TIME, prefs.getFirstTime ());
        node.addChildWithText (CURRENT_SLUG, prefs.getCurrentContestSlug ());

        node.addChildWithText (GENERATE_HTML, prefs.getGenerateHtml ());
        node.addChildWithText (GENERATE_MOBILE_HTML, prefs.getGenerateMobileHtml ());
        node.addChildWithText (GENERATE_XML, prefs.getGenerateXml ());
        node.addChildWithText (GENERATE_CSV, prefs.getGenerateCsv ());

        node.addChildWithText (AUTO_SAVE, prefs.getAutoSave ());
        node.addChildWithText (AUTO_SAVE_TIME, prefs.getAutoSaveTimeInMinutes ());
        node.addChildWithText (AUTO_POINT, prefs.getAutoPoint ());
        node.addChildWithText (BROWSER_NAME, prefs.getBrowserProgramName ());

        node.addChildWithText (SORT_COLLECTIONS, prefs.getSortCollections ());

        node.addChildWithText (MAX_PILOTS_PER_DIVISION, prefs.getMaxPilotsPerDivision ());
        node.addChildWithText (MAX_ROUNDS_PER_CONTEST, prefs.getMaxRoundsPerContest ());
        node.addChildWithText (MAX_SEQUENCES_PER_ROUND, prefs.getMaxSequencesPerRound ());
        node.addChildWithText (MAX_JUDGES_PER_CONTEST, prefs.getMaxJudgesPerContest ());
        node.addChildWithText (MAX_FIGURES_PER_PROGRAM, prefs.getMaxFiguresPerSequence ());

        node.addChildWithText (DATA_ENTRY_COL_COUNT, prefs.getDataEntryColCount ());

        node.addChildWithText (VERIFY_IMPORTS, prefs.getVerifyImports ());

        node.addChildWithText (LEGACY_XML, prefs.getLegacyXML ());

        node.addChildWithText (LOAD_SERVICES_TAB, prefs.getLoadServicesTab ());
        node.addChildWithText (PUBLISH, prefs.getPublish ());
        node.addChildWithText (PUBLISH_LOCATION, prefs.getPublishLocation ());
        node.addChildWithText (PUBLISH_PROTOCOL, prefs.getPublishProtocol ());

        // String.valueOf writes the enum's name(), because neither BrowserLaunchTypes nor EolTypes
        // overrides toString; that is exactly the form AppPrefsReader passes back to valueOf.
        node.addChildWithText (BROWSER_LAUNCH_TYPE, String.valueOf (prefs.getBrowserLaunchType ()));
        node.addChildWithText (EOL_TYPE, String.valueOf (prefs.getEolType ()));
    } //ENDMETHOD

} //ENDCLASS
