package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMidlet in the headless emulator and runs keys and paints on its event thread. */
final class Emulator
{
    static GameMidlet midlet;
    static GameHost host;

    static void start()
    {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", "game.jad", "unnamed.GameMidlet" });
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        host = midlet.host;
    }

    static void run(final Runnable r) throws Exception
    {
        final Object done = new Object();
        final boolean[] ran = { false };
        synchronized (done)
        {
            Display.getDisplay(midlet).callSerially(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        r.run();
                    }
                    finally
                    {
                        synchronized (done)
                        {
                            ran[0] = true;
                            done.notifyAll();
                        }
                    }
                }
            });
            while (!ran[0])
                done.wait(5000);
        }
    }

    /** presses and releases the keys, one after another */
    static void press(final int... keys) throws Exception
    {
        for (final int key : keys)
            run(new Runnable()
            {
                public void run()
                {
                    host.keyPressed(key);
                    host.keyReleased(key);
                }
            });
    }

    /** paints the current screen into a new 240x320 image */
    static Image frame() throws Exception
    {
        final Image image = Image.createImage(240, 320);
        run(new Runnable()
        {
            public void run()
            {
                host.screen.paint(image.getGraphics());
            }
        });
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** waits up to ten seconds for the screen to reach the state */
    static void waitFor(int state) throws Exception
    {
        for (int i = 0; i < 200 && host.screen.state != state; i++)
            Thread.sleep(50);
        if (host.screen.state != state)
            throw new AssertionError("state " + host.screen.state + ", expected " + state);
    }
}
