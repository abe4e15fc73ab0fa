package score.io;

import org.slf4j.Logger;

import score.core.AppPrefs;
import score.enums.BrowserLaunchTypes;
import score.enums.EolTypes;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

/**
 * Loads application preferences from the app_prefs XML file in the root directory.
 */
public class AppPrefsReader
    extends _AppPrefsIO
{
    @SuppressWarnings("hiding")
    private static final Logger logger = ScoreLoggerFactory.make ();

    public AppPrefsReader()
    {
    } //ENDCTOR

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------
    //Reader
    public AppPrefs read()
    {
        AppPrefs prefs = null;

        // Any failure here, including a missing file, a missing child or a bad enum name, discards
        // every value read and falls back to all defaults.
        try
        {
            String filename = getRootDirFilename ("app_prefs");
            logger.info ("Loading app prefs from: '" + filename + "'.");

            var xmlDoc = new XmlDocument (filename);
            var prefsNode = xmlDoc.getRootElement ();

            prefs = read (prefsNode);
        }
        catch (Exception e)
        {
            logger.warn ("Error reading app prefs: " + e.getMessage () + " setting defaults.");
            //there was a problem with the configuration file; fall back to defaults
            prefs = new AppPrefs ();
        }

        // Runs for both loaded and default prefs, so corrections and the clean flag apply either
        // way.
        prefs.sanityCheck ();
        prefs.setDirty (false);
        return prefs;
    } //ENDMETHOD

    private AppPrefs read(XmlBranchNode node)
    {
        var prefs = new AppPrefs ();

        prefs.setFirstTime (node.getBooleanFromChild ("first_time"));

        var s = getSafeText (node, "current_slug");
        prefs.setCurrentContestSlug (s);

        prefs.setGenerateHtml (node.getBooleanFromChild ("gen_html"));
        prefs.setGenerateMobileHtml (node.getBooleanFromChild ("gen_mobile_html"));
        prefs.setGenerateXml (node.getBooleanFromChild ("gen_xml"));
        prefs.setGenerateCsv (node.getBooleanFromChild ("gen_csv"));
        prefs.setAutoSave (node.getBooleanFromChild ("auto_save"));
        prefs.setAutoSaveTimeInMinutes (node.getIntFromChild ("auto_save_time_minutes"));
        prefs.setAutoPoint (node.getBooleanFromChild ("auto_point"));

        var  blt = node.getTextFromChild ("browser_launch");
        // valueOf throws on an unknown or missing name; the caller's catch then replaces all prefs
        // with defaults.
        prefs.setBrowserLaunchType (BrowserLaunchTypes.valueOf (blt));
        prefs.setBrowserProgramName (getSafeText (node, "browser_name"));

        var eol = node.getTextFromChild ("eol_type");
        // eol_type follows the same rule as browser_launch: a bad value resets everything to
        // defaults.
        prefs.setEolType (EolTypes.valueOf (eol));

        prefs.setSortCollections (node.getBooleanFromChild ("sort"));

        prefs.setMaxPilotsPerDivision (node.getIntFromChild ("max_pilots"));
        prefs.setMaxRoundsPerContest (node.getIntFromChild ("max_rounds"));
        prefs.setMaxSequencesPerRound (node.getIntFromChild ("max_sequences"));
        prefs.setMaxJudgesPerContest (node.getIntFromChild ("max_judges"));
        prefs.setMaxFiguresPerSequence (node.getIntFromChild ("max_figures"));

        prefs.setDataEntryColCount (node.getIntFromChild ("data_entry_cols"));
        prefs.setVerifyImports (node.getBooleanFromChild ("verify_imports"));

        prefs.setLegacyXML (node.getBooleanFromChild ("legacy_xml"));

        prefs.setLoadServicesTab (node.getBooleanFromChild ("load_services_tab"));
        prefs.setPublish (node.getBooleanFromChild ("publish"));
        prefs.setPublishLocation (getSafeText (node, "publish_location"));
        prefs.setPublishProtocol (getSafeText (node, "publish_protocol"));

        return prefs;
    } //ENDMETHOD

} //ENDCLASS
