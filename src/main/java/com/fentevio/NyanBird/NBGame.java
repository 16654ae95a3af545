/*
 * Stores the launcher's two service objects in statics. On create it loads the assets, starts the
 * looping music if enabled and shows the only GameScreen. dispose lets Game dispose first, then
 * frees the assets.
 */
package com.fentevio.NyanBird;

import com.badlogic.gdx.Game;
import com.fentevio.NBHelpers.AssetLoader;
import com.fentevio.Screens.GameScreen;

/**
 * The game the platform's launcher starts. The services it hands in are kept in statics, where
 * GameWorld and InputHandler reach them.
 */
public class NBGame extends Game {

    public static ActionResolver actionResolver;
    public static ActivityRequestHandler handler;

    public NBGame(ActionResolver actionResolver, ActivityRequestHandler handler) {
        // Each new NBGame overwrites these statics, so the last one constructed wins.
        NBGame.actionResolver = actionResolver;
        NBGame.handler = handler;
    }

    @Override
    public void create() {
        AssetLoader.load();
        // Only this starts the music. GameWorld and InputHandler pause and resume it.
        AssetLoader.bgMusic.setLooping(true);
        if (AssetLoader.isMusicEnabled()) AssetLoader.bgMusic.play();
        setScreen(new GameScreen());
    }

    @Override
    public void dispose() {
        super.dispose();
        AssetLoader.dispose();
    }
}
