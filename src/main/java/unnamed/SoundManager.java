package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's music: a playlist of MIDI tracks (0 the theme, 1 level complete, 2 level failed)
 * played one at a time at one volume.
 */
public final class SoundManager
{
    static String[] tracks;
    private static int volume;
    static Player player;
    /** the playlist index of the track last started, -1 when none plays */
    static int playing = -1;

    static void play(String[] playlist, int level)
    {
        tracks = playlist;
        volume = level;
    }

    /** loops -1 plays forever; nothing plays while the sound is off (choice 1) */
    static void playMusic(int index, int loops)
    {
        stopMusic();
        if (ScreenBase.choice == 1 || tracks == null)
            return;
        try
        {
            player = Manager.createPlayer(SoundManager.class.getResourceAsStream(tracks[index]), "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(loops);
            setVolume(volume);
            player.start();
            playing = index;
        }
        catch (Exception e)
        {
            System.out.println("Error playing " + tracks[index] + " : " + e);
        }
    }

    static void stopMusic()
    {
        if (player != null)
            player.close();
        player = null;
        playing = -1;
    }

    static int getVolume()
    {
        return volume;
    }

    static void setVolume(int level)
    {
        volume = level;
        if (player != null)
        {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null)
                control.setLevel(level);
        }
    }
}
