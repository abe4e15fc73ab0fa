/*
 * Loads the application preferences from the XML file named by BASE_NAME in the root directory and
 * builds an AppPrefs from its child elements. The public read() parses the file and hands the root
 * element to the private read(node). Any exception on the way replaces the result with a default
 * AppPrefs, and both paths then go through sanityCheck and are marked not dirty. Element names are
 * constants shared with AppPrefsWriter, so each key read here must also be written there under the
 * same name.
 */
package score.io;

import org.slf4j.Logger;

import score.core.AppPrefs;
import score.enums.BrowserLaunchTypes;
import score.enums.EolTypes;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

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

        // The catch covers this whole block, including an enum name that valueOf cannot match, so
        // one bad element discards every value read before it, not just that field.
        try
        {
            String filename = getRootDirFilename (BASE_NAME);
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

        // Runs on the loaded prefs and on the default prefs alike, before the dirty flag is
        // cleared.
        prefs.sanityCheck ();
        prefs.setDirty (false);
        return prefs;
    } //ENDMETHOD

    private AppPrefs read(XmlBranchNode node)
    {
        var prefs = new AppPrefs ();

        prefs.setFirstTime (node.getBooleanFromChild (FIRST_TIME));

        var s = getSafeText (node, CURRENT_SLUG);
        prefs.setCurrentContestSlug (s);

        prefs.setGenerateHtml (node.getBooleanFromChild (GENERATE_HTML));
        prefs.setGenerateMobileHtml (node.getBooleanFromChild (GENERATE_MOBILE_HTML));
        prefs.setGenerateXml (node.getBooleanFromChild (GENERATE_XML));
        prefs.setGenerateCsv (node.getBooleanFromChild (GENERATE_CSV));
        prefs.setAutoSave (node.getBooleanFromChild (AUTO_SAVE));
        prefs.setAutoSaveTimeInMinutes (node.getIntFromChild (AUTO_SAVE_TIME));
        prefs.setAutoPoint (node.getBooleanFromChild (AUTO_POINT));

        // valueOf needs the exact constant name, such as IMPLICIT, which is the form
        // AppPrefsWriter stores; any other text throws and sends read() to the defaults.
        var  blt = node.getTextFromChild (BROWSER_LAUNCH_TYPE);
        prefs.setBrowserLaunchType (BrowserLaunchTypes.valueOf (blt));
        prefs.setBrowserProgramName (getSafeText (node, BROWSER_NAME));

        var eol = node.getTextFromChild (EOL_TYPE);
        prefs.setEolType (EolTypes.valueOf (eol));

        prefs.setSortCollections (node.getBooleanFromChild (SORT_COLLECTIONS));

        prefs.setMaxPilotsPerDivision (node.getIntFromChild (MAX_PILOTS_PER_DIVISION));
        prefs.setMaxRoundsPerContest (node.getIntFromChild (MAX_ROUNDS_PER_CONTEST));
        prefs.setMaxSequencesPerRound (node.getIntFromChild (MAX_SEQUENCES_PER_ROUND));
        prefs.setMaxJudgesPerContest (node.getIntFromChild (MAX_JUDGES_PER_CONTEST));
        prefs.setMaxFiguresPerSequence (node.getIntFromChild (MAX_FIGURES_PER_PROGRAM));

        prefs.setDataEntryColCount (node.getIntFromChild (DATA_ENTRY_COL_COUNT));
        prefs.setVerifyImports (node.getBooleanFromChild (VERIFY_IMPORTS));

        prefs.setLegacyXML (node.getBooleanFromChild (LEGACY_XML));

        prefs.setLoadServicesTab (node.getBooleanFromChild (LOAD_SERVICES_TAB));
        prefs.setPublish (node.getBooleanFromChild (PUBLISH));
        prefs.setPublishLocation (getSafeText (node, PUBLISH_LOCATION));
        prefs.setPublishProtocol (getSafeText (node, PUBLISH_PROTOCOL));

        return prefs;
    } //ENDMETHOD

} //ENDCLASS
