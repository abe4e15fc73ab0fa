/*
 * Publishes event results by checking the event id, zipping all reports, and posting the archive
 * as a multipart form with basic credentials to the configured upload URL. The server's reply is
 * scanned line by line for a line of the form "Result|status|message", and that status decides
 * success. On an OK status it logs the results URL and may open it in a browser. Every failure
 * path logs a warning and returns false rather than throwing.
 */
package score.util.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;

import score.Main;
import score.enums.BrowserLaunchTypes;
import score.io._BaseIO;
import score.util.Log;
import score.util.ScoreLoggerFactory;
import score.util.scorepad.SPD;
import score.util.scorepad.Zipper;

/**
 * Provides a simple upload via HTTP to a registered site.
 * Builds the allreports.zip file first and uploads it.
 *
 */
public class ResultsUploadHTTP {

    private static final Logger logger = ScoreLoggerFactory.make();
    public static boolean upload() {

        File zipfile = null;

        Log.info("Publishing results.", logger);
        // Seconds since the epoch, computed once so the logged URL and the launched URL carry the
        // same "fc" value.
        long unixTime = System.currentTimeMillis() / 1000L;

        //verify input data, namely the event id.
        if ((SPD.EVENTID == null) || (SPD.EVENTID.isEmpty())) {
            Log.warn("Could not find the correct event id.   Upload is not possible.", logger);
            Log.warn("Please send allresults.zip to National CD and Webmaster for manual upload.", logger);
            return false;
        }

        //create the zipfile
        Zipper.zipAll();

        //see if the zip file to upload exists,
        zipfile = new File(_BaseIO.getReportsDir() + "allreports.zip");
        // The archive is judged by its presence on disk after zipping, so a zip step that produced
        // nothing ends the upload here.
        if (!zipfile.exists()) {
            Log.warn("Could not find allreports.zip.   Upload is not possible.", logger);
            Log.warn("Please create the zip archive using the File->Export method.", logger);
            return false;
        }


        // Sends three form fields: the event id, a fixed file type of "results", and the archive
        // renamed with the event id, so event id 42 is uploaded as allreports_42.zip.
        HttpEntity entity = MultipartEntityBuilder
                .create()
                .addTextBody("EventId", SPD.EVENTID)
                .addTextBody("file_type", "results")
                .addBinaryBody("file_upload", zipfile, ContentType.create("application/zip"), "allreports_" + SPD.EVENTID + ".zip")
                .build();

        HttpPost request = new HttpPost(SPD.HTTPUPLOADURL);
        request.setEntity(entity);

        CredentialsProvider provider = new BasicCredentialsProvider();
        UsernamePasswordCredentials credentials
                = new UsernamePasswordCredentials(SPD.HTTPUPLOADUSER, SPD.HTTPUPLOADPASS);
        // AuthScope.ANY offers these credentials to whatever host and realm issues the
        // authentication challenge.
        provider.setCredentials(AuthScope.ANY, credentials);

        // Try-with-resources closes the response and then the client, on success and on exception
        // alike.
        try (CloseableHttpClient client = HttpClientBuilder.create().setDefaultCredentialsProvider(provider).build();
             CloseableHttpResponse response = client.execute(request)) {

            //dump all the headers to debug
            for (Header h : response.getAllHeaders()) {
                Log.debug(h.getName() + " : " + h.getValue(), logger);
            }

            String responseAsString = EntityUtils.toString(response.getEntity());
            String line = null;

            //response parsing is pretty basic
            //looks for a line that starts with Result|
            BufferedReader bufReader = new BufferedReader(new StringReader(responseAsString));
            // Stays null unless some line starts with "Result|"; if several do, the last one wins.
            String[] result = null;
            while ((line = bufReader.readLine()) != null) {
                Log.debug(line, logger);
                if (line.startsWith("Result|")) {
                    // The limit of 3 keeps any further pipes inside the message, so
                    // "Result|OK|done|x" gives ["Result", "OK", "done|x"].
                    result = line.split("\\|", 3);
                }
            }

            StatusLine sl = response.getStatusLine();
            Log.debug("Upload Response: " + sl.getStatusCode(), logger);



            //if result is null, just abort.   it failed badly on the server side.
            if (null == result) {
                // With no Result line in the body, only a 401 status gets its own message; any
                // other status is reported as unknown.
                if (sl.getStatusCode() == 401) {
                    Log.warn("Upload Error: Could not properly authenticate.  Please contact the National CD or ASAA Webmaster.", logger);
                    return false;
                } else {
                    Log.warn("Upload Error: An unknown error occurred.", logger);
                    return false;
                }
            }

            // The status comparison ignores case, so "ok" and "Ok" also count as success.
            if (result[1].toUpperCase().equals("OK")) {
                Log.info("Upload sucessful: " + result[2], logger);
                Log.info("Please verify results at URL: " + SPD.HTTPRESULTSURL.replace("<eventid>", SPD.EVENTID) + "&fc=" + unixTime, logger);
                Log.info("Note: if the results are not available or wrong, then please contact National CD or ASAA Webmaster.", logger);
                
                // The page opens automatically for any browser launch setting except MANUAL.
                if(Main.appPrefs.getBrowserLaunchType() != BrowserLaunchTypes.MANUAL)
                    SPD.launch(SPD.HTTPRESULTSURL.replace("<eventid>", SPD.EVENTID) + "&fc=" + unixTime);
                
                return true;
            } else {
                Log.warn("Upload Error: " + result[2], logger);
                return false;
            }

        } catch (IOException e) {
            // I/O failures are logged only at debug level, and control falls through to return
            // false.
            Log.debug(e.toString(), logger);
        }

        return false;
    }
}
