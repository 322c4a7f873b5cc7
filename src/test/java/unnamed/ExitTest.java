package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static unnamed.Emulator.press;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.microemu.MIDletBridge;

/** in a class of its own: the MIDlet is gone after it */
public class ExitTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    @Rule
    public final TestRule onEventThread = Emulator.ON_EVENT_THREAD;

    @Test
    public void exitAsksFirstAndYesEndsTheMidlet()
    {
        MenuScreen menu = Emulator.menu();
        MenuScreen.playMusic(true);
        SoundManager.playMusic(0, -1);
        press(-1, -5);
        assertEquals(12, menu.state);
        press(-7);
        assertEquals("NO returns to the menu", 6, menu.state);
        assertNotNull(MIDletBridge.getMIDletContext(Emulator.midlet));
        press(-5, -6);
        assertNull("the emulator let the MIDlet go", MIDletBridge.getMIDletContext(Emulator.midlet));
        assertNull("the music stopped", SoundManager.player);
    }
}
