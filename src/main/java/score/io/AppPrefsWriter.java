package score.io;

import org.slf4j.Logger;

import score.core.AppPrefs;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

/**
 * Saves application preferences as the app_prefs XML file, which AppPrefsReader reads back.
 */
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

        // Must name the same file and root element that AppPrefsReader loads.
        var filename = getRootDirFilename ("app_prefs");
        var xmlDoc = new XmlDocument ();
        var root = xmlDoc.createRootElement ("app_prefs");

        writeHeader (root, null, filename);
        serialize (root, prefs);
        xmlDoc.serializeTo (filename, true);
    } //ENDMETHOD

    private void serialize(XmlBranchNode node, AppPrefs prefs)
    {
        // Every child written here must exist for the reader, which falls back to defaults on a
        // missing child.
        node.addChildWithText ("first_time", prefs.getFirstTime ());
        node.addChildWithText ("current_slug", prefs.getCurrentContestSlug ());

        node.addChildWithText ("gen_html", prefs.getGenerateHtml ());
        node.addChildWithText ("gen_mobile_html", prefs.getGenerateMobileHtml ());
        node.addChildWithText ("gen_xml", prefs.getGenerateXml ());
        node.addChildWithText ("gen_csv", prefs.getGenerateCsv ());

        node.addChildWithText ("auto_save", prefs.getAutoSave ());
        node.addChildWithText ("auto_save_time_minutes", prefs.getAutoSaveTimeInMinutes ());
        node.addChildWithText ("auto_point", prefs.getAutoPoint ());
        node.addChildWithText ("browser_name", prefs.getBrowserProgramName ());

        node.addChildWithText ("sort", prefs.getSortCollections ());

        node.addChildWithText ("max_pilots", prefs.getMaxPilotsPerDivision ());
        node.addChildWithText ("max_rounds", prefs.getMaxRoundsPerContest ());
        node.addChildWithText ("max_sequences", prefs.getMaxSequencesPerRound ());
        node.addChildWithText ("max_judges", prefs.getMaxJudgesPerContest ());
        node.addChildWithText ("max_figures", prefs.getMaxFiguresPerSequence ());

        node.addChildWithText ("data_entry_cols", prefs.getDataEntryColCount ());

        node.addChildWithText ("verify_imports", prefs.getVerifyImports ());

        node.addChildWithText ("legacy_xml", prefs.getLegacyXML ());

        node.addChildWithText ("load_services_tab", prefs.getLoadServicesTab ());
        node.addChildWithText ("publish", prefs.getPublish ());
        node.addChildWithText ("publish_location", prefs.getPublishLocation ());
        node.addChildWithText ("publish_protocol", prefs.getPublishProtocol ());

        // Written as the enum's name so that valueOf in the reader can parse it; a null type
        // becomes the text "null" and later fails that parse.
        node.addChildWithText ("browser_launch", String.valueOf (prefs.getBrowserLaunchType ()));
        node.addChildWithText ("eol_type", String.valueOf (prefs.getEolType ()));
    } //ENDMETHOD

} //ENDCLASS
