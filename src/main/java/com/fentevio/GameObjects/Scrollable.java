/*
 * Moves a horizontal strip left by velocity on each update and raises isScrolledLeft once its
 * right edge passes x 0. reset moves the strip and lowers the flag, and getTailX gives the x where
 * the next piece should start. Subclasses read and write the protected fields directly.
 */
package com.fentevio.GameObjects;

/**
 * A piece that scrolls left at a steady speed: a piece of grass, or a pipe.
 */
public class Scrollable {

    protected float x;
    protected float y;
    protected float velocity;
    protected int width;
    protected int height;
    protected boolean isScrolledLeft;

    public Scrollable(float x, float y, int width, int height, float scrollSpeed) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.velocity = scrollSpeed;
    }

    public void update(float delta) {
        x += velocity * delta;
        // The flag stays raised until reset, and x keeps moving in the meantime.
        if (x + width < 0) {
            isScrolledLeft = true;
        }
    }

    public void reset(float newX) {
        x = newX;
        isScrolledLeft = false;
    }

    public void onRestart(float x, float scrollSpeed) {
        velocity = scrollSpeed;
        // Velocity is set before reset, which undoes an earlier stop.
        reset(x);
    }

    public void stop() {
        velocity = 0;
    }

    public boolean isScrolledLeft() {
        return isScrolledLeft;
    }

    public float getTailX() {
        return x + width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
