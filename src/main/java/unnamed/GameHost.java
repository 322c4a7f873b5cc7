/*
 * Owns the current screen and forwards painting and key events to it. Its own thread runs the
 * frame loop: it repaints every 50 ms, advances the screen's blink timer every tenth frame, and
 * passes a finished advertisement to the screen. switchScreen either keeps the current screen as
 * the menu and reloads its assets, or replaces it with a new game screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one full-screen canvas: it paints the current screen about 20 times a second and hands it
 * the keys.
 */
public final class GameHost extends Canvas implements Runnable
{
    GameMidlet midlet;
    ScreenBase screen;
    Image cachedImage;

    GameHost(GameMidlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        screen = new MenuScreen(this);
        screen.setState((byte) 1);
        new Thread(this).start();
    }

    public void run()
    {
        for (int frame = 0; ; frame++)
        {
            if (frame % 10 == 0)
                screen.blinkTimer++;
            AdView ad = screen.adView;
            if (ad != null && ad.content != null)
            {
                // adView is cleared first, so finished content is handed over only once.
                screen.adView = null;
                ((MenuScreen) screen).setAdContent(ad.content);
            }
            repaint();
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the loop and with it the thread.
                return;
            }
        }
    }

    /** id 0 the menu, 1 the game; state is the state the screen starts in */
    void switchScreen(byte id, byte state)
    {
        if (id == 0)
        {
            Settings.mode = 0;
            screen.loadAssets();
            screen.setState(state);
        }
        else
        {
            // State 127 is painted and flushed with serviceRepaints before the assets are
            // unloaded, so that view reaches the display while the old screen still holds its
            // assets.
            screen.setState((byte) 127);
            repaint();
            serviceRepaints();
            screen.unloadAssets();
            // Per ScreenBase, clearing directStart makes Start offer both New game and Continue
            // from then on.
            ScreenBase.directStart = 0;
            screen = new GameScreen(this);
            screen.setState(state);
        }
    }

    protected void paint(Graphics g)
    {
        screen.paint(g);
    }

    protected void keyPressed(int keyCode)
    {
        screen.onKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode)
    {
        screen.onKeyReleased(keyCode);
    }
}
