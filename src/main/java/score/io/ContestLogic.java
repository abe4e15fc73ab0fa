package score.io;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.util.Jvm;
import score.util.ScoreLoggerFactory;
import score.util.TextUtils;

/**
 * Creating new contests and switching between existing ones.
 */
public class ContestLogic
{
    @SuppressWarnings("hiding")
    private static final Logger logger = ScoreLoggerFactory.make ();

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------
    /**
     * Given a string, return a slug (a short name).
     * The slug is lowercase. We use the first 2 alphanumeric
     * letters of each word; numbers are kept whole and joined with '_'.
     * The slug is used as the name of a folder on disk.
     * @param description Preferably a 'real' multi-word human English string.
     * @return A slug like 'spop_2024'.
     */
    public static String getSlugFromString(String description)
    {
        // Example: "Spring Open 2024" becomes "spop_2024". A digit-led word keeps its leading
        // digits; other words give their first two characters, with non-alphanumerics dropped.
        String words [] = description.split (" ");
        String slug = "";
        final int charsPerWord = 2;
        StringBuilder sb = new StringBuilder ();

        for (int i = 0; i < words.length; i++)
        {
            if (words [i].length () == 0)
                continue;
            char c = words [i].charAt (0);
            if (TextUtils.isDigit (c))
            {
                // The underscore goes only before a number that follows earlier text.
                if (sb.length () > 0)
                    sb.append ('_');
                // c is tested before it is reassigned, so the first non-digit is still appended
                // when it is alphanumeric: "12ab" gives "12a", "2025/26" gives "2025".
                for (int j = 0; TextUtils.isDigit (c) && j < words [i].length (); j++)
                {
                    c = words [i].charAt (j);
                    if (TextUtils.isAlnum (c))
                        sb.append (c);
                }
            }
            else
            {
                for (int j = 0; j < charsPerWord && j < words [i].length (); j++)
                {
                    c = words [i].charAt (j);
                    // A word made only of punctuation adds nothing, so the slug can end up empty.
                    if (TextUtils.isAlnum (c))
                        sb.append (c);
                }
            }
        }

        slug = sb.toString ().toLowerCase ();
        return slug;
    } //ENDMETHOD

    /**
     * Return stored slugs.
     * A return of an empty list => no pre-existing data,
     * e.g. this computer has no saved contests.
     * @return List of slug descriptors.
     */
    public static ArrayList <SlugDescriptionPair> getExistingSlugs()
    {
        var list = new ArrayList <SlugDescriptionPair> ();

        String dirName = Jvm.getStartupPath ();
        dirName += "/data/";
        File dirObject = new File (dirName);

        File [] children = dirObject.listFiles ();
        // A missing or unreadable data folder gives an empty list instead of an exception.
        if (children == null)
            return list;

        for (File child : children)
        {
            if (child.isDirectory ())
            {
                // Every subfolder counts as a contest, and its name from contest_prefs becomes the
                // description.
                String alternateFilename = _BaseIO.getFilenameForAlternateDataDir (child.getName (), _ContestPrefsIO.BASE_NAME);
                String contestName = new ContestPrefsReader ().getContestNameFromFile (alternateFilename);

                SlugDescriptionPair pair = new SlugDescriptionPair ();
                pair.slug = child.getName ();
                pair.description = contestName;

                list.add (pair);
            }
        } //ENDFOR

        return list;
    } //ENDMETHOD

    public static void startNewContest()
    {
        //ask for name of new contest
        String contestName = JOptionPane.showInputDialog (null, //parent
                "Enter New Contest Name", //msg
                "Starting New Contest", //title
                JOptionPane.QUESTION_MESSAGE);

        // guard clauses
        if (contestName == null || contestName.length () == 0)
            return;

        // An empty slug, for example from a name made only of punctuation, is rejected.
        String slug = getSlugFromString (contestName);
        if (slug == null || slug.length () == 0)
        {
            StringBuilder sb = new StringBuilder ();
            sb.append ("Error: unable to create folder(s). Either try a different");
            sb.append ("contest name or confirm that you have folder permissions");
            sb.append ("on this computer.");
            JOptionPane.showMessageDialog (null, //parent
                    sb.toString (), //msg
                    "Startup Conflict", //title
                    JOptionPane.ERROR_MESSAGE //msg type
            );
            logger.error ("Could not create a contest of the name '" + contestName + "'");
            return;
        } //ENDIF

        logger.info ("Created contest '" + contestName + "' with slug '" + slug + "'");

        //save the current contest first
        Main.saveAll ();

        // get unique and new slug, make its folder
        slug = ensureUniqueness (slug);
        String sampleFileName = _BaseIO.getFilenameForAlternateDataDir (slug, _ContestPrefsIO.BASE_NAME);
        _BaseIO.ensureDirectoryFor (sampleFileName);

        //push changes immediately
        Main.appPrefs.setCurrentContestSlug (slug); // will be used below in ContestPrefsWriter()
        // The slug must be set and saved before ContestPrefsWriter runs, because that writer
        // resolves its folder from the current slug.
        new AppPrefsWriter ().write (Main.appPrefs);

        // this is writing contest prefs to disk
        Main.contestPrefs.setContestName (contestName);
        // The contest prefs still hold the previous contest's other settings; only the name is
        // replaced.
        new ContestPrefsWriter ().write (Main.contestPrefs);

        //reload everything for the new contest
        Main.loadAll ();

        //small message explaining
        StringBuilder sb = new StringBuilder ();
        sb.append ("New contest files have been created.\n\n");
        sb.append ("Data will be written to folder ");
        sb.append (_BaseIO.getDataDir ());
        JOptionPane.showMessageDialog (null, //parent
                sb.toString (), //msg
                "Success", //title
                JOptionPane.INFORMATION_MESSAGE //msg type
        );
    } //ENDMETHOD

    public static void switchToExistingContest()
    {
        var slugList = getExistingSlugs ();
        ContestListDialog dialog = new ContestListDialog (slugList);
        dialog.setVisible (true);

        int choice = dialog.choice; // indexes into 'slugList'
        dialog.dispose ();
        // Covers both Cancel and OK with no selection.
        if (choice < 0)
            return;

        //save the current contest first
        Main.saveAll ();

        SlugDescriptionPair chosenSlug = slugList.get (choice);
        Main.appPrefs.setCurrentContestSlug (chosenSlug.slug);
        new AppPrefsWriter ().write (Main.appPrefs);
        Main.loadAll ();

        //small message explaining
        StringBuilder sb = new StringBuilder ();
        sb.append ("Switching to contest:\n");
        sb.append (chosenSlug.description);
        sb.append ("\n\nData will be read from folder:\n");
        sb.append (_BaseIO.getDataDir ());
        JOptionPane.showMessageDialog (null, //parent
                sb.toString (), //msg
                "Success", //title
                JOptionPane.INFORMATION_MESSAGE //msg type
        );
    } //ENDMETHOD

    private static String ensureUniqueness(String originalSlug)
    {
        ArrayList <SlugDescriptionPair> list = getExistingSlugs ();
        boolean okayToContinue = false;
        int offset = 1;
        String suffix = "";
        String slug = "";

        // Tries the base slug first, then adds suffixes starting at 2, since offset is raised
        // before it is first used.
        while (okayToContinue == false)
        {
            // "cb" => generate "cb" => "cb2" => "cb3" etc
            slug = originalSlug + suffix;

            boolean dupFound = false;
            for (SlugDescriptionPair sd : list)
            {
                // Comparison is exact and case-sensitive against existing folder names.
                if (slug.equals (sd.slug))
                {
                    dupFound = true;
                    break;
                }
            }

            if (dupFound)
            {
                offset += 1;
                suffix = String.valueOf (offset);
            }
            else
                okayToContinue = true;
        }

        return slug;
    } //ENDMETHOD

} //ENDCLASS
