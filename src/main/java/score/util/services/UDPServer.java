/*
 * Answers discovery datagrams on UDP port 9876 from a background thread. A request reading
 * ADDRESS, with surrounding whitespace ignored, gets back the contest name and the HTTP server
 * port, sent to the sender's address on port 9877. start creates the thread only if none is alive,
 * and stop interrupts it and waits for it to end. The agent polls with a one-second receive
 * timeout so it can notice the interrupt, and it closes its socket on the way out.
 */
package score.util.services;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;

import score.Main;
import score.util.Log;
import score.util.ScoreLoggerFactory;

/**
 * This server supports UDP requests on port 9876
 * Supported requests: ADDRESS
 *
 */
public class UDPServer {

    /**
     * Thread running the agent; null after stop.
     */
    Thread t = null;
    private static final Logger logger = ScoreLoggerFactory.make();
    public boolean start() {

        // An alive thread is already listening, so start reports success without binding the port
        // a second time.
        if (t != null && t.isAlive()) {
            Log.warn("Discovery Server already started.", logger);
            return true;
        }

        t = new Thread(new UDPServer.DiscoveryAgent());
        t.start();
        Log.info("Discovery Server started.", logger);
        return true;
    }

    public boolean stop() {

        if (t == null) {
            Log.info("Discovery Server already stopped.", logger);
            return true;
        }

        t.interrupt();
        try {
            t.join(); // its socket is closed, so a start right after can bind the port again
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        t = null;
        Log.info("Discovery Server stopped.", logger);
        return true;
    }

    public static class DiscoveryAgent implements Runnable {

        DatagramSocket serverSocket = null;

        @Override
        public void run() {
            try {
                // If binding fails, the IOException branch logs it and the thread ends while
                // serverSocket is still null.
                serverSocket = new DatagramSocket(9876);
                // Datagrams longer than 1024 bytes are cut to the buffer size on receive.
                byte[] receiveData = new byte[1024];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                while (true) {

                    // Thread.interrupted clears the flag; rethrowing it as an exception routes
                    // control to the socket cleanup below.
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }

                    serverSocket.setSoTimeout(1000); //must set or it never times out.
                    try {
                        serverSocket.receive(receivePacket);
                        // Only getLength bytes are decoded, and ISO-8859-1 maps each byte to
                        // exactly one character.
                        String sentence = new String(receivePacket.getData(), 0, receivePacket.getLength(), StandardCharsets.ISO_8859_1);
                        InetAddress IPAddress = receivePacket.getAddress();
                        Log.debug("UDP data from " + IPAddress.getHostAddress() + ": " + sentence, logger);

                        // Replies go to this fixed port, not to the port the request came from.
                        int port = 9877;

                        //handle command parsing and the payload if any
                        switch (sentence.trim()) {
                            case "ADDRESS":
                                String contestName = Main.contestPrefs.getContestName();
                                // For example, contest "Nationals" with HTTP port 8080 gives the
                                // reply "Nationals\n8080".
                                sentence = contestName + "\n" + HTTPServer.srvport;

                                Log.debug("UDP response sent to " + IPAddress.getHostAddress() + ":" + port, logger);
                                break;
                            default: // only the requests above are answered
                                // Continue restarts the receive loop, so unknown requests get
                                // neither a reply nor a buffer clear.
                                continue;
                        }

                        byte[] sendData = sentence.getBytes();
                        serverSocket.send(new DatagramPacket(sendData, sendData.length, IPAddress, port));

                        //clear the buffer after every message.
                        Arrays.fill(receiveData, (byte) 0);

                    } catch (SocketTimeoutException e) {
                        //nothing to do here except do nothing
                        //This is used to allow the thread an opportunity to be interrupted.
                    }
                }
            } catch (InterruptedException e) {
                // Reached through stop's interrupt; closing here frees port 9876 before stop's
                // join returns.
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                Log.error("Discovery Server stopped: " + e.getMessage(), logger);
                if (serverSocket != null) {
                    serverSocket.close();
                }
            }
        }
    }
}
