/*
 * Plays the full game through its real entry points under a headless application that has no loop
 * of its own. Fake GL, audio, network and logger objects are built from dynamic proxies, and the
 * screen size matches the desktop window. Each test starts from cleared preferences and a fresh
 * NBGame, then plays with taps and key presses turned into pixels, stepping frames by hand at 1/60
 * s. The music state, the requests to open, the log lines and the exit call are kept in statics
 * that launch resets. The assertions check them along with the world, the bird, the scroller and
 * the saved preferences.
 */
package com.fentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.fentevio.GameObjects.Bird;
import com.fentevio.GameObjects.Pipe;
import com.fentevio.GameObjects.ScrollHandler;
import com.fentevio.GameWorld.GameRenderer;
import com.fentevio.GameWorld.GameWorld;
import com.fentevio.NBHelpers.AssetLoader;
import com.fentevio.NBHelpers.InputHandler;
import com.fentevio.NyanBird.NBGame;
import com.fentevio.NyanBird.desktop.DesktopServices;
import com.fentevio.Screens.GameScreen;
import com.fentevio.ui.SimpleButton;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays the game as the desktop start joins it, in a window of 272 x 408 pixels (136 x 204 game
 * units, midPointY 102), under the headless backend with a GL that draws nothing.
 */
public class GameTest {

    /**
     * Holds the second argument of every logger call, so each entry is the message text without
     * its tag.
     */
    private static final List<String> log = new ArrayList<String>();
    /**
     * Holds the first argument of each call made to the Net fake.
     */
    private static final List<String> opened = new ArrayList<String>();
    private static boolean musicPlaying;
    private static boolean exited;

    private GameScreen screen;
    private GameWorld world;
    private InputHandler input;

    @BeforeClass
    public static void boot() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no loop of its own: the tests drive every frame
        // exit is overridden so that tests can see the call was made.
        new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public void exit() {
                exited = true;
            }
        };
        // Logger calls take the tag first and the message second, so a[1] is the message.
        Gdx.app.setApplicationLogger(fake(ApplicationLogger.class, (p, m, a) -> log.add((String) a[1])));
        Gdx.gl = Gdx.gl20 = fake(GL20.class, (p, m, a) -> {
            for (Object arg : a == null ? new Object[0] : a) {
                // Every value that GL hands back through an IntBuffer reads 1, matching the int
                // results that answer gives.
                if (arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
            }
            return answer(m);
        });
        Gdx.graphics = new MockGraphics() {
            // 272 x 408, the desktop window size, so the game is 136 x 204 units.
            public int getWidth() { return 272; }
            public int getHeight() { return 408; }
        };
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            // Keeps the processor so that GameRenderer's cast and launch can read it back.
            public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            public InputProcessor getInputProcessor() { return processor; }
        };
        // Each Net call is treated as a request to open something, and its first argument is
        // recorded.
        Gdx.net = fake(Net.class, (p, m, a) -> opened.add((String) a[0]));
        InvocationHandler music = (p, m, a) -> {
            // play, pause and stop set musicPlaying, and isPlaying answers from the same flag.
            if (m.getName().equals("play")) musicPlaying = true;
            if (m.getName().equals("pause") || m.getName().equals("stop")) musicPlaying = false;
            return m.getName().equals("isPlaying") ? musicPlaying : answer(m);
        };
        // newMusic returns the tracked fake; every other audio object, such as a sound, answers
        // with the defaults.
        Gdx.audio = fake(Audio.class, (p, m, a) -> m.getName().equals("newMusic")
                ? fake(Music.class, music) : fake(m.getReturnType(), (q, n, b) -> answer(n)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler handler) {
        // Proxies only one interface; newProxyInstance accepts interfaces only.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object answer(Method method) {
        Class<?> type = method.getReturnType();
        // Defaults: 1 for any number, true for booleans, and null for other objects and for void.
        if (type == int.class) return 1;
        if (type == long.class) return 1L;
        if (type == float.class) return 1f;
        if (type == boolean.class) return true;
        return type == String.class ? "" : null;
    }

    /** A new start on a fresh profile, as a player's first launch. */
    @Before
    public void start() throws Exception {
        // Clearing the headless preferences gives each test a fresh profile before launch reads
        // it.
        Gdx.app.getPreferences("NyanBird").clear();
        launch();
    }

    private void launch() throws Exception {
        // Clears the records so a second launch inside a test also starts counting from nothing.
        log.clear();
        opened.clear();
        exited = false;
        // Cleared so that only create's own play call can turn it on.
        musicPlaying = false;
        DesktopServices services = new DesktopServices();
        NBGame game = new NBGame(services, services);
        // Called directly because the headless application runs an empty adapter; it loads the
        // assets and sets the GameScreen.
        game.create();
        screen = (GameScreen) game.getScreen();
        input = (InputHandler) Gdx.input.getInputProcessor();
        // GameScreen has no getter for the world, so reflection reads the private field.
        Field worldField = GameScreen.class.getDeclaredField("world");
        worldField.setAccessible(true);
        world = (GameWorld) worldField.get(screen);
    }

    private void frames(int count) {
        // Every frame is exactly 1/60 s, so the physics steps repeat the same way on every run.
        for (int i = 0; i < count; i++) screen.render(1 / 60f);
    }

    /** A press and release at a point in game units. */
    private void tap(float x, float y) {
        // Game units times 2 give pixels in the 272-wide window; the cast truncates.
        input.touchDown((int) (x * 2), (int) (y * 2), 0, 0);
        input.touchUp((int) (x * 2), (int) (y * 2), 0, 0);
    }

    private void tap(SimpleButton button) {
        // One unit in from the top-left corner, so the point stays inside the bounds after
        // truncation.
        tap(button.getX() + 1, button.getY() + 1);
    }

    private SimpleButton menuButton(int index) {
        return input.getMenuButtons().get(index); // play, shop, achievements, leaderboards, settings, info
    }

    /** Play, the free bird, then a tap that starts the run. */
    private void startRound() {
        tap(menuButton(0));
        // Cell 12 is the free bird, owned even on a fresh profile.
        tap(input.getPickButtons().get(12));
        // One frame runs in the ready state before the tap that starts the run.
        frames(1);
        tap(68, 50);
    }

    private void fallToGround() {
        // Steps up to 600 frames, 10 s, until game over, then one more frame in that state.
        for (int i = 0; i < 600 && !world.isGameOver(); i++) frames(1);
        frames(1);
    }

    private boolean logged(String text) {
        for (String line : log) {
            if (line.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void startShowsTheMenuWithTheGroundScrollingAndTheMusicOn() throws Exception {
        assertTrue(world.isMenu());
        assertTrue(musicPlaying);
        float grassX = world.getScroller().getGrass()[0].getX();
        frames(10);
        // At -59 units per second, ten frames move the grass about 9.8 units left.
        assertTrue(world.getScroller().getGrass()[0].getX() < grassX);

        // A saved setting that the next create reads, so it does not start the music.
        AssetLoader.changeBooleanPrefs("musicEnabled", false);
        launch();
        assertFalse(musicPlaying);
    }

    @Test
    public void aButtonFiresOnlyWhenPressedAndReleasedOnIt() {
        SimpleButton play = menuButton(0);
        input.touchDown((int) (play.getX() + 1) * 2, (int) (play.getY() + 1) * 2, 0, 0);
        // Pressed on play and released elsewhere: the release clears the press without firing.
        input.touchUp(0, 0, 0, 0);
        assertTrue(world.isMenu());
        // A release with no press before it fires nothing either.
        input.touchUp((int) (play.getX() + 1) * 2, (int) (play.getY() + 1) * 2, 0, 0);
        assertTrue(world.isMenu());
        tap(play);
        assertTrue(world.isCharacterSelection());
    }

    @Test
    public void aRoundEndsOnTheGroundAndKeepsItsScore() {
        startRound();
        assertTrue(world.isRunning());
        Bird bird = world.getBird();
        frames(20);
        float y = bird.getY();
        input.keyDown(Keys.SPACE);
        frames(5);
        // A flap sets the speed to -140, which beats gravity for about 0.3 s, so five frames later
        // the bird is higher.
        assertTrue(bird.getY() < y);

        // The score is added directly instead of by passing pipes; the game-over values below
        // follow from it.
        world.addScore(3);
        fallToGround();
        assertTrue(world.isGameOver());
        assertEquals(1, AssetLoader.getDeathCount());
        assertEquals(3, AssetLoader.getBalance());
        assertEquals(3, AssetLoader.getHighScore());
        assertTrue(world.isHighscore());

        tap(input.getRetryButton());
        startRound();
        world.addScore(2);
        fallToGround();
        assertEquals(2, AssetLoader.getDeathCount());
        // The balance adds up to 3 + 2, while the high score stays at 3, so this round sets no
        // high score.
        assertEquals(5, AssetLoader.getBalance());
        assertEquals(3, AssetLoader.getHighScore());
        assertFalse(world.isHighscore());
    }

    @Test
    public void aPassedPipeScoresOnceAndComesBackBehindTheLast() {
        // Only the scroller steps here, so the bird stays at its start x while the pipes pass it.
        world.ready();
        ScrollHandler scroller = world.getScroller();
        Pipe[] pipes = scroller.getPipes();
        while (pipes[0].getX() > -10) scroller.update(1 / 60f);
        assertEquals(1, world.getScore());

        while (!pipes[0].isScrolledLeft() && pipes[0].getX() < 0) scroller.update(1 / 60f);
        assertFalse(pipes[0].isScored());
        // Pipe 2 was the last on the right, so pipe 0 comes back PIPE_GAP behind its tail.
        assertEquals(pipes[2].getTailX() + ScrollHandler.PIPE_GAP, pipes[0].getX(), 1);
    }

    @Test
    public void hittingAPipeKillsTheBirdAndStopsTheScroll() {
        startRound();
        Bird bird = world.getBird();
        // Flapping all the time keeps the bird at the top, where the first pipe's upper bar is.
        for (int i = 0; i < 600 && bird.isAlive(); i++) {
            input.keyDown(Keys.SPACE);
            frames(1);
        }
        assertFalse(bird.isAlive());
        // A pipe hit kills the bird but leaves the state running, and the hit also stops the
        // music.
        assertTrue(world.isRunning());
        assertFalse(musicPlaying);
        frames(20);
        float y = bird.getY();
        input.keyDown(Keys.SPACE);
        frames(3);
        // onClick is ignored once the bird is dead, so it keeps falling.
        assertTrue(bird.getY() > y);
        float pipeX = world.getScroller().getPipes()[0].getX();
        frames(5);
        // stop froze the pipes, so x must not change at all.
        assertEquals(pipeX, world.getScroller().getPipes()[0].getX(), 0);
    }

    @Test
    public void pauseStopsTheRunAndTheMusicUntilResumed() {
        startRound();
        frames(5);
        tap(input.getPauseButton());
        assertTrue(world.isPaused());
        assertFalse(musicPlaying);
        float y = world.getBird().getY();
        frames(30);
        // No movement at all while paused, checked with a tolerance of 0.
        assertEquals(y, world.getBird().getY(), 0);

        tap(input.getResumeButton());
        assertTrue(world.isRunning());
        assertTrue(musicPlaying);
        frames(5);
        assertTrue(world.getBird().getY() != y);
    }

    @Test
    public void gameOverSharesRatesRetriesAndOpensTheShop() {
        startRound();
        fallToGround();
        tap(input.getShareButton());
        // Sharing shows up in the log, and the rate tap shows up as one request to the Net fake.
        assertTrue(logged("high score"));
        tap(input.getRateButton());
        assertEquals(1, opened.size());
        tap(input.getRetryButton());
        // Retry goes to the picker, not straight into a run.
        assertTrue(world.isCharacterSelection());

        tap(input.getPickButtons().get(12));
        tap(68, 50);
        fallToGround();
        tap(input.getShopButton());
        assertTrue(world.isShop());
    }

    @Test
    public void settingsSwitchAndAreKeptOnTheNextStart() throws Exception {
        tap(menuButton(4));
        assertTrue(world.isSettings());
        List<SimpleButton> switches = input.getSettingsButtons();
        tap(switches.get(0));
        assertFalse(AssetLoader.isMusicEnabled());
        assertFalse(musicPlaying);
        tap(switches.get(0));
        assertTrue(AssetLoader.isMusicEnabled());
        assertTrue(musicPlaying);
        tap(switches.get(1));
        assertFalse(AssetLoader.isSoundEffectsEnabled());
        tap(switches.get(2));
        assertFalse(AssetLoader.isTrailingRainbowEnabled());

        // Relaunching without clearing the preferences shows the choices were saved.
        launch();
        assertFalse(AssetLoader.isSoundEffectsEnabled());
        assertFalse(AssetLoader.isTrailingRainbowEnabled());
        startRound();
        tap(input.getPauseButton());
        // The switches also work from the pause screen; index 2 is the rainbow.
        tap(input.getSettingsButtons().get(2));
        assertTrue(AssetLoader.isTrailingRainbowEnabled());
    }

    @Test
    public void theShopSellsABirdOnlyWhenTheBalanceCoversIt() {
        AssetLoader.setBalance(800);
        tap(menuButton(1));
        assertTrue(world.isShop());
        List<SimpleButton> buy = input.getBuyButtons();
        tap(buy.get(0));
        assertTrue(AssetLoader.isBirdUnlocked("redBird"));
        // Red costs 750, so a balance of 800 leaves 50.
        assertEquals(50, AssetLoader.getBalance());

        // Tapping a bird already owned changes nothing and logs no warning.
        tap(buy.get(0));
        assertEquals(50, AssetLoader.getBalance());
        assertFalse(logged("too low"));
        // Orange also needs more than the 50 left, so the purchase is refused.
        tap(buy.get(1));
        assertTrue(logged("too low"));
        assertFalse(AssetLoader.isBirdUnlocked("orangeBird"));

        AssetLoader.setBalance(1450);
        tap(buy.get(9));
        assertTrue(AssetLoader.isBirdUnlocked("brownBird"));
        assertEquals(0, AssetLoader.getBalance());
    }

    @Test
    public void thePickerTakesOnlyUnlockedBirds() {
        tap(menuButton(0));
        assertTrue(world.isCharacterSelection());
        // Red is locked on a fresh profile, so the tap leaves the picker open.
        tap(input.getPickButtons().get(0));
        assertTrue(world.isCharacterSelection());

        AssetLoader.changeBooleanPrefs("redBird", true);
        tap(input.getPickButtons().get(0));
        assertTrue(world.isReady());
        // Picking a bird sets the renderer's static mid frame to that bird's picture.
        assertSame(AssetLoader.red, GameRenderer.birdMid);
    }

    @Test
    public void leaderboardsOpenAfterSigningIn() {
        tap(menuButton(3));
        assertTrue(world.isLeaderboards());
        List<SimpleButton> boards = input.getLeaderboardsButtons();
        tap(boards.get(0));
        assertTrue(logged("Signed in"));
        assertTrue(logged("Best scores"));
        tap(boards.get(1));
        assertTrue(logged("Best balance"));
        tap(boards.get(2));
        assertTrue(logged("Most deaths"));
    }

    @Test
    public void gameOverSubmitsTheBoardsAndAchievementsOnlyWhileSignedIn() {
        startRound();
        fallToGround();
        input.keyDown(Keys.BACK);
        tap(menuButton(2));
        // Opening achievements signs in, but the round before it was played signed out, so nothing
        // was unlocked.
        assertTrue(logged("0 achievements unlocked"));

        startRound();
        world.addScore(1);
        fallToGround();
        input.keyDown(Keys.BACK);
        // Cleared so the next check reads only the log from this visit.
        log.clear();
        tap(menuButton(2));
        // A score of one, and two deaths.
        assertTrue(logged("2 achievements unlocked"));
        tap(menuButton(3));
        tap(input.getLeaderboardsButtons().get(0));
        // A best score of 1 reached the board only because this round was played while signed in.
        assertTrue(logged("Best scores: 1"));
    }

    @Test
    public void rateOpensTheStorePage() {
        // Rate sends one request to the Net fake.
        tap(input.getRateButton());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.NyanBird", opened.get(0));
    }

    @Test
    public void gameInfoIsShown() {
        tap(menuButton(5));
        assertTrue(logged("tap to flap"));
    }

    @Test
    public void backResetsTheRoundToTheMenuAndQuitsFromTheMenu() {
        startRound();
        frames(60);
        input.keyDown(Keys.BACK);
        assertTrue(world.isMenu());
        // Back from a run puts the first pipe back at FIRST_PIPE_X and the bird back at its start
        // height.
        assertEquals(210, world.getScroller().getPipes()[0].getX(), 0);
        assertEquals(97, world.getBird().getY(), 0);
        assertFalse(exited);

        input.keyDown(Keys.BACK);
        // From the menu, Back calls the application's exit, which the override in boot records.
        assertTrue(exited);
    }

    @Test
    public void adsFollowTheState() {
        tap(menuButton(0));
        frames(1);
        // The ad shows outside a run and hides during one; the last log line is the latest call.
        assertEquals("Ad shown", log.get(log.size() - 1));
        tap(input.getPickButtons().get(12));
        tap(68, 50);
        frames(1);
        assertEquals("Ad hidden", log.get(log.size() - 1));
        fallToGround();
        assertEquals("Ad shown", log.get(log.size() - 1));
    }

    @Test
    public void progressIsWrittenToThePreferencesFile() {
        AssetLoader.setBalance(750);
        tap(menuButton(1));
        tap(input.getBuyButtons().get(0));
        input.keyDown(Keys.BACK);
        startRound();
        world.addScore(4);
        fallToGround();
        input.keyDown(Keys.BACK);
        tap(menuButton(4));
        tap(input.getSettingsButtons().get(2));

        // Read from the file the headless backend writes rather than through AssetLoader, so only
        // saved values count.
        Preferences saved = new HeadlessPreferences("NyanBird", ".prefs/");
        assertEquals(4, saved.getInteger("highScore"));
        assertEquals(4, saved.getInteger("balance"));
        // One death, since only one round ended in this test.
        assertEquals(1, saved.getInteger("deaths"));
        assertTrue(saved.getBoolean("redBird"));
        assertFalse(saved.getBoolean("trailingRainbowEnabled"));
    }
}
