package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The base of the tests: starts GameMidlet in the headless emulator once per test class. The rule
 * runs each test on the emulator's event thread, where the host's own repaints wait until the test
 * is over: a test paints the frames it needs itself.
 */
public abstract class Emulator
{
    static GameMidlet midlet;
    static GameHost host;

    @BeforeClass
    public static void start()
    {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", "game.jad", "unnamed.GameMidlet" });
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        host = midlet.host;
    }

    @Rule
    public final TestRule onEventThread = new TestRule()
    {
        public Statement apply(final Statement test, Description description)
        {
            return new Statement()
            {
                public void evaluate() throws Throwable
                {
                    final Throwable[] failure = { null };
                    final boolean[] over = { false };
                    synchronized (over)
                    {
                        Display.getDisplay(midlet).callSerially(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    test.evaluate();
                                }
                                catch (Throwable t)
                                {
                                    failure[0] = t;
                                }
                                synchronized (over)
                                {
                                    over[0] = true;
                                    over.notifyAll();
                                }
                            }
                        });
                        while (!over[0])
                            over.wait();
                    }
                    if (failure[0] != null)
                        throw failure[0];
                }
            };
        }
    };

    /** presses and releases each key in turn */
    static void press(int... keys)
    {
        for (int key : keys)
        {
            host.keyPressed(key);
            host.keyReleased(key);
        }
    }

    /** paints the current screen into a new 240x320 image */
    static Image frame()
    {
        Image image = Image.createImage(240, 320);
        host.screen.paint(image.getGraphics());
        return image;
    }

    static void frames(int count)
    {
        for (int i = 0; i < count; i++)
            frame();
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** a new menu screen on the main menu, the way the game returns to it */
    static MenuScreen menu()
    {
        host.screen = new MenuScreen(host);
        host.screen.reset();
        host.switchScreen((byte) 0, (byte) 6);
        return (MenuScreen) host.screen;
    }

    /** a new menu screen on the advertisement view, once the request is over */
    static MenuScreen adView() throws InterruptedException
    {
        MenuScreen menu = new MenuScreen(host);
        host.screen = menu;
        menu.loadAssets();
        menu.setState((byte) 0);
        for (int i = 0; i < 100 && !menu.adloaded; i++)
            Thread.sleep(100);
        return menu;
    }
}
