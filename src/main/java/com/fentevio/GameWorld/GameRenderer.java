/*
 * Draws one frame: clears the screen, fills the sky and the earth with the shape renderer, then in
 * a single sprite batch draws the backdrop, the grass and the layer for the world's current state,
 * and finally the fading flash. Positions come from Bird and ScrollHandler, buttons from
 * InputHandler, and textures, fonts and saved settings from AssetLoader. The flash set by
 * prepareTransition keeps its own timer, which only the delta passed to render advances.
 */
package com.fentevio.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.fentevio.GameObjects.Bird;
import com.fentevio.GameObjects.Pipe;
import com.fentevio.GameObjects.ScrollHandler;
import com.fentevio.GameObjects.Scrollable;
import com.fentevio.NBHelpers.AssetLoader;
import com.fentevio.NBHelpers.InputHandler;
import com.fentevio.ui.SimpleButton;

import java.util.List;

/**
 * Draws every state of the GameWorld through a camera 136 units wide with y pointing down, the way
 * the regions and fonts are flipped. The buttons are the ones InputHandler hit-tests.
 */
public class GameRenderer {

    /**
     * The bird of the round. InputHandler sets both when a bird is picked.
     */
    public static Animation<TextureRegion> birdAnimation;
    /**
     * Drawn in place of the animation whenever drawBird holds the bird still.
     */
    public static TextureRegion birdMid;

    // The unlock keys of the pick and buy cells, in the order InputHandler adds them.
    private static final String[] BIRD_KEYS = {"redBird", "orangeBird", "yellowBird",
            "lightGreenBird", "darkGreenBird", "lightBlueBird", "darkBlueBird", "purpleBird",
            "pinkBird", "brownBird", "blackBird", "whiteBird"};

    private GameWorld myWorld;
    private InputHandler input;
    private Bird bird;
    private ScrollHandler scroller;
    /**
     * Height of the view in units; midPointY is half of it and most y offsets below are measured
     * from it.
     */
    private int gameHeight;
    private int midPointY;

    private OrthographicCamera cam;
    private ShapeRenderer shapeRenderer;
    private SpriteBatch batcher;
    /**
     * Entry i is the picture for cell i; it has one more entry than BIRD_KEYS, and that last entry
     * is the free bird.
     */
    private TextureRegion[] birds;

    /**
     * transitionTime counts up from 0 and the flash draws only while it is below
     * transitionDuration, so with both at 0 nothing is drawn.
     */
    private Color transitionColor = new Color();
    private float transitionTime = 0;
    private float transitionDuration = 0;

    public GameRenderer(GameWorld world, int gameHeight, int midPointY) {
        myWorld = world;
        // The cast needs an InputHandler already set as the processor; GameScreen sets it before
        // building this renderer.
        input = (InputHandler) Gdx.input.getInputProcessor();
        bird = world.getBird();
        scroller = world.getScroller();
        this.gameHeight = gameHeight;
        this.midPointY = midPointY;

        cam = new OrthographicCamera();
        // true flips y so that 0 is the top, matching the game objects; the view is 136 by
        // gameHeight units.
        cam.setToOrtho(true, 136, gameHeight);
        batcher = new SpriteBatch();
        // cam is never changed after this, so each renderer takes its matrix once.
        batcher.setProjectionMatrix(cam.combined);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(cam.combined);

        // Set on every construction, so a new renderer starts again from AssetLoader's default
        // bird.
        birdAnimation = AssetLoader.birdAnimation;
        birdMid = AssetLoader.bird;
        // The mid frame of each cell's bird; the last cell is the free bird.
        birds = new TextureRegion[] {AssetLoader.red, AssetLoader.orange, AssetLoader.yellow,
                AssetLoader.lightGreen, AssetLoader.darkGreen, AssetLoader.lightBlue,
                AssetLoader.darkBlue, AssetLoader.purple, AssetLoader.pink, AssetLoader.brown,
                AssetLoader.black, AssetLoader.white, AssetLoader.bird};
    }

    public void render(float delta, float runTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Sky down to the ground, earth below the grass.
        shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(55 / 255f, 80 / 255f, 100 / 255f, 1);
        // The sky ends at midPointY + 66 and the earth starts at midPointY + 77; the 11-unit band
        // between them keeps the clear colour unless sprites cover it.
        shapeRenderer.rect(0, 0, 136, midPointY + 66);
        shapeRenderer.setColor(147 / 255f, 80 / 255f, 27 / 255f, 1);
        shapeRenderer.rect(0, midPointY + 77, 136, gameHeight - midPointY - 77);
        shapeRenderer.end();

        batcher.begin();
        // 43 units tall, so the backdrop ends at midPointY + 66, where the sky rectangle ends.
        batcher.draw(AssetLoader.bg, 0, midPointY + 23, 136, 43);
        for (Scrollable piece : scroller.getGrass()) {
            batcher.draw(AssetLoader.grass, piece.getX(), piece.getY(), piece.getWidth(), piece.getHeight());
        }

        // The states form a chain, so at most one branch runs and each state draws only its own
        // layer over the ground.
        if (myWorld.isMenu()) {
            // 68 is the horizontal centre of the 136-wide view, so an x of 68 - w/2 centres an
            // image of width w.
            batcher.draw(AssetLoader.nyanBirdText, 68 - 59.5f, midPointY - 70, 119, 31);
            drawBird(runTime);
            drawButtons(input.getMenuButtons());
            // The rate button is drawn here and again on game over.
            input.getRateButton().draw(batcher);
        } else if (myWorld.isCharacterSelection()) {
            drawBirdCells(input.getPickButtons(), false);
        } else if (myWorld.isShop()) {
            // Covers the whole view, hiding the ground drawn above.
            batcher.draw(AssetLoader.shopBG, 0, 0, 136, gameHeight);
            drawBirdCells(input.getBuyButtons(), true);
            AssetLoader.font.draw(batcher, "" + AssetLoader.getBalance(), 0, midPointY - 95, 136, Align.center, false);
        } else if (myWorld.isReady()) {
            drawBird(runTime);
            batcher.draw(AssetLoader.ready, 68 - 17, midPointY - 50, 34, 7);
            batcher.draw(AssetLoader.readyScreen, 68 - 33, midPointY + 10, 66, 31);
            batcher.draw(AssetLoader.readyScreenBird, 68 - 9.5f, midPointY + 17.5f, 19, 16);
        } else if (myWorld.isRunning()) {
            drawRun(runTime);
            drawScore();
            input.getPauseButton().draw(batcher);
        } else if (myWorld.isPaused()) {
            // Paused draws the same scene as running, then the resume button and the switches on
            // top.
            drawRun(runTime);
            drawScore();
            input.getResumeButton().draw(batcher);
            drawSettings();
        } else if (myWorld.isSettings()) {
            drawSettings();
        } else if (myWorld.isLeaderboards()) {
            drawButtons(input.getLeaderboardsButtons());
        } else if (myWorld.isGameOver()) {
            drawRun(runTime);
            drawGameOver();
        }
        batcher.end();

        // Runs after batcher.end, because the flash uses the shape renderer and has to cover
        // everything.
        drawTransition(delta);
    }

    /**
     * Flapping while the run goes on; the mid frame while diving, dead or frozen.
     */
    private void drawBird(float runTime) {
        // Pause and game over hold the wings still even though runTime keeps advancing.
        boolean still = bird.isDiving() || !bird.isAlive() || myWorld.isPaused() || myWorld.isGameOver();
        TextureRegion frame = still ? birdMid : birdAnimation.getKeyFrame(runTime);
        // The origin is half the width and height, so the rotation turns the picture about its
        // centre.
        batcher.draw(frame, bird.getX(), bird.getY(), bird.getWidth() / 2, bird.getHeight() / 2,
                bird.getWidth(), bird.getHeight(), 1, 1, bird.getRotation());
    }

    private void drawRun(float runTime) {
        for (Pipe pipe : scroller.getPipes()) {
            drawRegion(AssetLoader.bar, pipe.getBarUp());
            drawRegion(AssetLoader.bar, pipe.getBarDown());
            drawRegion(AssetLoader.skullUp, pipe.getSkullUp());
            drawRegion(AssetLoader.skullDown, pipe.getSkullDown());
        }
        if (AssetLoader.isTrailingRainbowEnabled()) {
            // The rainbow is 119 wide and starts 119 left of the bird's centre, so its right end
            // is at that centre.
            batcher.draw(AssetLoader.trailingRainbow, bird.getX() + bird.getWidth() / 2 - 119, bird.getY(), 119, 12);
        }
        drawBird(runTime);
    }

    private void drawRegion(TextureRegion region, Rectangle rect) {
        batcher.draw(region, rect.x, rect.y, rect.width, rect.height);
    }

    private void drawScore() {
        String score = "" + myWorld.getScore();
        // Shifts 3 units left per digit, so "42" puts the shadow at 62 and the text one unit left
        // and up, at 61.
        AssetLoader.shadow.draw(batcher, score, 68 - 3 * score.length(), 12);
        AssetLoader.font.draw(batcher, score, 68 - 3 * score.length() - 1, 11);
    }

    private void drawButtons(List<SimpleButton> buttons) {
        for (SimpleButton button : buttons) {
            button.draw(batcher);
        }
    }

    /**
     * The picker marks the birds not unlocked; the shop shows each price, or that it is owned.
     */
    private void drawBirdCells(List<SimpleButton> cells, boolean shop) {
        for (int i = 0; i < cells.size(); i++) {
            SimpleButton cell = cells.get(i);
            // The last cell, at index BIRD_KEYS.length, is always owned; the list can hold at most
            // 13 cells, or BIRD_KEYS[i] and birds[i] go out of range.
            boolean owned = i == BIRD_KEYS.length || AssetLoader.isBirdUnlocked(BIRD_KEYS[i]);
            // Only the picker dims birds that are not owned; the shop leaves every picture
            // untinted.
            batcher.setColor(owned || shop ? Color.WHITE : Color.DARK_GRAY);
            batcher.draw(birds[i], cell.getX() + 2, cell.getY() + 2.5f, 17, 12);
            // Resets the tint so later draws in this batch are not darkened.
            batcher.setColor(Color.WHITE);
            if (shop) {
                // Cells 0 to 8 show 750, cells 9 and above show 1500, and an owned cell shows its
                // status instead of a price.
                String label = owned ? "owned" : i >= 9 ? "1500" : "750";
                AssetLoader.whiteFont.draw(batcher, label, cell.getX() - 5, cell.getY() + 20, 31, Align.center, false);
            }
        }
    }

    private void drawSettings() {
        // Kept in the order of the settings buttons; more than three buttons would run past these
        // arrays.
        String[] labels = {"Music", "Sound effects", "Rainbow"};
        boolean[] states = {AssetLoader.isMusicEnabled(), AssetLoader.isSoundEffectsEnabled(),
                AssetLoader.isTrailingRainbowEnabled()};
        List<SimpleButton> switches = input.getSettingsButtons();
        for (int i = 0; i < switches.size(); i++) {
            SimpleButton button = switches.get(i);
            // Labels start at x 8, 3 units below the button's top; the on or off mark sits 14
            // units to the button's left.
            AssetLoader.whiteFont.draw(batcher, labels[i], 8, button.getY() + 3);
            batcher.draw(states[i] ? AssetLoader.settingOn : AssetLoader.settingOff,
                    button.getX() - 14, button.getY() + 0.5f, 11, 11);
            // The button's own picture is drawn last, over its label and mark.
            button.draw(batcher);
        }
    }

    private void drawGameOver() {
        batcher.draw(AssetLoader.gameover, 68 - 23, midPointY - 88, 46, 7);
        if (myWorld.isHighscore()) {
            batcher.draw(AssetLoader.highscore, 68 - 24, midPointY - 79, 48, 7);
        }
        batcher.draw(AssetLoader.scoreboard, 68 - 60.5f, midPointY - 70, 121, 62);
        // Right-aligned in a box 110 wide starting at x 8, so the digits end at x 118.
        AssetLoader.font.draw(batcher, "" + myWorld.getScore(), 8, midPointY - 58, 110, Align.right, false);
        AssetLoader.font.draw(batcher, "" + AssetLoader.getHighScore(), 8, midPointY - 34, 110, Align.right, false);
        input.getShareButton().draw(batcher);
        input.getShopButton().draw(batcher);
        input.getRetryButton().draw(batcher);
        input.getRateButton().draw(batcher);
    }

    /**
     * A flash of the colour (0 to 255) over the whole game, fading out in duration seconds.
     */
    public void prepareTransition(int r, int g, int b, float duration) {
        // Alpha starts at 1 here and drawTransition computes it again on every frame.
        transitionColor.set(r / 255f, g / 255f, b / 255f, 1);
        transitionDuration = duration;
        transitionTime = 0;
    }

    private void drawTransition(float delta) {
        if (transitionTime < transitionDuration) {
            // Time advances before alpha is computed, so the first frame is already faded a
            // little: with a duration of 0.5 and delta 1/60, alpha is about 0.967.
            transitionTime += delta;
            // Blending has to be on for the fading alpha; it is switched off again afterwards so
            // the setting does not carry over.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeType.Filled);
            // The max keeps alpha at 0 on the last frame, where the time can overshoot the
            // duration.
            transitionColor.a = Math.max(0, 1 - transitionTime / transitionDuration);
            shapeRenderer.setColor(transitionColor);
            shapeRenderer.rect(0, 0, 136, gameHeight);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }
}
