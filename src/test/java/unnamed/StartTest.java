package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class StartTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    @Rule
    public final TestRule onEventThread = Emulator.ON_EVENT_THREAD;

    @Test
    public void gameStartsOnTheSoundQuestion()
    {
        assertTrue(Emulator.host.screen instanceof MenuScreen);
        assertEquals(1, Emulator.host.screen.state);
        // the question is drawn in white on black across the middle of the screen
        javax.microedition.lcdui.Image frame = Emulator.frame();
        boolean text = false;
        for (int x = 40; x < 200; x++)
            for (int y = 160; y < 180; y++)
                text |= Emulator.pixel(frame, x, y) == 0xFFFFFF;
        assertTrue(text);
    }
}
