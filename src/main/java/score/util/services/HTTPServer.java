/*
 * Runs an embedded Jetty server whose configuration and lifecycle are held in static fields and
 * driven by startServer and stopServer. On first start it builds a HandlerList of four contexts:
 * an upload servlet, the Notaumatic servlet, and two context handlers that both pass requests to
 * one shared HTTPServer instance. That instance's handle method dispatches on the full request URI
 * to the ScorePad merge, pilot list, restore database, pilot photo and static or report file
 * responders. Every file responder checks with isWithin that the resolved file lies inside its
 * base directory before sending it.
 */
package score.util.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.NetworkTrafficServerConnector;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;

import score.Main;
import score.io._BaseIO;
import score.util.Jvm;
import score.util.Log;
import score.util.ScoreLoggerFactory;
import score.util.scorepad.SPD;
import score.util.scorepad.ScorePadImport;

public class HTTPServer extends AbstractHandler {
	private static final Logger logger = ScoreLoggerFactory.make();
	
	/**
	 * One instance is shared by both context handlers. It is created lazily and cleared after a
	 * failed start.
	 */
	private static HTTPServer handler = null;
	/**
	 * Parsed on each start. A null or non-numeric value falls back to port 80, so "8080" gives
	 * 8080 and "abc" gives 80.
	 */
	public static String srvport = null;
	private static Server srv = null;
	/**
	 * Must be set to true before startServer will do anything.
	 */
	public static boolean createServer = false;
	private static NetworkTrafficServerConnector connector = null;
	
	private static boolean okForStart() {
		boolean retval = true;
		if (!HTTPServer.createServer) {
			Log.info("Server has not been enabled.",logger);
			retval = false;
		}
		return retval;
	}
	
	/**
	 * Returns true only when a running server was stopped. Clearing srv makes the next startServer
	 * build a fresh connector and handler tree.
	 */
	public static boolean stopServer() {
		
		if (HTTPServer.srv != null && HTTPServer.srv.isRunning()) {
			try {
				connector.close();
				HTTPServer.srv.stop();
				HTTPServer.srv = null;
				Log.info("Server stopped.",logger);
				return true;
			} catch (Exception e) {
				Log.error("Porblem stopping server: "+ e.getMessage(),logger);
				return false;
			}
		} else {
			Log.error("Server already stopped.",logger);
			return false;
		}
	}
	
	/**
	 * Returns false when a server is already running, when the server is not enabled, or when
	 * Jetty fails to start. The connector and contexts are built only while srv is null.
	 */
	public static boolean startServer() {
		
		if (HTTPServer.srv != null && HTTPServer.srv.isRunning()) {
			Log.error("Server already running.",logger);
			return false;
		}
		
		if (!okForStart()) {
			return false;
		}
		
		if (HTTPServer.handler == null) {
			HTTPServer.handler = new HTTPServer();
		}
		
		int port;
		try { 
			port = Integer.parseInt(srvport); 
		} 
		catch(NumberFormatException e) { 
			port = 80;
		}

		if (HTTPServer.srv == null) {
			
			HTTPServer.srv = new Server();
			connector = new NetworkTrafficServerConnector(HTTPServer.srv);
	        connector.setPort(port);
			HTTPServer.srv.addConnector(connector);
			
			ContextHandler staticContextHandler = new ContextHandler();
			staticContextHandler.setContextPath( "/" );
			staticContextHandler.setHandler( HTTPServer.handler );
			
			ContextHandler importContextHandler = new ContextHandler();
			importContextHandler.setContextPath( "/scorepad" );
			importContextHandler.setHandler( HTTPServer.handler );
			
			
			ServletContextHandler uploadServletContextHandler = new ServletContextHandler(ServletContextHandler.SESSIONS);
            uploadServletContextHandler.setContextPath("/scorepadupload");
            // Lets a request to "/scorepadupload" with no trailing slash reach the servlet,
            // instead of getting the context's redirect to "/scorepadupload/".
            uploadServletContextHandler.setAllowNullPathInfo(true);
            ServletHolder uploadHolder = new ServletHolder(new UploadServlet());
            // Temporary files go under the startup path. Each file may be up to 10485760 bytes and
            // a whole request up to 10585760 bytes, and parts larger than 10485760 bytes are
            // written to disk.
            uploadHolder.getRegistration().setMultipartConfig(new MultipartConfigElement(Jvm.getStartupPath(),10*1024*1024,10*1024*1024+100000,10*1024*1024));
            uploadServletContextHandler.addServlet(uploadHolder, "/*");
            
            ServletContextHandler notaumaticServletContextHandler = new ServletContextHandler(ServletContextHandler.SESSIONS);
            notaumaticServletContextHandler.setContextPath("/import-notaumatic.php");
            notaumaticServletContextHandler.setAllowNullPathInfo(true);
            ServletHolder notaumaticHolder = new ServletHolder(new NotaumaticServlet());
            notaumaticHolder.getRegistration().setMultipartConfig(new MultipartConfigElement(Jvm.getStartupPath(),10*1024*1024,10*1024*1024+100000,10*1024*1024));
            notaumaticServletContextHandler.addServlet(notaumaticHolder, "/*");


            HandlerList handlers = new HandlerList();
            // HandlerList offers a request to each handler in turn until one marks it handled. The
            // servlet contexts come first so that the "/" context, which matches every path, does
            // not claim their requests.
            handlers.setHandlers(new Handler[] { uploadServletContextHandler, notaumaticServletContextHandler, staticContextHandler,  importContextHandler });
			HTTPServer.srv.setHandler(handlers);

		}
		
		try {
			HTTPServer.srv.start();
			Log.info("Server running on port:" + port,logger);
			return true;
		} catch (Exception e) {
			Log.error("Could not start server (" + e.getMessage() + ").",logger);
			// After a failed start, a partly running server is stopped and both srv and handler
			// are cleared, so the next call rebuilds everything from scratch.
			try {
				if (HTTPServer.srv.isRunning()) {
					srv.stop();
				}
				HTTPServer.srv = null;
				HTTPServer.handler.doStop();
				HTTPServer.handler = null;
				return false;
			} catch (Exception ex) {
				logger.error(ex.getMessage());
				return false;
			}
		}
	}

	/**
	 * Dispatches on getRequestURI, which still includes the context path, so "/scorepad/merge" is
	 * recognised whichever of the two contexts passed it on. Marking the request handled stops the
	 * HandlerList from trying later handlers.
	 */
	@Override
    public void handle( String target,
                        Request baseRequest,
                        HttpServletRequest request,
                        HttpServletResponse response )
        throws IOException, ServletException {
		Log.info("Handling request:"+ request.getRequestURI(),logger);
		switch (request.getRequestURI()) {
		case "/scorepad/merge":  // Trigger an update/merge
			serveScorePad(request, response);
			break;
		case "/scorepad/pilots.dat":
			servePilotsFile(request, response);
			break;
		case "/scorepad/scorepad.sqlite":
			serveDBFile(request, response);
			break;
		default: if (request.getRequestURI().startsWith("/pilotphoto/")) {
			servePilotsImageFile(request, response);
		} else {
			serveFile(request, response);
		}
		break;
		}
		baseRequest.setHandled( true );
    }

	/**
	 * Runs a merge on every call. When the merge returns null, the reply is 204 with no body.
	 * mode=data returns the last import output, and any other mode, or none, returns the merge
	 * details.
	 */
	static void serveScorePad(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		Log.info("Starting ScorePad data merge.",logger);
		String details = ScorePadImport.doMerge();
		if (details == null) {
			Log.warn("There was no data to import.  Flight data unchanged.",logger);
			response.setContentType("text/plain; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_NO_CONTENT );
			return;
		}
		
		String mode = request.getParameter("mode");
		if (mode == null) { mode="status"; }
		
		switch (mode) {
		case "data":
			Log.debug("Sending data back.",logger);
			response.setContentType("text/plain; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_OK );
			response.getWriter().print( ScorePadImport.getLastOutput() );
			break;
		default:
		case "status":
			Log.debug("Sending status back.",logger);
			response.setContentType("text/plain; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_OK );
			response.getWriter().print( details );
			break;
		}
	}
	
	static String readFile(File file, String charset) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(file);
		byte[] buffer = new byte[ fileInputStream.available() ];
		int length = fileInputStream.read(buffer);
		fileInputStream.close();
		// read returns -1 for an empty file
		return new String( buffer, 0, Math.max(length, 0), charset );
	}
	
	/**
	 * Always replies 200. If no pilots file exists, the body is an empty pilots element.
	 */
	static void servePilotsFile(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		
		String localURI = _BaseIO.getDataDirFilename("pilots");
		
		Log.debug("Local resolves to : " + localURI,logger);
		
		File f = new File( localURI );
		
		if ( f.exists() ) {
			response.setContentType("text/xml; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_OK );
			String fileData = readFile( f, "utf-8" );
			response.getWriter().print( fileData );
		} else {
			response.setContentType("text/xml; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_OK );
			response.getWriter().print( "   <pilots></pilots>\n" );
		}

	}
	
	/**
	 * The restore file name is built from the id parameter, so id=7 gives DBDIR +
	 * "RESTORE_7_scorepad.sqlite". A missing id forces the NOIPADID reply whatever mode was asked.
	 * The mode match ignores case, so "getrestore" also works.
	 */
	static void serveDBFile(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		
		String localURI = SPD.DBDIR;
		
		String ipadID = request.getParameter("id");
		
		localURI = localURI.concat( "RESTORE_"+ ipadID + "_scorepad.sqlite");
		
		Log.info("Handling DB restore request.",logger);
		Log.debug("Local resolves to : " + localURI,logger);

		File dbFile = new File( localURI );
		String mode = null;
		boolean deleteAfter = true;
		
		if ( request.getParameter("mode") == null) {
			mode = "unknown";
		} else {
			mode = request.getParameter("mode");
		}
		
		if (ipadID == null) {
			mode="NOIPADID";
		}
		
		switch (mode.toUpperCase()) {
			case "ISRESTOREAVAILABLE":
				// The containment check means an id that makes the path resolve outside DBDIR, for
				// example one containing "../", is reported as not available.
				if (dbFile.exists() && isWithin(SPD.DBDIR, dbFile)) {
					Log.info("Restore file found for ScorePad: " +ipadID,logger);
					response.setContentType("text/plain; charset=utf-8");
					response.setStatus( HttpServletResponse.SC_OK );
					response.getWriter().print("Restore db file is available: "+ localURI +"\n");
				} else {
					Log.info("Restore file not found for ScorePad: " +ipadID,logger);
					response.setContentType("text/plain; charset=utf-8");
					response.setStatus( HttpServletResponse.SC_NOT_FOUND );
					response.getWriter().print("Restore db file is NOT available.\n");
				}
				break;
			case "GETRESTORE":
				if (dbFile.exists() && isWithin(SPD.DBDIR, dbFile)) {
					response.setContentType("application/octet-stream");
					response.setStatus( HttpServletResponse.SC_OK );

					// Streams the file in 2 KB chunks. If copying throws, deleteAfter becomes
					// false so the restore file is kept for another attempt.
					try (ServletOutputStream output = response.getOutputStream();
			                InputStream input = new FileInputStream(dbFile))
			            {
			                byte[] buffer = new byte[2048];
			                int bytesRead;
			                while ((bytesRead = input.read(buffer)) != -1)
			                {
			                    output.write(buffer, 0, bytesRead);
			                }
			            } catch (Exception e) {
			            	deleteAfter = false;
			            }
					Log.info("Sent DB restore file for ScorePad: " +ipadID,logger);
					if (deleteAfter) {
						// Deleting after a successful send stops the same restore database from
						// being delivered again on the next GETRESTORE.
						if (dbFile.delete()) {
							Log.info("Deleted restore file after sending to ScorePad.",logger);
						} else {
							Log.error("Could not delete restore file after sending to ScorePad.   Please delete the file manually to prevent re-sending to ScorePad and overwriting score data!",logger);
						}
					}
				} else {
					response.setContentType("text/plain; charset=utf-8");
					response.setStatus( HttpServletResponse.SC_NOT_FOUND );
					response.getWriter().print("Restore db file is NOT available.\n");
				}
				break;
			case "NOIPADID":
				response.setContentType("text/plain; charset=utf-8");
				response.setStatus( HttpServletResponse.SC_OK );
				response.getWriter().print("Please supply the id parameter"+"\n");
				break;
			default:
				response.setContentType("text/plain; charset=utf-8");
				response.setStatus( HttpServletResponse.SC_OK );
				response.getWriter().print("Please choose a mode:"+"\n");
				response.getWriter().print("\tISRESTOREAVAILABLE - Determine if a restore file exists"+"\n");
				response.getWriter().print("\tGETRESTORE         - Get the restore file."+"\n");
				break;
		}

	}
	
	/**
	 * Removes the first "/pilotphoto/" from the URI, so "/pilotphoto/12.jpg" maps to PILOTIMAGEDIR
	 * + "12.jpg" and is sent as image/jpeg. Only a regular file inside that directory is sent.
	 * Anything else gets an HTML 404.
	 */
	static void servePilotsImageFile(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		
		String localURI = SPD.PILOTIMAGEDIR + request.getRequestURI().replaceFirst("/pilotphoto/", "");

		Log.debug("Checking pilotimage dir",logger);
		Log.debug("Local resolves to : " + localURI,logger);
		File f = new File( localURI );
		if (f.isFile() && f.exists() && isWithin(SPD.PILOTIMAGEDIR, f)) {
			
		    response.setContentType(getContentType(localURI));
		    response.setStatus( HttpServletResponse.SC_OK );
		    byte[] imageBytes = Files.readAllBytes(f.toPath());
		    response.setContentLength(imageBytes.length);
		    response.getOutputStream().write(imageBytes);

		} else {
			
			Log.debug("Sending 404",logger);
			response.setContentType("text/html; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_NOT_FOUND );
			response.getWriter().println( "<html>File not found.<br><br></html>" );
		}
	}

	/**
	 * Looks in two places. The first is the static HTML directory, or, when the results server is
	 * off, the fixed disabled page for every URI. The second is the reports directory, using the
	 * request URI. In both places a directory is replaced by its index.html. The content type
	 * comes from the requested path, not from the file finally chosen.
	 */
	static void serveFile(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		
		String localURI = null;
		String baseDir = null;
		
		if (SPD.OPTENABLERESULTSSERVER) { 
			baseDir = SPD.STATICHTMLDIR;
			localURI = SPD.STATICHTMLDIR + request.getRequestURI();
		} else {
			baseDir = SPD.DISABLEDDIR;
			localURI = SPD.DISABLEDDIR  + "serverdisabled.html";
			Log.debug("Server disabled.  Sending disabled html response.", logger);
		}

		Log.debug("First checking static dir",logger);
		Log.debug("Local resolves to : " + localURI,logger);
		File f = new File( localURI );
		if (f.isDirectory()) {
			f = new File(  localURI + File.separator + "index.html" );
		}
		// If the first lookup finds nothing inside baseDir, including when the disabled page is
		// missing, the reports directory is tried next.
		if (f.exists() && isWithin(baseDir, f)) {
			response.setContentType(getContentType(localURI));
			response.setStatus( HttpServletResponse.SC_OK );
			// the bytes as they are on disk, so images arrive whole
			response.getOutputStream().write( Files.readAllBytes(f.toPath()) );
			return;
		}

		localURI = SPD.REPORTSDIR + request.getRequestURI();
		Log.debug("Local now resolves to : " + localURI,logger);
		f = new File(localURI);

		if( f.isDirectory() ) {
			// Try index.html first, then the results page named with the reports prefix
			f = new File(localURI + File.separator + "index.html");
            if (!f.exists()) {
                // With a reports prefix of "x_", a directory without index.html falls back to
                // "x_results.html".
                f = new File(localURI + File.separator + Main.contestPrefs.getReportsPrefix() + "results.html");
            }
		}
		if( f.exists() && isWithin(SPD.REPORTSDIR, f) ) {
			response.setContentType(getContentType(localURI));
			response.setStatus( HttpServletResponse.SC_OK );
			response.getOutputStream().write( Files.readAllBytes(f.toPath()) );
		} else {
			Log.debug("Sending 404",logger);
			response.setContentType("text/html; charset=utf-8");
			response.setStatus( HttpServletResponse.SC_NOT_FOUND );
			response.getWriter().println( "<html>File not found.<br><br></html>" );
		}
	}

	/**
	 * Canonical paths resolve ".", ".." and symbolic links before the comparison. A separator is
	 * added to the base before the prefix test, so "/srv/reports2/a.html" is not counted as inside
	 * "/srv/reports".
	 */
	private static boolean isWithin(final String baseDir, final File f) throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		String filePath = f.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Takes the text after the last dot, ignoring a dot in the first position. The match is
	 * case-sensitive, so "A.PNG", "a.csv" and names without an extension all get the HTML default.
	 * "a.tar.png" gives image/png.
	 */
	static String getContentType( final String filename ) {
		String extension = "";

		int i = filename.lastIndexOf('.');
		if (i > 0) {
		    extension = filename.substring(i+1);
		}

		switch( extension ) {
		case "html":
			return "text/html; charset=utf-8";
		case "xml":
			return "application/xml; charset=utf-8";
		case "css":
			return "text/css; charset=utf-8";
		case "png":
			return "image/png";
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		default:
			return "text/html; charset=utf-8";
		}
	}
}
