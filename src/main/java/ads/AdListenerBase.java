/*
 * Base reporter whose onAdOpened forwards itself to AdEvents.notifyAdOpened.
 */
package ads;

public abstract class AdListenerBase implements AdEventReporter
{

    @Override
    public void onAdOpened()
    {
        AdEvents.notifyAdOpened(this);
    }
}
