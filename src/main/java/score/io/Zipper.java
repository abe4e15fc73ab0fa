/*
 * Bundles the current contest's generated reports and its data files into one ZIP archive in the
 * reports directory. zipAll runs three steps in order. discoverFiles resolves the reports and data
 * directories into static fields and lists the matching names. confirm asks the user through a
 * yes/no dialog. createZipFile reads those static fields to turn the relative names back into full
 * paths, so it depends on discoverFiles having run first. Data files carry a "data/" prefix, which
 * marks their source directory and also becomes their folder inside the archive.
 */
package score.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.ui.MainWindow;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

public class Zipper
{
	/**
	 * Collects the report and data files of the current contest and, after
	 * confirmation, packs them into a single ZIP file in the reports directory.
	 */
	public static void zipAll()
	{
		String[] files = discoverFiles();
		// Nothing is written when no files are found or the user declines.
		if (confirm(files))
		{
			createZipFile(files);
		}
	}//zipAll()
	
	private static String[] discoverFiles()
	{
		reportsDirName = _BaseIO.getReportsDir();
		dataDirName    = _BaseIO.getDataDir();
		
		final File 	 reportsDirObject = new File(reportsDirName);
		final File   dataDirObject    = new File(dataDirName);
		String       prefix           = Main.contestPrefs.getReportsPrefix();
		
		FilenameFilter reportsFilter = new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				// A report is accepted only if it starts with the contest's report prefix and ends
				// in .html, .csv or .xml. With prefix "abc_", "abc_results.html" matches, but
				// "results.html" and "abc_notes.txt" do not.
				return    ( name.startsWith(prefix) )    
						   && (    ( name.endsWith(".html") )
				               || ( name.endsWith(".csv")  )
				               || ( name.endsWith(".xml")  )  );
			}
		};//reportsFilter
		
		FilenameFilter dataFilter = new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				// Only these five exact names are taken from the data directory; any other file
				// there, including other .dat files, is left out.
				return    ( name.equals("contest_info.dat")    )    
					   || ( name.equals("contest_prefs.dat")   )
					   || ( name.equals("flights.dat")         )
			           || ( name.equals("pilots.dat")          )
			           || ( name.equals("sequences.dat")       );
			}
		};//dataFilter
		
		String[] reportfiles = reportsDirObject.list(reportsFilter);
		String[] datafiles   = dataDirObject.list(dataFilter);
		
		List<String> filesList = new ArrayList<String>();
		// list() yields null when the directory does not exist
		if (reportfiles != null)
		{
			filesList.addAll( Arrays.asList(reportfiles) );
		}
		if (datafiles != null)
		{
			for (String datafile : datafiles)
			{
				// createZipFile strips this five-character marker to find the file on disk, and
				// keeps it unchanged as the entry name inside the archive.
				filesList.add("data/" + datafile);
				
			}//for
		}

		// Report names come first, then data names, each in the order the directory listing
		// returned them, which File.list does not guarantee.
		return filesList.toArray( new String[0] );
	}//discoverFiles()
	
	private static boolean confirm(String[] files)
	{
		if (files == null)
		{
			return false;
		}
		
		// An empty list skips the dialog entirely and returns false, so no archive is created.
		if (files.length == 0)
		{
			return false;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("About to ZIP the following ");
		sb.append(files.length);
		sb.append(" report files:\n");
		
		for (int i=0; i<files.length; ++i)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			// A newline goes before the names at positions 0, 5, 10 and so on. With seven files
			// the text shows names 0 to 4 on one line, ending in ", ", and names 5 and 6 on the
			// next.
			if (i % 5 == 0)
			{
				sb.append('\n');
			}
			
			sb.append(files[i]);
		}
		sb.append("\n\nOkay to continue?");
		
		int answer = JOptionPane.showConfirmDialog(	MainWindow.singleton,
				                                        sb.toString(),
				                                       "Confirm",
				                                        JOptionPane.YES_NO_OPTION    );

		// Any answer other than yes, including closing the dialog, counts as no.
		if (answer == JOptionPane.YES_OPTION)
		{
			return true;
		}
		
		return false;
		
	}//confirm()
	
	private static void createZipFile(String[] filenames)
	{
	    byte[] buf = new byte[1024];

	    try
	    {
	    	// The archive name is fixed, and FileOutputStream truncates an existing file, so each
	    	// run replaces the previous archive.
	    	String outFilename = reportsDirName + "/" + zipname;
	        try (FileOutputStream fos = new FileOutputStream(outFilename);
	             ZipOutputStream out = new ZipOutputStream(fos))
	        {
			    for (int i=0; i<filenames.length; ++i)
			    {
			    	String filename = filenames[i];
		    	
			    	if (filename.startsWith("data/"))
			    	{
			    		// For example, "data/pilots.dat" becomes the data directory followed by
			    		// "/pilots.dat".
			    		filename = dataDirName + "/" + filename.substring(5);
			    	}
			    	else
			    	{
			    		filename = reportsDirName + "/" + filename;
			    	}
			    	System.out.println(filename);
		    	
			    	try (FileInputStream in = new FileInputStream(filename))
			    	{
			    	    // The entry name is the relative name, so reports sit at the archive root
			    	    // and data files sit under a data folder.
			    	    out.putNextEntry(new ZipEntry(filenames[i]));
		        
			    	    int len;
			    	    // The file is copied in 1024-byte chunks; read returns -1 at end of
			    	    // stream, which ends the loop.
			    	    while ( ( len = in.read(buf) ) > 0 )
			    	    {
			    	        out.write(buf, 0, len);
			    	    }//while
			    	    out.closeEntry();
			    	}
		        
			    }//for
	        }
		    
		    Popup.message(	Popup.Level.INFO,
		    		             "ZIP file successfully created.\n\n"
		    		           + "File name is: " + zipname + "\n"
		    		           + "Location is: " + reportsDirName + "   (same as reports)\n",
		    		           false                                                                                  );
	    }
		catch (IOException e)
		{
			// Any I/O failure, such as a file removed between discovery and zipping, ends the loop
			// and shows only this error.
			Popup.message(	Popup.Level.ERROR,
					            "There was an error and the ZIP file could not be created." );
		}
	}//createZipFile()
	
	private final static Logger logger = ScoreLoggerFactory.make();
	/**
	 * These are set in discoverFiles and read in createZipFile; this static state is shared
	 * between the two calls.
	 */
	private static String reportsDirName = null;
	private static String dataDirName = null;
	
	private final static String zipname = "allreports.zip";

}//class Zipper
