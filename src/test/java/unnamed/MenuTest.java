/*
 * Drives MenuScreen with the emulator's keys and frames: the opening sound question, the main
 * menu, each screen it opens and the ways into a game. States are checked by number, and 6 is the
 * main menu, to which the right soft key returns from the screens tested here. paintUntil lets
 * states that move on by themselves advance through painted frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends Emulator
{
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, FIRE = -5;

    /**
     * Paints up to 500 frames until the screen reaches the state, then asserts it, so a state that
     * is never reached fails the test instead of looping forever.
     */
    static void paintUntil(int state)
    {
        for (int i = 0; i < 500 && host.screen.state != state; i++)
            frame();
        assertEquals(state, host.screen.state);
    }

    @Test
    public void soundQuestionLeadsThroughLogosAndLoadingToTheTitle()
    {
        host.screen = new MenuScreen(host);
        // State 1 is the sound question. LEFT_SOFT sets choice 1 (sound off) and moves on to state
        // 3.
        host.screen.setState((byte) 1);
        press(LEFT_SOFT);
        assertEquals(1, ScreenBase.choice);
        assertEquals(3, host.screen.state);
        paintUntil(5);
        assertNull("sound off: nothing plays", SoundManager.player);

        // RIGHT_SOFT sets choice 0 (sound on), and state 5 then plays track 0, one of four theme
        // MIDI files.
        host.screen.setState((byte) 1);
        press(RIGHT_SOFT);
        assertEquals(0, ScreenBase.choice);
        paintUntil(5);
        assertNotNull(SoundManager.player);
        assertTrue(SoundManager.tracks[0].matches("/sounds/theme[1-4]\\.mid"));
        assertEquals(0, SoundManager.playing);
        assertEquals("the title's bottom image", 0x806040, pixel(frame(), 5, 315));
        // Key 56 ('8') leads from state 5 to state 0.
        press(56);
        assertEquals(0, host.screen.state);
    }

    @Test
    public void withoutAdServerTheAdViewOffersItsSoftKey() throws Exception
    {
        // With no ad server answering, the ad counts as loaded but has no image, and LEFT_SOFT
        // still leads on to the menu.
        MenuScreen menu = adView();
        assertTrue(menu.adloaded);
        assertNull(menu.adImage);
        press(LEFT_SOFT);
        assertEquals(6, menu.state);
    }

    @Test
    public void mainMenuWrapsAndOpensEachItem()
    {
        MenuScreen menu = menu();
        // Six items: UP from 0 wraps to 5 and DOWN wraps back. Keys 56 ('8') and 50 ('2') act as
        // DOWN and UP.
        press(UP);
        assertEquals(5, menu.menuIndex);
        press(DOWN);
        assertEquals(0, menu.menuIndex);
        press(56, 56);
        assertEquals(2, menu.menuIndex);
        press(50);
        assertEquals(1, menu.menuIndex);
        // the button is drawn behind the highlighted item: 29 px a row below the centred image
        int itemsY = 160 - 87;
        assertEquals(0x60A0E0, pixel(frame(), 45, itemsY + 29 + 20));

        // States opened by items 1 to 5. Each is reached from a fresh menu with that many DOWNs
        // and chosen with key 53 ('5').
        byte[] opened = { 8, 13, 10, 11, 12 };
        for (int i = 1; i <= 5; i++)
        {
            menu = menu();
            for (int down = 0; down < i; down++)
                press(DOWN);
            press(53);
            assertEquals(opened[i - 1], menu.state);
        }
    }

    @Test
    public void optionsStepTheVolumeAndToggleTheSound()
    {
        MenuScreen.playMusic(true);
        MenuScreen menu = menu();
        // In options, FIRE on the volume row steps 90 to 100, and then 100 wraps to 0.
        press(DOWN, FIRE);
        assertEquals(8, menu.state);
        SoundManager.setVolume(90);
        press(FIRE);
        assertEquals(100, SoundManager.getVolume());
        press(FIRE);
        assertEquals(0, SoundManager.getVolume());

        ScreenBase.choice = 0;
        // The sound row sets choice 1 and drops the player, then sets choice 0 and plays track 0
        // again.
        press(DOWN, FIRE);
        assertEquals(1, ScreenBase.choice);
        assertNull(SoundManager.player);
        press(FIRE);
        assertEquals(0, ScreenBase.choice);
        assertEquals(0, SoundManager.playing);
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
    }

    @Test
    public void helpShowsTheInstructionsWithoutNext()
    {
        MenuScreen menu = menu();
        press(DOWN, DOWN, FIRE);
        assertEquals(13, menu.state);
        // In help, state 13, LEFT_SOFT neither leaves nor starts a game.
        press(LEFT_SOFT);
        assertEquals(13, menu.state);
        assertTrue(host.screen == menu);
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
    }

    @Test
    public void highScoresListTheTable()
    {
        ScreenBase.topScores = new String[] { "ACE^900", "BOB^500" };
        MenuScreen menu = menu();
        // Item 3; the names and values are split at the '^' of the table's entries.
        press(UP, UP, UP, FIRE);
        assertEquals(10, menu.state);
        assertEquals("BOB", menu.scoreNames[1]);
        assertEquals("500", menu.scoreValues[1]);
        frame();
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
    }

    @Test
    public void aboutShowsNameAndVersionFromTheJad()
    {
        MenuScreen menu = menu();
        press(UP, UP, FIRE);
        assertEquals(11, menu.state);
        assertEquals("Jetpack Fuel Run v 1.0.0", menu.lines.elementAt(0));
        assertEquals("", menu.lines.elementAt(1));
        frame();
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
    }

    @Test
    public void startGoesThroughStoryAndInstructionsToTheGame()
    {
        // directStart 1 makes FIRE go straight to the story, state 14, and the game clears it once
        // started.
        ScreenBase.directStart = 1;
        MenuScreen menu = menu();
        press(FIRE);
        assertEquals("the first time straight to the story", 14, menu.state);
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
        // The instructions share state 13 with help, but their LEFT_SOFT starts level 1.
        press(FIRE, LEFT_SOFT);
        assertEquals(13, menu.state);
        press(LEFT_SOFT);
        GameScreen game = (GameScreen) host.screen;
        assertEquals(14, game.state);
        assertTrue(game.introShowing);
        assertEquals(1, game.currentLevel);
        assertEquals(0, ScreenBase.directStart);

        // A saved checkpoint makes FIRE open the start menu (state 7), where CONTINUE resumes at
        // the saved level and score.
        ScreenBase.checkpointLevel = 3;
        ScreenBase.checkpointScore = 1200;
        menu = menu();
        press(FIRE);
        assertEquals(7, menu.state);
        assertEquals("CONTINUE", menu.menuItems[1]);
        press(RIGHT_SOFT);
        assertEquals(6, menu.state);
        press(FIRE, DOWN, FIRE);
        game = (GameScreen) host.screen;
        assertEquals(3, game.currentLevel);
        assertEquals(1200, game.totalScore);

        // The second FIRE chooses NEW GAME, which resets the checkpoint before the story. Two
        // LEFT_SOFTs then pass the story and the instructions.
        menu = menu();
        press(FIRE, FIRE);
        assertEquals("NEW GAME goes to the story", 14, menu.state);
        assertEquals(1, ScreenBase.checkpointLevel);
        assertEquals(0, ScreenBase.checkpointScore);
        press(LEFT_SOFT, LEFT_SOFT);
        assertEquals(1, ((GameScreen) host.screen).currentLevel);
    }
}
