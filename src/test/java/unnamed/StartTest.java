package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    @Test
    public void gameStartsOnTheSoundQuestion() throws Exception
    {
        assertTrue(Emulator.host.screen instanceof MenuScreen);
        assertEquals(1, Emulator.host.screen.state);
        assertEquals(240, Emulator.host.screen.screenWidth);
        assertEquals(320, Emulator.host.screen.screenHeight);
        // the question is drawn in white on black around the middle of the screen
        javax.microedition.lcdui.Image frame = Emulator.frame();
        boolean text = false;
        for (int x = 40; x < 200; x++)
            for (int y = 160; y < 180; y++)
                text |= Emulator.pixel(frame, x, y) == 0xFFFFFF;
        assertTrue(text);
    }
}
