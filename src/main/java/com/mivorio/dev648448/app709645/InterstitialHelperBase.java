/*
 * Base for interstitial ad helpers that run a caller's action at a point set by the subclass's
 * ActionTiming: before the ad, with it, after dismissal or after closing. showOrRun stores the
 * action, and the dismiss and close callbacks may run it later. runPendingAction clears it after
 * running, so each stored action runs at most once. Static fields and a receiver also track the
 * paused audio item for the whole app.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    private Runnable pendingAction;
    boolean enabled = true;

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns whether an interstitial is being shown. For BEFORE_AD the action runs first. If no
     * ad shows, or timing is WITH_AD, it runs right after tryShow. Otherwise it waits for
     * onAdDismissed or onAdClosed. tryShow is only called when canShow allows it.
     */
    public final boolean showOrRun(Activity activity, Runnable action)
    {
        boolean showingInterstitial = false;

        pendingAction = action;

        if (getAdState() == ActionTiming.BEFORE_AD)
        {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }

        showingInterstitial = canShow() && tryShow(activity);

        if (!showingInterstitial || getAdState() == ActionTiming.WITH_AD)
        {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }

        return showingInterstitial;
    }

    protected abstract boolean tryShow(Activity activity);

    protected void onActivityShown(Activity activity)
    {
    }

    /**
     * AFTER_CLOSE actions also run on dismissal, and the banner loader is told the interstitial is
     * done either way.
     */
    protected final void onAdDismissed()
    {
        if (getAdState() == ActionTiming.AFTER_DISMISS || getAdState() == ActionTiming.AFTER_CLOSE)
        {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialDone();
    }

    protected final void onAdClosed()
    {
        if (getAdState() == ActionTiming.AFTER_CLOSE)
        {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialDone();
    }

    protected abstract int getAdState();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow();
    

    //Audio Service Synchronization
    static Context appContext = null;
    /**
     * Static, so it is shared by all helpers and set only by AudioServiceReceiver.
     */
    static AudioItem currentAudio = null;
    static boolean awaitingAudio = false;
    static AudioServiceReceiver audioReceiver;

    /**
     * On a matching broadcast it parses the state extra with enum valueOf, so the extra must hold
     * an exact State name. When the state is Paused and awaitingAudio is set, it stores the sent
     * item in currentAudio and clears the flag, so only the first pause after a request is
     * captured.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent data)
        {
            if ( data != null && "".equals(data.getAction()) )
            {
                String stateName = data.getStringExtra("");
                AudioPlayback.State state = AudioPlayback.State.valueOf(stateName);

                switch (state)
                {
                    case Paused:
                    {
                        if (awaitingAudio)
                        {
                            currentAudio = data.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

}
