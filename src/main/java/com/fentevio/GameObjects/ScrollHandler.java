/*
 * Owns two grass pieces and three pipes that scroll at SCROLL_SPEED. Each piece that leaves the
 * left edge is moved back to the right, and a pipe scores once its middle passes the bird's
 * middle. update scrolls the grass first, then moves every pipe before any pipe is moved back, so
 * the tail positions it reads all come from this frame. stop freezes every piece and onRestart
 * lays them out again; GameWorld supplies the bird and takes the score.
 */
package com.fentevio.GameObjects;

import com.fentevio.GameWorld.GameWorld;
import com.fentevio.NBHelpers.AssetLoader;

/**
 * Scrolls the ground and the pipes left. Two pieces of grass take turns so that the ground never
 * ends, and a pipe gone off the left comes back on the right behind the last one.
 */
public class ScrollHandler {

    /**
     * Units per second, negative for leftward motion; about 0.98 units per frame at 60 frames per
     * second.
     */
    public static final int SCROLL_SPEED = -59;
    /**
     * Space between one pipe's tail and the next pipe's x.
     */
    public static final int PIPE_GAP = 49;
    private static final int FIRST_PIPE_X = 210;

    private Scrollable[] grass = new Scrollable[2];
    private Pipe[] pipes = new Pipe[3];
    private GameWorld gameWorld;

    /**
     * yPos is the y of the ground's top.
     */
    public ScrollHandler(GameWorld gameWorld, float yPos) {
        this.gameWorld = gameWorld;
        for (int i = 0; i < grass.length; i++) {
            // Both pieces start at x 0; onRestart below puts the second behind the first.
            grass[i] = new Scrollable(0, yPos, 143, 11, SCROLL_SPEED);
        }
        for (int i = 0; i < pipes.length; i++) {
            pipes[i] = new Pipe(0, 22, SCROLL_SPEED, yPos);
        }
        onRestart();
    }

    /**
     * Only the ground scrolls in the menu and before a run.
     */
    public void updateReady(float delta) {
        for (int i = 0; i < grass.length; i++) {
            grass[i].update(delta);
            if (grass[i].isScrolledLeft()) {
                // Goes to the other piece's tail, so the two 143-wide pieces stay end to end.
                grass[i].reset(grass[1 - i].getTailX());
            }
        }
    }

    public void update(float delta) {
        updateReady(delta);
        Bird bird = gameWorld.getBird();
        for (Pipe pipe : pipes) {
            pipe.update(delta);
        }
        for (int i = 0; i < pipes.length; i++) {
            Pipe pipe = pipes[i];
            if (pipe.isScrolledLeft()) {
                // The pipe before this one in the ring is the last on the right.
                pipe.reset(pipes[(i + pipes.length - 1) % pipes.length].getTailX() + PIPE_GAP);
            }
            // A pipe 22 wide at x scores once x + 11 is left of the bird's centre; the flag
            // prevents a second score until reset clears it.
            if (!pipe.isScored() && pipe.getX() + pipe.getWidth() / 2f < bird.getX() + bird.getWidth() / 2) {
                pipe.setScored(true);
                gameWorld.addScore(1);
                if (AssetLoader.isSoundEffectsEnabled()) AssetLoader.coin.play();
            }
        }
    }

    public boolean collides(Bird bird) {
        for (Pipe pipe : pipes) {
            if (pipe.collides(bird)) return true;
        }
        return false;
    }

    public void stop() {
        for (Scrollable piece : grass) piece.stop();
        for (Pipe pipe : pipes) pipe.stop();
    }

    /**
     * The pipes go back to their start with new gaps, unscored, and everything scrolls again.
     */
    public void onRestart() {
        grass[0].onRestart(0, SCROLL_SPEED);
        // Each piece reads the tail of the one placed before it. With width 22 the pipes start at
        // 210, 281 and 352.
        grass[1].onRestart(grass[0].getTailX(), SCROLL_SPEED);
        pipes[0].onRestart(FIRST_PIPE_X, SCROLL_SPEED);
        for (int i = 1; i < pipes.length; i++) {
            pipes[i].onRestart(pipes[i - 1].getTailX() + PIPE_GAP, SCROLL_SPEED);
        }
    }

    public Scrollable[] getGrass() {
        return grass;
    }

    public Pipe[] getPipes() {
        return pipes;
    }
}
