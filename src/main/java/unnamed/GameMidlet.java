/*
 * Builds the host canvas only on the first startApp, because the platform may call startApp again
 * after a pause. Stops the music when the application is destroyed.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.synqua.j2me.midlet.AppInfo;

/** The MIDlet: starts the host canvas, which shows the menu first. */
public final class GameMidlet extends MIDlet
{
    GameHost host;

    protected void startApp()
    {
        if (host == null)
        {
            AppInfo.init(this);
            host = new GameHost(this);
            Display.getDisplay(this).setCurrent(host);
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        SoundManager.stopMusic();
    }
}
