package unnamed;

/**
 * The impression beacon of an advertisement: the first draw requests its URL once, on a thread.
 */
public final class AdDrawable implements Runnable
{
    private final String beaconUrl;
    private boolean shown;

    AdDrawable(String beaconUrl)
    {
        this.beaconUrl = beaconUrl;
    }

    void draw()
    {
        if (shown)
            return;
        shown = true;
        new Thread(this).start();
    }

    public void run()
    {
        try
        {
            AdView.fetch(beaconUrl);
        }
        catch (Exception e)
        {
            System.out.println("Error sending the ad beacon : " + e);
        }
    }
}
