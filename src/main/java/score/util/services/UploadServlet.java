package score.util.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import org.slf4j.Logger;

import score.util.Log;
import score.util.ScoreLoggerFactory;
import score.util.scorepad.SPD;

/**
 * Upload file handler
 *
 */
@WebServlet("/scorepadupload")
@MultipartConfig(fileSizeThreshold = 1024 * 1024 * 2, // 2MB
        maxFileSize = 1024 * 1024 * 10, // 10MB
        maxRequestSize = 1024 * 1024 * 50)    // 50MB
public class UploadServlet extends HttpServlet {

    private static final Logger logger = ScoreLoggerFactory.make();
    private static final long serialVersionUID = 6985644483324518410L;


    /**
     * Handle post.
     */
    @Override
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        //TODO: need to tighten this up and generate custom errors based on the read data.
        Part filePart = null;
        // Defaults used when a part is absent: no subfolder, no backup prefix, and this file name.
        String uploadType="";
        boolean keepBackup=false;
        String s=null;
        String fileName="unknown_filename.dat";
        
        //loop thru the request parts and collect the filename if found
        //also need to collect the type, which may be optional.
        for (Part part : request.getParts()) {
            
            Log.debug("FoundPart: " + part.getName(), logger);
            
            //read the type value if it exists; only the last path element is kept, and ".." is refused below
            if (part.getName().equals("uploadtype")) {
                // Keeps only the last path element, so "a/b" becomes "b". A value of ".." survives
                // this, so it is checked below.
                uploadType = new File(inputStreamToString(part.getInputStream())).getName();
                Log.debug("Uploadtype is " + uploadType, logger);
                continue;
            }
            
            //find the file, which is required
            if(part.getName().equals("file")){
                // If several "file" parts arrive, the last one is kept.
                fileName = extractFileName(part);       
                Log.info("Received file:" + fileName, logger);
                filePart=part;
                continue;
            }     
            
            if (part.getName().equals("keepbackup")) {
                //it is either True or False (case insensitive)
                s = inputStreamToString(part.getInputStream());
                Log.debug("Keepbackup:" + s, logger);
                // Anything other than "true" in any case, including an empty value, means no
                // backup. If the part is repeated, the last one wins.
                if (s.toUpperCase().equals("TRUE")){
                    keepBackup=true;
                }else{
                    keepBackup=false;
                }
                continue;                
            }
            
            Log.debug("Part: -" + part.getName() + "- does not look like a file.", logger);
        }
        
        //the file is required, and the type names one folder inside the upload folder
        if (filePart == null || uploadType.equals("..")) {
            // Rejects the request with 400 before any directory is created.
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "A file part and an upload type inside the upload folder are required.");
            return;
        }

        //start building the real name and path
        File fileSaveDir = new File(SPD.BASEUPLOADDIR);
        Log.debug("Base Dir Path:" + fileSaveDir.getPath(), logger);
        if (!fileSaveDir.exists()) {
            // mkdir creates only the last level, and its result is not checked.
            fileSaveDir.mkdir();
        }
        
        //prefix the name with a timestamp, if a backup is requested.
        String finalFileName;
        if(keepBackup){
            // The prefix has only minute resolution, so two backups of the same name in the same
            // minute get the same name.
            finalFileName = getCurrentTime().concat("_").concat(fileName);
        }else{
            finalFileName = fileName;
        }

        //if a type was found, then append it to the base path.  A good example is printfiles.
        //otherwise, leave it alone
        if (uploadType.length() > 0) {
            fileSaveDir = new File(SPD.BASEUPLOADDIR + File.separator + uploadType);
            Log.debug("Final Dir Path:" + fileSaveDir.getPath(), logger);
            if (!fileSaveDir.exists()) {
                fileSaveDir.mkdir();
            }
                // Part.write resolves a relative name against the servlet's multipart location.
                filePart.write("scorepad" + File.separator + uploadType + File.separator + finalFileName);
        } else {
            Log.debug("Final Dir Path:" + fileSaveDir.getPath(), logger);
            filePart.write("scorepad" + File.separator + finalFileName);
        }
        response.setContentType("text/plain");
        response.getWriter().println("Upload successful.");
    }

    /**
     * Extracts file name from HTTP header content-disposition, without any path elements
     */
    private String extractFileName(Part part) {
        // The header looks like: form-data; name="file"; filename="report.zip".
        String contentDisp = part.getHeader("content-disposition");
        String[] items = contentDisp.split(";");
        for (String s : items) {
            if (s.trim().startsWith("filename")) {
                // Skips '=' and the opening quote and drops the closing one, so the value must be
                // quoted. filename="report.zip" gives report.zip.
                return new File(s.substring(s.indexOf("=") + 2, s.length() - 1)).getName();
            }
        }
        // Returns an empty string when no filename attribute is present.
        return "";
    }

    public static String getCurrentTime() {
        // A new SimpleDateFormat per call, because instances are not thread-safe and requests run
        // concurrently.
        return new SimpleDateFormat("yyyyMMdd_HHmm").format(Calendar.getInstance().getTime());
    }

    public static String inputStreamToString(InputStream is) throws IOException {
        // Uses the default charset. Joining lines drops a trailing newline, so "true\n" reads as
        // "true".
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            return br.lines().collect(Collectors.joining(System.lineSeparator()));
        }
    }
}
