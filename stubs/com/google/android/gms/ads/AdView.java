/*
 * Stand-in for the Google Mobile Ads banner view. It keeps the banner's place in the layout and
 * shows and serves no ad content; the real ad service is not part of this project.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, where the real AdView is a ViewGroup, so it draws nothing and holds no child.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the real loadAd fetches a banner and shows it in the view.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
