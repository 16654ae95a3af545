/*
 * Loads the images, sounds, music and fonts the game uses into public static fields, and keeps one
 * libGDX Preferences store for the high score, coin balance, death count, settings toggles and
 * per-bird unlock flags. load() must run before any field or accessor is used. It creates the four
 * textures and cuts regions from them, calling loadAllBirds once birdsTexture exists. It then
 * loads the sounds, music and fonts, opens the preferences and writes defaults only for keys not
 * yet stored. Every getter, setter and toggle goes through the same prefs object, and each write
 * is flushed straight away; dispose() frees the textures, audio and fonts that load() created.
 */
package com.fentevio.NBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {

    /**
     * Main sprite sheet holding the backgrounds, buttons, labels, in-game bird frames and skull
     * regions cut in load().
     */
    public static Texture texture;
    public static Texture logoTexture;
    public static Texture shopTexture;
    public static Texture birdsTexture;

    /**
     * A single-pixel region at (250, 0) of the main sheet; unlike the other regions cut from that
     * sheet it is never flipped.
     */
    public static TextureRegion alphaSpace;

    /**
     * Three frames per bird colour (Down, plain, Up), all cut from birdsTexture by loadAllBirds
     * rather than by load itself.
     */
    public static TextureRegion lightBlue, yellow, whiteDown, purpleUp, redDown, orangeUp, lightGreenUp, lightGreen, red, lightBlueDown, orange, purple, yellowUp, blackDown,
            pinkDown, pinkUp, darkBlueUp, whiteUp, darkBlue, pink, brownDown, darkGreenDown, brownUp, brown,
                black, purpleDown, white, redUp, yellowDown, orangeDown, lightGreenDown, blackUp, darkGreenUp, darkGreen,lightBlueUp, darkBlueDown;
    public static TextureRegion readyScreen, readyScreenBird;
    public static TextureRegion logo;
    public static TextureRegion shopBG;
    public static TextureRegion startButtonUp, startButtonDown;
    public static TextureRegion leaderboardsButtonUp, leaderboardsButtonDown;
    public static TextureRegion shopButtonUp, shopButtonDown;
    public static TextureRegion settingsButtonUp, settingsButtonDown;
    public static TextureRegion gameInfoButtonUp, gameInfoButtonDown;
    public static TextureRegion pauseButtonUp, pauseButtonDown;
    public static TextureRegion resumeButtonUp, resumeButtonDown;
    public static TextureRegion bestScoresButtonUp, bestScoresButtonDown;
    public static TextureRegion bestBalanceButtonUp, bestBalanceButtonDown;
    public static TextureRegion mostDeathsButtonUp, mostDeathsButtonDown;
    public static TextureRegion switchButtonUp, switchButtonDown;
    public static TextureRegion rateButtonUp, rateButtonDown;
    public static TextureRegion shareButtonUp, shareButtonDown;
    public static TextureRegion settingOn, settingOff, achievementsButtonUp, achievementsButtonDown;
    public static TextureRegion ready, gameover, highscore, scoreboard, retryButtonUp, retryButtonDown;
    public static TextureRegion nyanBirdText;
    public static TextureRegion star, blackStar;
    public static TextureRegion bg, grass;
    public static TextureRegion bird, birdDown, birdUp;
    /**
     * Plays birdDown, bird, birdUp with ping-pong looping, built from the three frames of the main
     * sheet.
     */
    public static Animation birdAnimation;
    public static TextureRegion trailingRainbow;
    public static TextureRegion skullUp, skullDown;
    public static TextureRegion bar;

    /**
     * Stays null until load() runs, so every accessor below throws a NullPointerException if it is
     * called first.
     */
    public static Preferences prefs;
    // Sounds and Music
    public static Music bgMusic;
    /**
     * The four sound effects are created directly in load(), while bgMusic is created through
     * loadMusic so that toggleMusic can recreate it.
     */
    public static Sound coin, dead, fall, flap;
    /**
     * All three fonts get a negative y scale in load(), so their glyphs match the vertically
     * flipped texture regions.
     */
    public static BitmapFont font, shadow, whiteFont;

    /**
     * Must run once before anything reads these fields; calling it again creates fresh textures
     * and audio objects and reassigns every field.
     */
    public static void load() {

        // Loading logo texture as TextureRegion
        logoTexture = new Texture(Gdx.files.internal("data/logo.png"));
        // Linear filtering smooths the logo when it is scaled, whereas the pixel-art sheets below
        // use Nearest.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Cuts a 350x400 area starting 75 pixels in from the top-left corner; this region is not
        // flipped.
        logo = new TextureRegion(logoTexture, 75, 75, 350, 400);

        birdsTexture = new Texture((Gdx.files.internal("data/allBirds.png")));
        // Nearest filtering keeps the pixel-art bird frames sharp-edged when they are drawn larger
        // than their 17x12 size.
        birdsTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Has to come after birdsTexture is assigned, because loadAllBirds builds every bird
        // region from that texture.
        loadAllBirds();

        shopTexture = new Texture((Gdx.files.internal("data/shopBG.png")));
        shopTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shopBG = new TextureRegion(shopTexture, 0, 0, 135, 203);

        // Loading all of the main game elements that are within texture.png
        texture = new Texture(Gdx.files.internal("data/texture.png"));
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        alphaSpace = new TextureRegion(texture, 250, 0, 1, 1);
        readyScreen = new TextureRegion(texture, 68, 97, 66, 31);
        // Each region from this sheet is flipped on the y axis, which matches the negative y scale
        // given to the fonts below. A new region cut from the sheet needs the same flip to appear
        // upright alongside them.
        readyScreen.flip(false, true);
        readyScreenBird = new TextureRegion(texture, 136, 20, 19, 16);
        readyScreenBird.flip(false, true);
        // Each Up/Down button pair has the same size at two spots on the sheet. For example, start
        // is 41x12 at (171, 14) and at (171, 40), so changing one size means changing both.
        startButtonUp = new TextureRegion(texture, 171, 14, 41, 12);
        startButtonDown = new TextureRegion(texture, 171, 40, 41, 12);
        startButtonUp.flip(false, true);
        startButtonDown.flip(false, true);
        leaderboardsButtonUp = new TextureRegion(texture, 0, 182, 62, 12);
        leaderboardsButtonDown = new TextureRegion(texture, 63, 182, 62, 12);
        leaderboardsButtonUp.flip(false, true);
        leaderboardsButtonDown.flip(false, true);
        shopButtonUp = new TextureRegion(texture, 171, 27, 41, 12);
        shopButtonDown = new TextureRegion(texture, 215, 27, 41, 12);
        shopButtonUp.flip(false, true);
        shopButtonDown.flip(false, true);
        settingsButtonUp = new TextureRegion(texture, 208, 146, 22, 22);
        settingsButtonDown = new TextureRegion(texture, 231, 146, 22, 22);
        settingsButtonUp.flip(false, true);
        settingsButtonDown.flip(false, true);
        gameInfoButtonUp = new TextureRegion(texture, 208, 169, 22, 22);
        gameInfoButtonDown = new TextureRegion(texture, 231, 169, 22, 22);
        gameInfoButtonUp.flip(false, true);
        gameInfoButtonDown.flip(false, true);
        pauseButtonUp = new TextureRegion(texture, 220, 0, 14, 14);
        pauseButtonDown = new TextureRegion(texture, 235, 0, 14, 14);
        pauseButtonUp.flip(false, true);
        pauseButtonDown.flip(false, true);
        resumeButtonUp = new TextureRegion(texture, 189, 129, 14, 14);
        resumeButtonDown = new TextureRegion(texture, 204, 129, 14, 14);
        resumeButtonUp.flip(false, true);
        resumeButtonDown.flip(false, true);
        bestScoresButtonUp = new TextureRegion(texture, 0, 143, 61, 12);
        bestScoresButtonDown = new TextureRegion(texture, 62, 143, 61, 12);
        bestScoresButtonUp.flip(false, true);
        bestScoresButtonDown.flip(false, true);
        bestBalanceButtonUp = new TextureRegion(texture, 0, 156, 61, 12);
        bestBalanceButtonDown = new TextureRegion(texture, 62, 156, 61, 12);
        bestBalanceButtonUp.flip(false, true);
        bestBalanceButtonDown.flip(false, true);
        mostDeathsButtonUp = new TextureRegion(texture, 0, 169, 61, 12);
        mostDeathsButtonDown = new TextureRegion(texture, 62, 169, 61, 12);
        mostDeathsButtonUp.flip(false, true);
        mostDeathsButtonDown.flip(false, true);
        achievementsButtonUp = new TextureRegion(texture, 0, 195, 63, 12);
        achievementsButtonDown = new TextureRegion(texture, 64, 195, 63, 12);
        achievementsButtonUp.flip(false, true);
        achievementsButtonDown.flip(false, true);
        switchButtonUp = new TextureRegion(texture, 88, 130, 41, 12);
        switchButtonDown = new TextureRegion(texture, 132, 130, 41, 12);
        switchButtonUp.flip(false, true);
        switchButtonDown.flip(false, true);
        rateButtonUp = new TextureRegion(texture, 0, 208, 41, 12);
        rateButtonDown = new TextureRegion(texture, 42, 208, 41, 12);
        rateButtonUp.flip(false, true);
        rateButtonDown.flip(false, true);
        shareButtonUp = new TextureRegion(texture, 0, 221, 41, 12);
        shareButtonDown = new TextureRegion(texture, 42, 221, 41, 12);
        shareButtonUp.flip(false, true);
        shareButtonDown.flip(false, true);
        // The retry pair is taller than the other wide buttons: 41x20 instead of 41x12.
        retryButtonUp = new TextureRegion(texture, 124, 143, 41, 20);
        retryButtonDown = new TextureRegion(texture, 166, 143, 41, 20);
        retryButtonUp.flip(false, true);
        retryButtonDown.flip(false, true);
        settingOn = new TextureRegion(texture, 221, 130, 11, 11);
        settingOn.flip(false, true);
        settingOff = new TextureRegion(texture, 233, 130, 11, 11);
        settingOff.flip(false, true);
        ready = new TextureRegion(texture, 0, 94, 34, 7);
        ready.flip(false, true);
        gameover = new TextureRegion(texture, 0, 103, 46, 7);
        gameover.flip(false, true);
        highscore = new TextureRegion(texture, 0, 112, 48, 7);
        highscore.flip(false, true);
        // The 121x62 scoreboard panel is the largest region cut from the main sheet.
        scoreboard = new TextureRegion(texture, 135, 66, 121, 62);
        scoreboard.flip(false, true);
        nyanBirdText = new TextureRegion(texture, 0, 54, 119, 31);
        nyanBirdText.flip(false, true);
        star = new TextureRegion(texture, 158, 22, 12, 12);
        star.flip(false, true);
        blackStar = new TextureRegion(texture, 175, 130, 12, 12);
        blackStar.flip(false, true);
        bg = new TextureRegion(texture, 0, 0, 136, 43);
        bg.flip(false, true);
        grass = new TextureRegion(texture, 0, 43, 143, 11);
        grass.flip(false, true);

        // Used in game
        birdDown = new TextureRegion(texture, 136, 0, 17, 12);
        birdDown.flip(false, true);
        bird = new TextureRegion(texture, 153, 0, 17, 12);
        bird.flip(false, true);
        birdUp = new TextureRegion(texture, 170, 0, 17, 12);
        birdUp.flip(false, true);

        // Create birdAnimation
        birdAnimation = new Animation(0.06f, birdDown, bird, birdUp);
        birdAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        trailingRainbow = new TextureRegion(texture, 137, 54, 119, 12);
        trailingRainbow.flip(false, true);

        // skullUp keeps the sheet's own orientation, so it is deliberately left unflipped.
        skullUp = new TextureRegion(texture, 192, 0, 24, 14);
        // Flip for upside down skull
        skullDown = new TextureRegion(skullUp);
        skullDown.flip(false, true);

        bar = new TextureRegion(texture, 136, 16, 22, 3);
        bar.flip(false, true);

        // Initialize all sounds
        dead = Gdx.audio.newSound(Gdx.files.internal("data/dead.wav"));
        flap = Gdx.audio.newSound(Gdx.files.internal("data/flap.wav"));
        coin = Gdx.audio.newSound(Gdx.files.internal("data/coin.wav"));
        fall = Gdx.audio.newSound(Gdx.files.internal("data/fall.wav"));

        // Load bgMusic
        loadMusic();

        // Create and scale the font
        font = new BitmapFont(Gdx.files.internal("data/text.fnt"));
        // Scale 0.25 shrinks the glyphs to a quarter, and the negative y component flips them
        // upright to match the flipped regions; whiteFont below is scaled smaller still, at 0.12.
        font.getData().setScale(.25f, -.25f);
        shadow = new BitmapFont(Gdx.files.internal("data/shadow.fnt"));
        shadow.getData().setScale(.25f, -.25f);
        whiteFont = new BitmapFont(Gdx.files.internal("data/whitetext.fnt"));
        whiteFont.getData().setScale(.12f, -.12f);

        // Create/load our preferences
        prefs = Gdx.app.getPreferences("NyanBird");

        // Initialize all default states
        if (!prefs.contains("highScore")) {
            prefs.putInteger("highScore", 0);
            prefs.flush();
        }

        if (!prefs.contains("balance")) {
            prefs.putInteger("balance", 0);
            prefs.flush();
        }

        if (!prefs.contains("deaths")) {
            prefs.putInteger("deaths", 0);
            prefs.flush();
        }

        // All three settings start enabled on a first run and keep whatever the toggles last
        // stored afterwards.
        setDefaultBooleanPrefs("musicEnabled", true);
        setDefaultBooleanPrefs("soundEffectsEnabled", true);
        setDefaultBooleanPrefs("trailingRainbowEnabled", true);

        // Track which birds are already unlocked. Default state: all locked
        setDefaultBooleanPrefs("redBird", false);
        setDefaultBooleanPrefs("orangeBird", false);
        setDefaultBooleanPrefs("yellowBird", false);
        setDefaultBooleanPrefs("lightGreenBird", false);
        setDefaultBooleanPrefs("darkGreenBird", false);
        setDefaultBooleanPrefs("lightBlueBird", false);
        setDefaultBooleanPrefs("darkBlueBird", false);
        setDefaultBooleanPrefs("purpleBird", false);
        setDefaultBooleanPrefs("pinkBird", false);
        setDefaultBooleanPrefs("brownBird", false);
        setDefaultBooleanPrefs("blackBird", false);
        setDefaultBooleanPrefs("whiteBird", false);
    }

    /**
     * Writes initialState only if prefName is absent, then flushes at once. Each new key therefore
     * costs one flush, and an existing value is left alone even if it differs from initialState.
     */
    private static void setDefaultBooleanPrefs(String prefName, boolean initialState) {
        if (!prefs.contains(prefName)) {
            prefs.putBoolean(prefName, initialState);
            prefs.flush();
        }
    }

    /**
     * Writes unconditionally and flushes, overwriting any earlier value; it accepts any key, not
     * only bird flags.
     */
    public static void changeBooleanPrefs(String prefName, boolean newState) {
        prefs.putBoolean(prefName, newState);
        prefs.flush();
    }

    /**
     * Just a getBoolean lookup, so it works for any boolean key. A key that was never stored reads
     * as false, which libGDX returns as the default.
     */
    public static boolean isBirdUnlocked(String prefName) {
        return prefs.getBoolean(prefName);
    }

    /**
     * Bird frames lie on a 17x12 grid of birdsTexture, with each colour taking three consecutive
     * cells (Down, plain, Up). Rows at y 0 and 12 hold five colours each (x 0 to 238), and the row
     * at y 24 holds two. For example, darkBlue is row y 12, cells x 51, 68 and 85. birdsTexture
     * must already be set, as load() ensures.
     */
    public static void loadAllBirds() {
        redDown = new TextureRegion(birdsTexture, 0, 0, 17, 12);
        redDown.flip(false, true);
        red = new TextureRegion(birdsTexture, 17, 0, 17, 12);
        red.flip(false, true);
        redUp = new TextureRegion(birdsTexture, 34, 0, 17, 12);
        redUp.flip(false, true);

        orangeDown = new TextureRegion(birdsTexture, 51, 0, 17, 12);
        orangeDown.flip(false, true);
        orange = new TextureRegion(birdsTexture, 68, 0, 17, 12);
        orange.flip(false, true);
        orangeUp = new TextureRegion(birdsTexture, 85, 0, 17, 12);
        orangeUp.flip(false, true);

        yellowDown = new TextureRegion(birdsTexture, 102, 0, 17, 12);
        yellowDown.flip(false, true);
        yellow = new TextureRegion(birdsTexture, 119, 0, 17, 12);
        yellow.flip(false, true);
        yellowUp = new TextureRegion(birdsTexture, 136, 0, 17, 12);
        yellowUp.flip(false, true);

        lightGreenDown = new TextureRegion(birdsTexture, 153, 0, 17, 12);
        lightGreenDown.flip(false, true);
        lightGreen = new TextureRegion(birdsTexture, 170, 0, 17, 12);
        lightGreen.flip(false, true);
        lightGreenUp = new TextureRegion(birdsTexture, 187, 0, 17, 12);
        lightGreenUp.flip(false, true);

        darkGreenDown = new TextureRegion(birdsTexture, 204, 0, 17, 12);
        darkGreenDown.flip(false, true);
        darkGreen = new TextureRegion(birdsTexture, 221, 0, 17, 12);
        darkGreen.flip(false, true);
        darkGreenUp = new TextureRegion(birdsTexture, 238, 0, 17, 12);
        darkGreenUp.flip(false, true);

        lightBlueDown = new TextureRegion(birdsTexture, 0, 12, 17, 12);
        lightBlueDown.flip(false, true);
        lightBlue = new TextureRegion(birdsTexture, 17, 12, 17, 12);
        lightBlue.flip(false, true);
        lightBlueUp = new TextureRegion(birdsTexture, 34, 12, 17, 12);
        lightBlueUp.flip(false, true);

        darkBlueDown = new TextureRegion(birdsTexture, 51, 12, 17, 12);
        darkBlueDown.flip(false, true);
        darkBlue = new TextureRegion(birdsTexture, 68, 12, 17, 12);
        darkBlue.flip(false, true);
        darkBlueUp = new TextureRegion(birdsTexture, 85, 12, 17, 12);
        darkBlueUp.flip(false, true);

        purpleDown = new TextureRegion(birdsTexture, 102, 12, 17, 12);
        purpleDown.flip(false, true);
        purple = new TextureRegion(birdsTexture, 119, 12, 17, 12);
        purple.flip(false, true);
        purpleUp = new TextureRegion(birdsTexture, 136, 12, 17, 12);
        purpleUp.flip(false, true);

        pinkDown = new TextureRegion(birdsTexture, 153, 12, 17, 12);
        pinkDown.flip(false, true);
        pink = new TextureRegion(birdsTexture, 170, 12, 17, 12);
        pink.flip(false, true);
        pinkUp = new TextureRegion(birdsTexture, 187, 12, 17, 12);
        pinkUp.flip(false, true);

        brownDown = new TextureRegion(birdsTexture, 204, 12, 17, 12);
        brownDown.flip(false, true);
        brown = new TextureRegion(birdsTexture, 221, 12, 17, 12);
        brown.flip(false, true);
        brownUp = new TextureRegion(birdsTexture, 238, 12, 17, 12);
        brownUp.flip(false, true);

        blackDown = new TextureRegion(birdsTexture, 0, 24, 17, 12);
        blackDown.flip(false, true);
        black = new TextureRegion(birdsTexture, 17, 24, 17, 12);
        black.flip(false, true);
        blackUp = new TextureRegion(birdsTexture, 34, 24, 17, 12);
        blackUp.flip(false, true);

        whiteDown = new TextureRegion(birdsTexture, 51, 24, 17, 12);
        whiteDown.flip(false, true);
        white = new TextureRegion(birdsTexture, 68, 24, 17, 12);
        white.flip(false, true);
        whiteUp = new TextureRegion(birdsTexture, 85, 24, 17, 12);
        whiteUp.flip(false, true);
    }

    /**
     * Each call builds a new Music from the same file and replaces bgMusic.
     */
    public static void loadMusic() {
        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("data/NyanCat.ogg"));
    }

    // Functions for saving other game data to the preferences file
    public static void setHighScore(int val) {
        prefs.putInteger("highScore", val);
        prefs.flush();
    }

    public static int getHighScore() {
        return prefs.getInteger("highScore");
    }

    /**
     * Adds to the stored balance instead of replacing it. With 10 stored, setBalance(5) stores 15,
     * and setBalance(-3) would then store 12.
     */
    public static void setBalance(int val) {
        prefs.putInteger("balance", getBalance() + val);
        prefs.flush();
    }

    public static int getBalance() {
        return prefs.getInteger("balance");
    }

    /**
     * Also adds rather than sets, so setDeathCount(1) records one more death; with 4 stored, the
     * result is 5.
     */
    public static void setDeathCount(int val) {
        prefs.putInteger("deaths", getDeathCount() + val);
        prefs.flush();
    }

    public static int getDeathCount() {
        return prefs.getInteger("deaths");
    }

    /**
     * Music is stopped or played according to the old flag, which is read before the flag is
     * flipped. With music enabled and playing, it stops and the flag becomes false. If bgMusic is
     * null, it is only created, not played, but the flag still flips.
     */
    public static void toggleMusic(){

        if (bgMusic != null){
            if(isMusicEnabled()){
                bgMusic.stop();
            } else {
                bgMusic.play();
            }
        } else {
            loadMusic();
        }

        // isMusicEnabled() still returns the old value here because nothing has written the key
        // yet, so the stored value is its negation.
        prefs.putBoolean("musicEnabled", !isMusicEnabled());
        prefs.flush();
    }

    public static boolean isMusicEnabled(){
        return prefs.getBoolean("musicEnabled");
    }

    /**
     * Only flips the stored flag; no sound object is touched, so its effect depends on code that
     * reads isSoundEffectsEnabled.
     */
    public static void toggleSoundEffects(){
        prefs.putBoolean("soundEffectsEnabled", !isSoundEffectsEnabled());
        prefs.flush();
    }

    public static boolean isSoundEffectsEnabled(){
        return prefs.getBoolean("soundEffectsEnabled");
    }

    /**
     * Same pattern as toggleSoundEffects: it reads the current flag and stores its opposite, with
     * an immediate flush.
     */
    public static void toggleTrailingRainbow(){
        prefs.putBoolean("trailingRainbowEnabled", !isTrailingRainbowEnabled());
        prefs.flush();
    }

    public static boolean isTrailingRainbowEnabled(){
        return prefs.getBoolean("trailingRainbowEnabled");
    }

    /**
     * Every resource field is dereferenced, so this throws if load() never ran. Afterwards the
     * fields still point at disposed objects, so load() must run again before anything is drawn or
     * played. prefs is left as is.
     */
    public static void dispose() {

        // We must dispose of the texture when we are finished.
        texture.dispose();
        logoTexture.dispose();
        shopTexture.dispose();
        birdsTexture.dispose();

        // Dispose sounds and fonts
        dead.dispose();
        flap.dispose();
        coin.dispose();
        fall.dispose();
        bgMusic.dispose();
        font.dispose();
        whiteFont.dispose();
        shadow.dispose();
    }
}
