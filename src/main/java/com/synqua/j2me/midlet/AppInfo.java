/*
 * Keeps the running MIDlet in a static field so that code anywhere can read its application
 * properties. init must run before any getter, because each getter reads that field.
 */
package com.synqua.j2me.midlet;

import javax.microedition.midlet.MIDlet;

/**
 * The application's properties, read from its JAD (game.jad).
 */
public final class AppInfo
{
    private static MIDlet midlet;

    public static void init(MIDlet m)
    {
        midlet = m;
    }

    public static String appName()
    {
        return midlet.getAppProperty("MIDlet-Name");
    }

    public static String appVersion()
    {
        return midlet.getAppProperty("MIDlet-Version");
    }

    public static String adServerUrl()
    {
        return midlet.getAppProperty("Ad-Server-URL");
    }

    public static String gameId()
    {
        return midlet.getAppProperty("Game-ID");
    }
}
