/*
 * Shared static base for the program's readers and writers. It builds slash-normalized paths for
 * the startup directory, the current contest's data directory (data/<slug>/ under startup), the
 * reports directory and other contests' data directories. It also creates parent directories
 * before a write, offers a multi-select file chooser, writes the standard comment header at the
 * top of each XML file, and copies or reads resources bundled with the program. The contest slug
 * and report settings are read from Main's preference objects on every call, so paths follow
 * whichever contest is current.
 */
package score.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import javax.swing.JFileChooser;

import org.slf4j.Logger;

import score.Main;
import score.core._BaseCollection;
import score.io.xml.XmlBranchNode;
import score.ui.MainWindow;
import score.util.Jvm;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

public abstract class _BaseIO
{
	private static final Logger logger = ScoreLoggerFactory.make();
	
	
	//===================================================================================
	//= constants
	//===================================================================================
	protected static final String INDEX = "index";
	
	public static final String DATA_FILE_EXTENSION = ".dat";

	protected static final boolean HUMAN_READABLE = true;
	
	protected static final boolean AVOIDING_SUPERFLUOUS_WRITES = false;

	
	//===================================================================================
	//= support for constructing fully-qualified filenames.
	//===================================================================================
	protected static String getRootDir()
	{
		// A trailing slash is added so a basename can be appended directly; cleanse collapses any
		// doubled slash this creates.
		String path = Jvm.getStartupPath() + "/";
		path = cleanse(path);
		return path;
	}//getRootDir()
	
	public static String getRootDirFilename(String basename)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append( getRootDir() );
		sb.append(basename);
		sb.append(DATA_FILE_EXTENSION);
		
		String result = sb.toString();
		
		result = cleanse(result);
		return result;
		

	}//getRootDirFilename()
	
	public static String getDataDir()
	{
		StringBuilder sb = new StringBuilder();

		sb.append( getRootDir() );
		// Appending "/data/" after a root that already ends in "/" yields "//", which cleanse
		// collapses. A root of "/opt/score/" with slug "spring" gives "/opt/score/data/spring/".
		sb.append("/data/");
		sb.append( Main.appPrefs.getCurrentContestSlug() );
		sb.append("/");

		String result = sb.toString();
		
		result = cleanse(result);
		return result;
	}//getDataDir()
	
	public static String getDataDirFilename(String basename)
	{
		StringBuilder sb = new StringBuilder();

		sb.append( getDataDir() );
		sb.append(basename);
		sb.append(DATA_FILE_EXTENSION);

		String result = sb.toString();
		
		result = cleanse(result);
		return result;
	}//getDataDirFilename()
	
	public static String getReportsDir(boolean...optionalGetTopDir)
	{
		boolean getTopDir = false;
		// The varargs parameter lets callers omit the flag; only its first value is used, and it
		// defaults to false.
		if (optionalGetTopDir.length >= 1)
		{
			getTopDir = optionalGetTopDir[0];
		}
		

		StringBuilder sb = new StringBuilder();
		
		String userPath = Main.contestPrefs.getReportsPath();
		
		boolean absolute = false;
		// A path counts as absolute when it starts with a slash or backslash, or contains a colon
		// anywhere, which covers drive-letter paths such as "C:\reports".
		if (    ( userPath.startsWith("/") )
			   || ( userPath.startsWith("\\") )
			   || ( userPath.indexOf(":") >= 0) )
		{
		    absolute = true;	
		}
		
		if ( absolute )
		{
			sb.append(userPath);
		}
		else
		{
			// A relative reports path hangs off the contest data directory. Data dir
			// "/opt/score/data/spring/" with "reports" gives
			// "/opt/score/data/spring/reports/spring/".
			sb.append( getDataDir() );
			sb.append("/");
			sb.append(userPath);
		}
		sb.append("/");
		// When getTopDir is true, the trailing slug folder is left off and the path stops at the
		// reports path itself.
		if (! getTopDir)
		{
			sb.append( Main.appPrefs.getCurrentContestSlug() );
			sb.append("/");
		}
		

		String result = sb.toString();
		
		result = cleanse(result);
		return result;
	}//getReportsDir()
	
	public static String getReportsDirFilename(String basename)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append( getReportsDir() );
		sb.append("/");

		// The prefix is joined to the basename with no separator, and no extension is added.
		// Prefix "abc_" with "results.html" gives ".../abc_results.html".
		sb.append( Main.contestPrefs.getReportsPrefix() );
		
		sb.append(basename);
		
		String result = sb.toString();
		
		result = cleanse(result);
		return result;
	}//getReportsDirFilename()
	
	public static String getAlternateDataDirectory(String alternateSlug)
	{
		StringBuilder sb = new StringBuilder();
		sb.append( getRootDir() );
		sb.append("/data/");
		sb.append(alternateSlug);
		sb.append("/");
		
		// This result is not passed through cleanse, so it keeps the "//" between the root and
		// "data", and any backslashes.
		return sb.toString();
	}//getAlternateDataDirectory()
	
	public static String getFilenameForAlternateDataDir(String alternateSlug,
			                                                String basename         )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( getAlternateDataDirectory(alternateSlug) );
		sb.append(basename);
		sb.append(DATA_FILE_EXTENSION);

		return sb.toString();
	}//getFilenameForAlternateDataDir()
	
	public static String cleanse(String input)
	{
		// Backslashes become slashes, runs of slashes collapse to one, and "/./" becomes "/". The
		// last step runs twice because replaceAll does not rescan overlapping matches: "/././"
		// becomes "/./" after the first pass and "/" after the second.
		String output = input.replaceAll("\\\\",    "/");
		output        = output.replaceAll("[/]+",   "/");
		output        = output.replaceAll("/[.]/",  "/");
		output        = output.replaceAll("/[.]/",  "/");
		
		return output;
	}//cleanse
	
	/*
	 * This method bulletproofs a fully-qualified filename by guaranteeing that all
	 * components of the 'path' portion exist.  
	 */
	public static void ensureDirectoryFor(String fullyQualifiedFilename)
	{
		int slashIndex = fullyQualifiedFilename.lastIndexOf('/');
		int backslashIndex = fullyQualifiedFilename.lastIndexOf('\\');
		// The later of the two separators is taken, so paths with mixed separators still lose only
		// their final filename component.
		int index = Math.max(slashIndex, backslashIndex);
		
		String path = fullyQualifiedFilename.substring(0, index);
		
		File dirobj = new File(path);
		// mkdirs creates every missing parent. Its boolean result is not checked, so a failure
		// shows up only when the file is later opened for writing.
		dirobj.mkdirs();
		
	}//ensureDirectoryFor()
	
	public static File[] getFileChoices(String prompt)
	{
		String path = getDataDir();
		JFileChooser chooser = new JFileChooser(path);
		chooser.setDialogTitle(prompt);		
		chooser.setMultiSelectionEnabled(true);
		
		String dirname = getDataDir();
		File dirobj = new File(dirname);
		chooser.setCurrentDirectory(dirobj);
				
		// The dialog's return value is not checked; callers receive whatever getSelectedFiles
		// reports.
		chooser.showOpenDialog(MainWindow.singleton);
		
		File[] files = chooser.getSelectedFiles();
	
		return files;
		
	}//getFileChoices()
	
	/*===================================================================================
	 * Support for writing the header comment for XML files
     *===================================================================================*/
	protected static void writeHeader(	XmlBranchNode           rootNode,
								          _BaseCollection   collection,
								          String                  filename					    )
	{
		String timestamp = dateFormatter.format( new Date() );

		rootNode.addComment(line);
		rootNode.addComment( " [program version = " + Main.VERSION + "] ");
		rootNode.addComment( " [timestamp = " + timestamp + "] "          );
		rootNode.addComment( " [file name = " + filename + "] "            );
		// A null collection omits the record-count line, and all other header lines are still
		// written.
		if (collection != null)
		{
			rootNode.addComment( " [record count = " + collection.size() + "] ");
		}
		rootNode.addComment(line);

	}//writeHeader()
	
	protected static String getSafeText(	XmlBranchNode  node,
			                                  String         tag		                      )
	{
		// A missing child yields an empty string, so callers need no null check.
		String text = node.getTextFromChild(tag);

		if (text == null)
		{
			text = "";
		}

		return text;
	}//getSafeText()
	
	public static String ExportResource(String resourceName, String dest, boolean dropjarpath) 
	{	
		final int BUFFERSIZE=4096;
		
		// This preset path is returned even if copying fails, so callers always get a location
		// under dest.
		String destpath = dest + "/" + resourceName;  // will use this if there is an error reading resource
		
		try 
		{
			InputStream stream = Main.class.getResourceAsStream(resourceName);
			if (stream == null) 
			{
				throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file.");
			}
	
			File destfile=new File(dest + "/" + resourceName );
			String destfilename = destfile.getName();
			
			File destdir;
			// With dropjarpath true, any folders in resourceName are discarded. For resourceName
			// "/html/style.css" and dest "out", true writes out/style.css and false writes
			// out/html/style.css.
			if (dropjarpath)
			{
			   destdir=new File( dest );
			}
			else
			{
				destdir = new File( destfile.getParent() );
			}
			
			if (! destdir.exists() )
			{
				destdir.mkdirs();		
			}
			
			destpath = destdir.getCanonicalPath() + "/" + destfilename;
			
			byte[] buffer = new byte[BUFFERSIZE];
			// Try-with-resources closes both the resource stream and the output file, even when a
			// read or write fails.
			try (InputStream in = stream; OutputStream resStreamOut = new FileOutputStream(destpath))
			{
				int readBytes;
				while ( (readBytes = in.read(buffer)) > 0) 
				{
					resStreamOut.write(buffer, 0, readBytes);
				}
			}
			
		} 
		catch( Exception ex ) 
		{
			// Every failure, including a missing resource, becomes a warning popup, and the method
			// still returns the destination path.
			Popup.message( Popup.Level.WARNING, ex.getMessage() );
		}
	
		return destpath;
	
	}//ExportResource()
	
	private static String inputStreamToString(final InputStream inputStream) 
	{
		// The "\A" delimiter matches only at the start of input, so next() returns the whole
		// stream as one token. An empty stream gives "".
		try (Scanner scanner = new Scanner(inputStream).useDelimiter("\\A"))
		{
		    return scanner.hasNext() ? scanner.next() : "";
		}//try
	}//inputStreamToString()
	
	//---------------------------------------------------------------------------------------
	//--   getResourceAsString()   returns the contents of a bundled resource file as a string
	//---------------------------------------------------------------------------------------
	public static String getResourceAsString(String resourceName) 
	{
		// A missing resource makes getResourceAsStream return null, and the Scanner constructor
		// then throws NullPointerException. That exception is caught below, shown as a warning,
		// and the method returns null.
		try (InputStream inputStream=Main.class.getResourceAsStream(resourceName))
		{

			return inputStreamToString(inputStream);

		}
		catch(Exception ex)
		{
			Popup.message( Popup.Level.WARNING, ex.getMessage() );
		}
		return null;

	}//getResourceAsString()

	
	//===================================================================================
	//== internal constants
	//===================================================================================
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat( "d-MMM-yyyy HH:mm" );

	//===================================================================================
	// string used as a line of separation in the header comment of XML files.
	//===================================================================================
	private static String line 
			= " " + "=========================" + " ";


}//class _BaseIO
