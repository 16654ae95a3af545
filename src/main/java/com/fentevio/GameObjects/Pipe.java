/*
 * Builds four collision rectangles from the pipe's x, a random height and the ground line. reset
 * chooses a new height and clears the scored flag. update moves x through Scrollable and rebuilds
 * the rectangles, which the renderer draws and collides tests against the bird's circle. The same
 * Rectangle objects are reused, so a caller holding one sees it change.
 */
package com.fentevio.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

/**
 * A pipe: a bar from the top down to height, an open gap, and a bar from the gap down to the
 * ground, with a skull at each edge of the gap. A reset draws a new place for the gap.
 */
public class Pipe extends Scrollable {

    public static final int GAP = 45;
    private static final int SKULL_WIDTH = 24;
    private static final int SKULL_HEIGHT = 14;

    private Random r = new Random();
    private Rectangle barUp = new Rectangle();
    private Rectangle barDown = new Rectangle();
    private Rectangle skullUp = new Rectangle();
    private Rectangle skullDown = new Rectangle();
    private float groundY;
    private boolean isScored = false;

    public Pipe(float x, int width, float scrollSpeed, float groundY) {
        // Height starts at 0; reset below sets the real height before anything reads it.
        super(x, 0, width, 0, scrollSpeed);
        this.groundY = groundY;
        reset(x);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        placeParts();
    }

    @Override
    public void reset(float newX) {
        super.reset(newX);
        // Leaves the upper bar longer than a skull and the lower bar longer than two.
        height = r.nextInt((int) groundY - GAP - 2 * SKULL_HEIGHT - 15) + 15;
        isScored = false;
        placeParts();
    }

    private void placeParts() {
        float gapBottom = y + height + GAP;
        barUp.set(x, y, width, height);
        barDown.set(x, gapBottom, width, groundY - gapBottom);
        // Centres the wider skull on the bar: with width 22 it starts 1 unit left of x. Its bottom
        // lines up with the bottom of barUp.
        skullUp.set(x - (SKULL_WIDTH - width) / 2f, y + height - SKULL_HEIGHT, SKULL_WIDTH, SKULL_HEIGHT);
        // Shares skullUp's x and sits at the top of barDown.
        skullDown.set(skullUp.x, gapBottom, SKULL_WIDTH, SKULL_HEIGHT);
    }

    public boolean collides(Bird bird) {
        // Uses the circle from the bird's last update, so it trails any move made since then.
        return Intersector.overlaps(bird.getBoundingCircle(), barUp)
                || Intersector.overlaps(bird.getBoundingCircle(), barDown)
                || Intersector.overlaps(bird.getBoundingCircle(), skullUp)
                || Intersector.overlaps(bird.getBoundingCircle(), skullDown);
    }

    public boolean isScored() {
        return isScored;
    }

    public void setScored(boolean isScored) {
        this.isScored = isScored;
    }

    public Rectangle getBarUp() {
        return barUp;
    }

    public Rectangle getBarDown() {
        return barDown;
    }

    public Rectangle getSkullUp() {
        return skullUp;
    }

    public Rectangle getSkullDown() {
        return skullDown;
    }
}
