/*
 * Holds a fixed rectangle and two pictures. A touch down sets a pressed flag that draw shows and
 * the matching touch up reads, so the button fires only on a press and a release that both land
 * inside it. Callers must pass coordinates in the same units as the bounds.
 */
package com.fentevio.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * A button in game units. A press inside its bounds holds it; the release fires it only when it
 * lands inside the bounds too.
 */
public class SimpleButton {

    private float x, y, width, height;
    private TextureRegion buttonUp;
    private TextureRegion buttonDown;
    private Rectangle bounds;
    private boolean isPressed = false;

    public SimpleButton(float x, float y, float width, float height,
                        TextureRegion buttonUp, TextureRegion buttonDown) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.buttonUp = buttonUp;
        this.buttonDown = buttonDown;
        // The bounds take the position once; nothing here moves the button later.
        bounds = new Rectangle(x, y, width, height);
    }

    public void draw(SpriteBatch batcher) {
        batcher.draw(isPressed ? buttonDown : buttonUp, x, y, width, height);
    }

    public boolean isTouchDown(int screenX, int screenY) {
        // A press outside leaves isPressed as it was; only a release clears it.
        if (bounds.contains(screenX, screenY)) {
            isPressed = true;
            return true;
        }
        return false;
    }

    /**
     * Every release lets the button go, wherever it lands.
     */
    public boolean isTouchUp(int screenX, int screenY) {
        boolean fired = isPressed && bounds.contains(screenX, screenY);
        isPressed = false;
        return fired;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
