/*
 * Exits from the main menu with music on: UP wraps to the last item and FIRE opens the question as
 * state 12. The right soft key goes back and keeps the MIDlet registered, then FIRE and the left
 * soft key end it and its music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** in a class of its own: the MIDlet is gone after it */
public class ExitTest extends Emulator
{
    @Test
    public void exitAsksFirstAndYesEndsTheMidlet()
    {
        MenuScreen menu = menu();
        MenuScreen.playMusic(true);
        SoundManager.playMusic(0, -1);
        press(-1, -5);
        assertEquals(12, menu.state);
        press(-7);
        assertEquals("NO returns to the menu", 6, menu.state);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        press(-5, -6);
        assertNull("the emulator let the MIDlet go", MIDletBridge.getMIDletContext(midlet));
        assertNull("the music stopped", SoundManager.player);
    }
}
