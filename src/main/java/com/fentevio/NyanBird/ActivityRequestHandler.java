/*
 * An interface with one method; the launcher supplies it through NBGame.
 */
package com.fentevio.NyanBird;

/**
 * Shows or hides the platform's ad. GameWorld calls it on every frame.
 */
public interface ActivityRequestHandler {
    public void showAd(boolean show);
}
