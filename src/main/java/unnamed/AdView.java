/*
 * Downloads an advertisement over HTTP on a thread of its own and turns the text answer into a
 * list of captions (String), decoded Images and beacons (AdDrawable). The caller starts it with
 * load and then polls content. content stays null while the request runs and is assigned once, at
 * the end, so a poller never sees a half-built list. fetch is also the download routine that
 * beacons reuse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches an advertisement on a thread of its own. The answer is read line by line:
 * "text &lt;caption&gt;", "image &lt;url&gt;" and "beacon &lt;url&gt;". content is set once the
 * attempt is over, empty when it failed.
 */
public final class AdView implements Runnable
{
    private final String url;
    Vector content;

    AdView(String url)
    {
        this.url = url;
    }

    void load()
    {
        new Thread(this).start();
    }

    public void run()
    {
        Vector items = new Vector();
        try
        {
            String answer = new String(fetch(url), "UTF-8");
            int start = 0;
            while (start < answer.length())
            {
                int end = answer.indexOf('\n', start);
                // A last line with no trailing newline runs to the end of the answer.
                if (end < 0)
                    end = answer.length();
                String line = answer.substring(start, end).trim();
                start = end + 1;
                // Lines of any other form, blank ones included, are skipped.
                if (line.startsWith("text "))
                    items.addElement(line.substring(5));
                else if (line.startsWith("image "))
                {
                    // Each image line makes a second, blocking request, and a failure there throws
                    // like any other error.
                    byte[] data = fetch(line.substring(6));
                    items.addElement(Image.createImage(data, 0, data.length));
                }
                else if (line.startsWith("beacon "))
                    items.addElement(new AdDrawable(line.substring(7)));
            }
        }
        catch (Exception e)
        {
            System.out.println("Error loading the advertisement : " + e);
            // Any error empties the list, so the result is all or nothing. If the second of three
            // lines fails, the first caption is dropped too.
            items.removeAllElements();
        }
        content = items;
    }

    static byte[] fetch(String address) throws Exception
    {
        HttpConnection connection = (HttpConnection) Connector.open(address);
        try
        {
            // Any status other than 200 becomes an exception, which run turns into an empty
            // advertisement.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + address);
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        }
        finally
        {
            // The connection is closed in finally, whether the read succeeded or threw.
            connection.close();
        }
    }
}
