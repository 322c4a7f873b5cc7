package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends Emulator
{
    @Test
    public void gameStartsOnTheSoundQuestion()
    {
        assertTrue(host.screen instanceof MenuScreen);
        assertEquals(1, host.screen.state);
        // the question is drawn in white on black across the middle of the screen
        javax.microedition.lcdui.Image frame = frame();
        boolean text = false;
        for (int x = 40; x < 200; x++)
            for (int y = 160; y < 180; y++)
                text |= pixel(frame, x, y) == 0xFFFFFF;
        assertTrue(text);
    }
}
