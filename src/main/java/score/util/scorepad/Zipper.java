/*
 * Collects score data files and report files and writes each set into its own zip archive, which
 * is placed in the same directory the files were listed from. zipAll drives the work by calling
 * discoverFiles and then createZipFile once per source. discoverFiles stores the directory and
 * archive name in static fields that createZipFile then reads. Because of this shared state, each
 * discovery must be followed by its own zip step before the next discovery replaces the fields.
 */
package score.util.scorepad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;

import score.Main;
import score.io._BaseIO;
import score.util.Log;
import score.util.ScoreLoggerFactory;

public class Zipper {
	private static final Logger logger = ScoreLoggerFactory.make();
	
	public static void zipAll(   ) {
		
		// File.list gives null when the directory is missing or cannot be read, and that skips the
		// zip. An empty array still goes on to produce an archive with no entries.
		String[] files = discoverFiles("scoredata");
		if (files != null) {
			createZipFile("data", files);
		}
		files = discoverFiles("reports");
		if (files != null) {
			createZipFile("reports", files);
		}
		
	}
	
	/**
	 * Written by discoverFiles and read by createZipFile, so their values always belong to the
	 * most recent discovery.
	 */
	private static String dirName = null;
	private static String zipname = null;
	
	/**
	 * Maps the source type to a directory, an archive name and a name filter, and returns the bare
	 * file names that match. An unknown type returns null and leaves both static fields unchanged.
	 */
	private static String[] discoverFiles(final String sourceType) {
		String[] files = null;
		
		switch (sourceType) {
		case "reports":
			Zipper.zipname = "allreports.zip";
			Zipper.dirName = _BaseIO.getReportsDir();
			File dirObject = new File(Zipper.dirName);
			// With a reports prefix of "x_", "x_results.html" is kept, while "x_results.pdf" and
			// "results.html" are skipped.
			FilenameFilter filter = (dir, name) ->
				name.startsWith(Main.contestPrefs.getReportsPrefix()) &&
				(name.endsWith(".html")||name.endsWith(".csv")||name.endsWith(".xml"));
			files = dirObject.list(filter);
			break;
		case "scoredata":
			Zipper.zipname = "alldata.zip";
			Zipper.dirName = _BaseIO.getDataDir();
			dirObject = new File(Zipper.dirName);
			filter = (dir, name) -> name.endsWith(".dat");
			files = dirObject.list(filter);
			break;
		case "ipaddata":
			Zipper.zipname = "ipaddata.zip";
			Zipper.dirName = SPD.BASEUPLOADDIR;
			dirObject = new File(Zipper.dirName + "database");
			filter = new FilenameFilter() {
		        public boolean accept(File dir, String name) {
		            return name.endsWith(".sqlite");
		        }
		    };
			files = dirObject.list(filter);
			break;
		case "flightdata":
			Zipper.zipname = "importflightdata.zip";
			Zipper.dirName = SPD.BASEUPLOADDIR;
			dirObject = new File(Zipper.dirName + "flightdata");
			filter = new FilenameFilter() {
		        public boolean accept(File dir, String name) {
		            return name.endsWith(".dat");
		        }
		    };
			files = dirObject.list(filter);
			break;
		default:
			break;
		}
		
		return files;
	}
	
	/**
	 * Copies each listed file into the archive through a 1 KB buffer. Any IOException ends the
	 * whole run with two warnings and is not rethrown.
	 */
	private static void createZipFile(final String sourceType, final String[] filenames) {
		byte[] buf = new byte[1024];
		 
        try {
            String outFilename = dirName + "/" + zipname;
            Log.debug("Zipping "+sourceType+" to " + outFilename,logger);
 
            try (FileOutputStream fos = new FileOutputStream(outFilename);
                 ZipOutputStream out = new ZipOutputStream(fos)) {
 
                for (int i = 0; i < filenames.length; i++) {
                	String filename = dirName + "/" + filenames[i];
                    try (FileInputStream in = new FileInputStream(filename)) {
 
                        // Each entry is named by the bare file name, so the archive has no folder
                        // structure.
                        out.putNextEntry(new ZipEntry(filenames[i]));
 
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
 
                        out.closeEntry();
                    }
                }
            }
            Log.info("ZIP file successfully created: " + dirName + zipname,logger);
        } catch (IOException e) {
        	Log.warn("There was an error and the ZIP file could not be created.",logger);
        	Log.warn("Error message was "+ e.getMessage(),logger);
        }
	}
	
}
