/*
 * Builds the world, the input handler and the renderer in the order they depend on each other. On
 * every frame it advances the world, then draws it with the running total time. The other Screen
 * callbacks do nothing.
 */
package com.fentevio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.fentevio.GameWorld.GameRenderer;
import com.fentevio.GameWorld.GameWorld;
import com.fentevio.NBHelpers.InputHandler;

/**
 * The game is 136 units wide. Its height follows the window's aspect, and midPointY is half of
 * it.
 */
public class GameScreen implements Screen {

    private GameWorld world;
    private GameRenderer renderer;
    private float runTime;

    public GameScreen() {
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        float gameWidth = 136;
        // Keeps the window's aspect: 408 / (272 / 136) = 204 units tall, so midPointY is 102.
        float gameHeight = screenHeight / (screenWidth / gameWidth);
        // The cast truncates, so an odd or fractional height loses part of a unit.
        int midPointY = (int) (gameHeight / 2);

        world = new GameWorld(midPointY);
        // Passes the pixels per unit on each axis, 2 and 2 for a 272 x 408 window.
        Gdx.input.setInputProcessor(new InputHandler(world, screenWidth / gameWidth, screenHeight / gameHeight));
        // The renderer reaches the buttons through the input processor set above.
        renderer = new GameRenderer(world, (int) gameHeight, midPointY);
        world.setRenderer(renderer);
    }

    @Override
    public void render(float delta) {
        // runTime only grows; it drives the hover and the flap animation.
        runTime += delta;
        // The world updates before the render, so each frame shows the state after this delta.
        world.update(delta);
        renderer.render(delta, runTime);
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
