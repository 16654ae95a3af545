/*
 * Moves the bird vertically each frame: update adds gravity to velocity, caps the fall speed,
 * moves the position, holds it at y 0, places the collision circle and eases the rotation. Before
 * a run, updateReady replaces the physics with a sine hover. onClick, die, decelerate and
 * onRestart change the velocity, the acceleration and the alive flag that update reads next.
 * Nothing here changes x; only y moves.
 */
package com.fentevio.GameObjects;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.fentevio.GameWorld.GameWorld;
import com.fentevio.NBHelpers.AssetLoader;

/**
 * The player's bird, in game units with y pointing down. Gravity pulls it down, a flap sends it
 * up, and its rotation follows its vertical speed.
 */
public class Bird {

    /**
     * Units per second squared, added to the velocity scaled by delta; at 1/60 s a frame this adds
     * about 7.67 to velocity.y.
     */
    private static final float GRAVITY = 460;
    private static final float FLAP_SPEED = -140;
    /**
     * Limit on downward speed; from rest, gravity alone reaches it after about 0.43 s.
     */
    private static final float MAX_FALL_SPEED = 200;

    private Vector2 position;
    private Vector2 velocity;
    private Vector2 acceleration;

    private float rotation;
    private int width;
    private int height;
    private float originalY;
    private boolean isAlive;
    private Circle boundingCircle;

    public Bird(float x, float y, int width, int height, GameWorld world) {
        this.width = width;
        this.height = height;
        this.originalY = y;
        position = new Vector2(x, y);
        velocity = new Vector2(0, 0);
        acceleration = new Vector2(0, GRAVITY);
        boundingCircle = new Circle();
        isAlive = true;
    }

    public void update(float delta) {
        // cpy leaves acceleration untouched, because scl changes the vector it is called on.
        velocity.add(acceleration.cpy().scl(delta));
        if (velocity.y > MAX_FALL_SPEED) {
            velocity.y = MAX_FALL_SPEED;
        }

        position.add(velocity.cpy().scl(delta));
        // The top of the game is a ceiling, so the bird cannot fly over the pipes.
        if (position.y < 0) {
            position.y = 0;
            velocity.y = 0;
        }
        // Placed after the ceiling clamp, so collision tests see this frame's final position:
        // offset (9, 6) from the top-left corner, radius 6.5.
        boundingCircle.set(position.x + 9, position.y + 6, 6.5f);

        // Nose up while rising, turning down once it dives or is dead.
        if (velocity.y < 0) {
            // At 600 degrees per second and 1/60 s a frame, a rotation of 0 reaches -20 in two
            // frames.
            rotation = Math.max(rotation - 600 * delta, -20);
        }
        if (isDiving() || !isAlive) {
            // Runs even at velocity 0 once dead, so a dead bird turns from -20 to 90 in about 0.23
            // s.
            rotation = Math.min(rotation + 480 * delta, 90);
        }
    }

    /**
     * Hovers about the start height; runTime is the world's total time.
     */
    public void updateReady(float runTime) {
        // Swings 2 units either side of originalY with a period of 2π/7, about 0.9 s; velocity is
        // not touched.
        position.y = 2 * (float) Math.sin(7 * runTime) + originalY;
    }

    public void onClick() {
        if (isAlive) {
            if (AssetLoader.isSoundEffectsEnabled()) AssetLoader.flap.play();
            // Sets the speed rather than adding to it, so every flap gives the same climb however
            // fast the bird was falling.
            velocity.y = FLAP_SPEED;
        }
    }

    public void die() {
        isAlive = false;
        // Acceleration stays as it is, so a dead bird keeps falling until decelerate.
        velocity.y = 0;
    }

    /**
     * Stops the fall once the bird lies on the ground.
     */
    public void decelerate() {
        velocity.y = 0;
        acceleration.y = 0;
    }

    public void onRestart(int y) {
        rotation = 0;
        position.y = y;
        velocity.set(0, 0);
        acceleration.y = GRAVITY;
        isAlive = true;
    }

    /**
     * Falling fast: then the wings stay still.
     */
    public boolean isDiving() {
        // In units per second, downward; from rest, gravity alone passes it after about 0.15 s.
        return velocity.y > 70;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public Circle getBoundingCircle() {
        return boundingCircle;
    }
}
