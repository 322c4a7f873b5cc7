package unnamed;

public final class Settings
{
    /** 0 menu, 1 game */
    static byte mode;
}
