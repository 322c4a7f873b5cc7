/*
 * Starts a separate Java process running stubs/AdServer.java on port 8080 and collects its console
 * output on a background thread. The test checks that an advertisement on a fresh menu screen is
 * parsed and drawn and counts exactly one impression. The process's output is the only feedback,
 * so both startup and impressions are detected by reading its lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The advertisement view against the ad server's stand-in, started here on game.jad's port. */
public class AdTest extends Emulator
{
    static Process server;
    /**
     * Vector is synchronized, which matters because the reader thread adds lines while the test
     * reads them.
     */
    static final List<String> serverLog = new Vector<String>();

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "8080")
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        new Thread()
        {
            public void run()
            {
                try
                {
                    for (String line; (line = out.readLine()) != null; )
                        serverLog.add(line);
                }
                catch (Exception e)
                {
                }
            }
        }.start();
        // Waits up to 30 seconds for the first output, then requires the log to contain
        // "listening".
        for (int i = 0; i < 300 && serverLog.isEmpty(); i++)
            Thread.sleep(100);
        assertTrue("" + serverLog, serverLog.toString().contains("listening"));
    }

    @AfterClass
    public static void stop()
    {
        server.destroy();
    }

    static int impressions()
    {
        int count = 0;
        // Copies the log into an array first, so iterating does not race with the reader thread.
        for (String line : serverLog.toArray(new String[0]))
            if (line.startsWith("impression reqID=101"))
                count++;
        return count;
    }

    @Test
    public void theAdReachesTheScreenAndCountsOneImpression() throws Exception
    {
        MenuScreen menu = adView();
        assertEquals("Ad for game 42", menu.adText);
        assertEquals("the banner, sized from the screen", 220, menu.adImage.getWidth());
        assertEquals(0x20A0F0, pixel(frame(), 120, 160));
        // The beacon is sent from its own thread, so the test waits up to 5 seconds for it. It
        // then paints five more frames and waits again, to show that further draws send no second
        // impression.
        for (int i = 0; i < 50 && impressions() == 0; i++)
            Thread.sleep(100);
        frames(5);
        Thread.sleep(500);
        assertEquals(1, impressions());
        // toAction maps key -6 to 32768, and the menu is then expected in state 6.
        press(-6);
        assertEquals(6, menu.state);
    }
}
