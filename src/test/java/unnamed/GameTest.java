/*
 * Plays the game screen through the emulator one frame or key press at a time, and checks its
 * state numbers, fields and drawn pixels. Most tests begin with play, which switches the host to a
 * fresh GameScreen at a chosen level and waits past its intro. The helpers then place a fuel cell,
 * power-up or enemy so that the falling pilot meets it on the next frame. Sound choice, checkpoint
 * and score table are static on ScreenBase and SoundManager, so a test sets them before it relies
 * on them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest extends Emulator
{
    /**
     * Game-action key codes as the emulator sends them. Digit keys are sent as their character
     * codes: 50 is '2', 52 is '4', 53 is '5' and 56 is '8'.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -8;

    GameScreen game;
    Player player;

    /**
     * Runs before each test: choice 0 is sound on, so checks of SoundManager.playing start from
     * music that is on.
     */
    @Before
    public void soundOn()
    {
        ScreenBase.choice = 0;
        MenuScreen.playMusic(true);
    }

    /** a new game from the menu's join at the level, played past its intro; the pilot mid-screen */
    void play(int level)
    {
        ScreenBase.checkpointLevel = level;
        ScreenBase.checkpointScore = 0;
        host.switchScreen((byte) 1, (byte) 14);
        game = (GameScreen) host.screen;
        player = game.player;
        // 22 frames outlast the level intro, which levelIntroShowsTheNumberThenBuildsTheLevel sees
        // gone after 20.
        frames(22);
        // no power-up shows up unless a test puts it there
        game.powerUpVisible = true;
        game.powerUpX = -100;
        // Mid-screen on the 240 by 320 screen, clear of every edge for the few frames a test runs.
        player.x = 100;
        player.y = 150;
    }

    /** a fuel cell where the pilot, falling, is on the next frame */
    void cellOnPilot()
    {
        // y + 3 because a pilot without thrust falls 3 px a frame, so after one frame the pilot
        // and the cell share the same top edge.
        game.fuelX = player.x;
        game.fuelY = player.y + 3;
    }

    /** a power-up of the type where the pilot is on the next frame */
    void powerUpOnPilot(int type)
    {
        game.powerUpVisible = true;
        game.powerUpType = (byte) type;
        game.powerUpX = player.x;
        game.powerUpY = player.y + 3;
    }

    /** the enemy where the pilot is on the next frame (with the enemies frozen) */
    void onPilot(Enemy enemy)
    {
        enemy.x = player.x;
        enemy.y = player.y + 3;
    }

    @Test
    public void levelIntroShowsTheNumberThenBuildsTheLevel()
    {
        // Level 2 builds a single kind-2 enemy moving 4 px a frame; its direction is not fixed,
        // hence Math.abs.
        ScreenBase.checkpointLevel = 2;
        host.switchScreen((byte) 1, (byte) 14);
        game = (GameScreen) host.screen;
        assertTrue(game.introShowing);
        assertEquals("the LEVEL image", 0xF0A020, pixel(frame(), 100, 160));
        frames(20);
        assertFalse(game.introShowing);
        assertEquals(8, game.targetScore);
        assertEquals(1, game.enemies.length);
        assertEquals(2, game.enemies[0].kind);
        assertEquals(4, Math.abs(game.enemies[0].vx));
    }

    @Test
    public void pilotThrustsTurnsFallsAndStaysOnScreen()
    {
        play(1);
        // Thrust lifts the pilot 4 px a frame: from 150 to 130 in five frames.
        host.keyPressed(UP);
        frames(5);
        assertEquals(130, player.y);
        host.keyReleased(UP);
        // Released, the pilot falls 3 px a frame: from 130 to 133.
        frame();
        assertEquals(133, player.y);
        // Key 52 ('4') moves the pilot 3 px left. RIGHT moves it 3 px right a frame, so 97 becomes
        // 103 in two frames.
        host.keyPressed(52);
        frame();
        assertEquals(97, player.x);
        host.keyReleased(52);
        host.keyPressed(RIGHT);
        frames(2);
        assertEquals(103, player.x);
        host.keyReleased(RIGHT);
        // 200 frames of falling would pass the bottom, but y is held at 320 minus the pilot's 24
        // px height.
        frames(200);
        assertEquals(320 - 24, player.y);
        // Key 50 ('2') thrusts like UP, and the pilot is held at the top edge, y 0.
        host.keyPressed(50);
        frames(200);
        assertEquals(0, player.y);
        host.keyReleased(50);
        assertEquals("the pilot is drawn", 0x3070FF, pixel(frame(), player.x + 5, player.y + 1));
    }

    @Test
    public void fuelCellsCountDownAndCompleteTheLevel()
    {
        play(1);
        // The first cell on level 1 drops the count still needed from 8 to 7, and a new cell is
        // placed away from the pilot.
        cellOnPilot();
        frame();
        assertEquals(7, game.targetScore);
        assertTrue(game.showLevelMarker);
        assertFalse("the next cell is elsewhere", GameScreen.rectsOverlap(player.x, player.y, 16, 24,
                game.fuelX, game.fuelY, GameScreen.fuelWidth, GameScreen.fuelHeight));

        long now = System.currentTimeMillis();
        // frameStart 65 s back acts as the level's start. The 20 s pause below is taken off it,
        // giving elapsedSeconds 65 - 20 = 45.
        game.frameStart = now - 65000;
        // a pause of 20 s: started 30 s ago, ended 10 s ago
        press(LEFT_SOFT);
        game.startTime = now - 30000;
        press(FIRE);
        game.pauseStart = now - 10000;
        // One cell left, so the next one completes the level.
        game.targetScore = 1;
        cellOnPilot();
        frame();
        // State 21 is the level result. levelScore adds 800, a 1500 life bonus with the 3 lives
        // left and a 750 time bonus at 45 s. The total is 3050 because the checkpoint score was 0.
        assertEquals(21, game.state);
        assertEquals(45, game.elapsedSeconds);
        assertEquals(750, game.timeBonus);
        assertEquals(1500, game.lifeBonus);
        assertEquals(800 + 1500 + 750, game.levelScore);
        assertEquals(3050, game.totalScore);
        assertEquals(1, SoundManager.playing);
        frame();
        // Key 53 ('5') leaves the result for the next level's intro, with music track 1 having
        // played on the result.
        press(53);
        assertEquals(14, game.state);
        assertTrue(game.introShowing);
        assertEquals(2, game.currentLevel);
    }

    @Test
    public void finishingLevelFifteenWinsTheGame()
    {
        // Finishing level 14 leads to level 15, whose completion is what this test is after.
        play(14);
        game.targetScore = 1;
        cellOnPilot();
        frame();
        press(FIRE);
        assertEquals("level 15 is still played", 14, game.state);
        frames(22);
        assertEquals(28, game.targetScore);
        // The pilot is put back mid-screen, as play does, so that cellOnPilot lands on it again.
        player.x = 100;
        player.y = 150;
        game.targetScore = 1;
        cellOnPilot();
        frame();
        press(FIRE);
        // After level 15 the game goes to state 20 and not to another intro, and the music stops
        // (-1).
        assertEquals(20, game.state);
        assertEquals(-1, SoundManager.playing);
        // There is no assertion after this: the 30 frames of the end screen fail the test only if
        // painting throws.
        frames(30);
    }

    @Test
    public void enemiesPatrolAndBounce()
    {
        play(4);
        Enemy patrol = game.enemies[0];
        // One pixel above the bottom edge, so the next step would cross it and the level-4 enemy
        // turns upward at 3 px a frame.
        patrol.y = 320 - patrol.height - 1;
        frame();
        assertEquals("pinned to the vertical centre line", 120, patrol.x);
        assertEquals(-3, patrol.vy);
        assertEquals(1, patrol.frame);

        play(2);
        Enemy drone = game.enemies[0];
        // Two pixels inside the right edge while moving right at 4, so the next step would cross
        // the edge and vx flips.
        drone.x = 240 - drone.width - 2;
        drone.vx = 4;
        frame();
        assertEquals(-4, drone.vx);
    }

    @Test
    public void touchingAnEnemyCostsALifeAndTheLastOneLosesTheGame()
    {
        play(2);
        Enemy drone = game.enemies[0];
        // A frozen game with a long freezeTime keeps the drone where onPilot puts it.
        game.frozen = true;
        game.freezeTime = 100;
        onPilot(drone);
        frame();
        // One hit takes a life (3 to 2), hides and blocks the pilot and starts one explosion. All
        // of this clears within 25 frames.
        assertEquals(2, player.lives);
        assertTrue(player.hidden && player.blocked);
        assertEquals(1, game.effectCount);
        frames(25);
        assertFalse(player.hidden || player.blocked);
        assertEquals("the explosion is over", 0, game.effectCount);

        // With the last life gone, state 18 follows within 21 frames and music track 2 plays.
        // LEFT_SOFT then retries the same level with 3 lives.
        player.lives = 1;
        onPilot(drone);
        frames(21);
        assertEquals(18, game.state);
        assertEquals(2, SoundManager.playing);
        frames(15);
        press(LEFT_SOFT);
        assertEquals("Retry", 14, game.state);
        assertEquals(3, player.lives);
        assertEquals(2, game.currentLevel);

        // a score below the table's last goes back to the menu, one that ties it to name entry
        ScreenBase.topScores = new String[] { "ACE^900", "BOB^500" };
        game.setState((byte) 18);
        game.totalScore = 499;
        press(RIGHT_SOFT);
        assertEquals(6, host.screen.state);
        assertTrue(host.screen instanceof MenuScreen);
        // The previous case left the game for the menu, so a new game is started for the tying
        // score.
        play(1);
        game.setState((byte) 18);
        game.totalScore = 500;
        press(RIGHT_SOFT);
        assertEquals(22, game.state);
    }

    @Test
    public void powerUpsFreezeShieldAndGiveALife()
    {
        play(2);
        Enemy drone = game.enemies[0];
        // Type 0 freezes enemies, so the drone's x stays the same across a frame. freezeTime 1
        // runs out on the next frame.
        powerUpOnPilot(0);
        frame();
        assertTrue(game.frozen);
        int x = drone.x;
        frame();
        assertEquals(x, drone.x);
        game.freezeTime = 1;
        frame();
        assertFalse(game.frozen);

        // Type 1 raises the shield: touching the drone then makes it inactive and counts a kill
        // instead of costing a life.
        powerUpOnPilot(1);
        frame();
        assertTrue(game.shieldActive && game.shieldVisible);
        game.powerUpX = -100;
        game.frozen = true;
        game.freezeTime = 100;
        onPilot(drone);
        frame();
        assertTrue(drone.inactive);
        assertEquals(1, game.kills);
        assertEquals(3, player.lives);

        // Type 2 adds a life (3 to 4), and the HUD draws the new count.
        powerUpOnPilot(2);
        frame();
        assertEquals(4, player.lives);
        assertEquals("the HUD shows digit 4", 0xB8B8B8, pixel(frame(), game.hudX + 26, game.hudY + 5));
    }

    @Test
    public void pauseMenuResumesStepsVolumeTogglesSoundAndQuits()
    {
        play(1);
        // LEFT_SOFT pauses the game as state 19 and stops the music. The pause menu has four
        // items, so UP from 0 wraps to 3.
        press(LEFT_SOFT);
        assertEquals(19, game.state);
        assertEquals(-1, SoundManager.playing);
        press(UP);
        assertEquals("wraps to MAIN MENU", 3, game.selectedIndex);
        // From 3, two DOWNs wrap to 0 and then reach VOLUME at 1. At 90 one FIRE gives 100, and
        // the next wraps to 0.
        press(DOWN, DOWN);
        SoundManager.setVolume(90);
        press(FIRE);
        assertEquals("VOLUME - 100", game.menuItems[1]);
        press(FIRE);
        assertEquals("VOLUME - 0", game.menuItems[1]);
        press(DOWN, FIRE);
        assertEquals("SOUND - OFF", game.menuItems[2]);
        press(FIRE);
        assertEquals("SOUND - ON", game.menuItems[2]);
        // MAIN MENU asks first (subState 1), and the right soft key answers NO.
        press(DOWN, FIRE);
        assertEquals(1, game.subState);
        frame();
        press(RIGHT_SOFT);
        assertEquals("NO stays", 0, game.subState);
        // DOWN wraps from MAIN MENU to RESUME, which returns to state 14 with the music on. The
        // pause is taken off the clock on the next frame.
        press(DOWN, FIRE);
        assertEquals(14, game.state);
        assertTrue(game.pauseStart != 0);
        assertEquals(0, SoundManager.playing);
        frame();
        assertEquals("the pause is taken off the clock", 0, game.pauseStart);

        // Pause, wrap to MAIN MENU, ask, and confirm with the left soft key: this ends on the main
        // menu with its music.
        press(LEFT_SOFT, UP, FIRE, LEFT_SOFT);
        assertTrue(host.screen instanceof MenuScreen);
        assertEquals(6, host.screen.state);
        assertEquals(0, SoundManager.playing);
    }

    @Test
    public void nameEntryEditsTheNameAndSubmitsItAtItsRank() throws Exception
    {
        // 600 ranks second among 900, 500 and 100.
        ScreenBase.topScores = new String[] { "ACE^900", "BOB^500", "CAT^100" };
        play(1);
        game.totalScore = 600;
        game.setState((byte) 22);
        press(RIGHT_SOFT);
        assertEquals("Cancel keeps the table", "BOB^500", ScreenBase.topScores[1]);

        play(1);
        game.totalScore = 600;
        game.setState((byte) 22);
        // The first box starts at A. UP and DOWN step through the letters with wrap-around, and a
        // cleared box steps down to A.
        press(UP);
        assertEquals("A wraps to Z", 'Z', name().charAt(0));
        press(DOWN);
        assertEquals("Z wraps to A", 'A', name().charAt(0));
        press(CLEAR, DOWN);
        assertEquals("blank steps to A", 'A', name().charAt(0));
        // LEFT and RIGHT move the box but keep it within 0 to 6.
        press(LEFT, RIGHT, RIGHT);
        assertEquals(2, game.selectedIndex);
        press(LEFT, LEFT, LEFT);
        assertEquals("the box stays in the name", 0, game.selectedIndex);
        // Clearing and moving right seven times blanks all seven boxes and leaves the box on the
        // last one.
        for (int i = 0; i < 7; i++)
            press(CLEAR, RIGHT);
        assertEquals("the box stays in the name", 6, game.selectedIndex);
        press(LEFT_SOFT);
        assertEquals("an all blank name is refused", 22, game.state);
        // UP on the blank last box gives Z, so only Z is stored as the name.
        press(UP);
        frame();
        press(LEFT_SOFT);
        // The entry goes in at rank 1, BOB moves down, and the table keeps three entries, so
        // CAT^100 drops out.
        assertEquals("BOB^500", ScreenBase.topScores[2]);
        assertEquals("Z^600", ScreenBase.topScores[1]);
        assertEquals(3, ScreenBase.topScores.length);

        // Submitting returns to the menu. UP three times and FIRE open the high scores, which show
        // the new entry.
        MenuScreen menu = (MenuScreen) host.screen;
        press(UP, UP, UP, FIRE);
        assertEquals("Z", menu.scoreNames[1]);
    }

    /** the name being entered (GameScreen keeps it private) */
    String name() throws Exception
    {
        java.lang.reflect.Field field = GameScreen.class.getDeclaredField("nameBuffer");
        field.setAccessible(true);
        return field.get(game).toString();
    }

    @Test
    public void collisionRules()
    {
        play(1);
        // Arguments are x, y, width and height for each rectangle: a box ending at 10 and one
        // starting at 10 overlap, but a 1 px gap does not.
        assertTrue("edges touch", GameScreen.rectsOverlap(0, 0, 10, 10, 10, 10, 5, 5));
        assertFalse(GameScreen.rectsOverlap(0, 0, 10, 10, 11, 0, 5, 5));
        assertTrue(game.collidesWith(0, 0, 16, 24, 0, 4, 20, 20, 0, 0, 0));
        assertFalse("far apart", game.collidesWith(0, 0, 16, 24, 100, 100, 20, 20, 0, 0, 0));
    }
}
