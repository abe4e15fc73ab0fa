/*
 * Answers GET requests whose OPT, D, F, J and C query parameters give an option, pilot, flight,
 * judge and class. Options U, N, T and H are only logged at debug level. Any other option gets a
 * 501 reply that echoes the query string after XML escaping. Two static helpers are also provided:
 * one formats the current local time, and one reads a stream into text.
 */
package score.util.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;

import score.util.Log;
import score.util.ScoreLoggerFactory;

@WebServlet("/import-notaumatic.php")
@MultipartConfig(
    fileSizeThreshold = 1024 * 1024 * 2, // 2MB
    maxFileSize = 1024 * 1024 * 10,      // 10MB
    maxRequestSize = 1024 * 1024 * 50    // 50MB
)
public class NotaumaticServlet extends HttpServlet {
	private static final Logger logger = ScoreLoggerFactory.make();
    private static final long serialVersionUID = 6985644483324518410L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html; charset=utf-8");
        PrintWriter out = response.getWriter();
        String opt = request.getParameter("OPT");
        String pilot = request.getParameter("D");
        String flight = request.getParameter("F");
        String judge =  request.getParameter("J");
        String cls = request.getParameter("C");
        
        // A switch on a null String throws NullPointerException, so a missing OPT is mapped to ""
        // and lands in the default branch.
        switch (opt == null ? "" : opt) {
        case "U": // Validate a pilot
            Log.debug("Received flight validation request for pilot: " + pilot + " in flight: " + flight + " of class: "+ cls + "from judge: " + judge, logger);
			break;
		case "N":
			Log.debug("Received scoring note for pilot: " + pilot + " in flight: " + flight + " of class: "+ cls + "from judge: " + judge, logger);

			break;
		case "T":
			Log.debug("Received test scoring note for pilot: " + pilot + " in flight: " + flight + " of class: "+ cls + "from judge: " + judge, logger);
			break;
		case "H":
			Log.debug("Received noop.", logger);
			break;
		default:
			// The logged cases write nothing, so they answer with the servlet default status 200
			// and an empty HTML body.
			response.setStatus(HttpServletResponse.SC_NOT_IMPLEMENTED);
			out.println("<html>Not yet implemented (servlet).<br>" + StringUtil.sanitizeXmlString(request.getQueryString()) + "<br></html>");
        }

    }
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	}

	private String extractFileName(Part part) {
		String contentDisp = part.getHeader("content-disposition");
		String[] items = contentDisp.split(";");
		for (String s : items) {
			if (s.trim().startsWith("filename")) {
				return s.substring(s.indexOf("=") + 2, s.length() - 1);
			}
		}
		return "";
	}
	
	/**
	 * Uses local time to minute precision, in the form year, month, day, underscore, 24-hour hour
	 * and minute. Strings in this form sort in time order. A new formatter is made on each call.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMdd_HHmm").format(Calendar.getInstance().getTime());
	}
	
	/**
	 * Decodes with the platform default charset and rejoins the lines with the system line
	 * separator. A trailing newline is dropped, and "\r\n" input becomes the local separator.
	 * Closing the reader also closes the given stream.
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			return br.lines().collect(Collectors.joining(System.lineSeparator()));
		}
	}

}
