/*
 * Turns raw libGDX input into game actions for one GameWorld. The constructor builds the on-screen
 * buttons in game coordinates and groups most of them into one list per screen. The getters return
 * those same button objects. Each touch is first divided by the scale factors. touchDown then lets
 * the buttons of the current world state register a press, and touchUp checks which button was
 * released on and calls the matching world, AssetLoader or actionResolver method. keyDown maps
 * SPACE to a bird tap and BACK to the menu or quit, and every reaction depends on the world state
 * read at the moment of the event.
 */
package com.fentevio.NBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.fentevio.GameObjects.Bird;
import com.fentevio.GameWorld.GameRenderer;
import com.fentevio.GameWorld.GameWorld;
import com.fentevio.NyanBird.NBGame;
import com.fentevio.ui.SimpleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a libGDX InputProcessor. touchDown returns true, while touchUp, keyDown and the
 * other callbacks return false, which tells libGDX whether the event counts as handled.
 */
public class InputHandler implements InputProcessor {

    /**
     * The world is queried for its state on every event and receives the state changes, so this
     * handler keeps no screen state of its own.
     */
    private GameWorld myWorld;
    /**
     * Taken once from the world in the constructor and used for flap taps in the ready and running
     * states and on SPACE.
     */
    private Bird myBird;
    /**
     * Ratio of real screen pixels to game units on each axis, set by the caller; touch positions
     * are divided by these before any button test.
     */
    private float scaleFactorX;
    private float scaleFactorY;

    /**
     * Main-menu buttons in creation order. The rate button shares the menu screen in touch
     * handling but is not in this list; it is reached through getRateButton.
     */
    private List<SimpleButton> menuButtons;
    private SimpleButton playButton;
    private SimpleButton shopButton;
    private SimpleButton achievementsButton;
    private SimpleButton leaderboardsButton;
    private SimpleButton settingsButton;
    private SimpleButton gameInfoButton;

    /**
     * Holds only the three toggles. The same three objects are also pressed and released on the
     * pause screen.
     */
    private List<SimpleButton> settingsButtons;
    private SimpleButton toggleMusic;
    private SimpleButton toggleSound;
    private SimpleButton toggleRainbow;
    private SimpleButton pauseButton;
    private SimpleButton resumeButton;
    private SimpleButton rateButton;

    /**
     * Game-over buttons, kept out of the lists and exposed one by one through their getters.
     */
    private SimpleButton shareButton;
    private SimpleButton gameOverShopButton;
    private SimpleButton retryButton;

    /**
     * The three leaderboard buttons, stacked 20 units apart from midPointY - 60 down to midPointY
     * - 20.
     */
    private List<SimpleButton> leaderboardButtons;
    private SimpleButton bestScoresButton;
    private SimpleButton bestBalanceButton;
    private SimpleButton mostDeathsButton;

    // shop menu
    private List<SimpleButton> buyButtons;
    /**
     * Buy buttons form a 3 by 4 grid: columns at x 23, 58 and 93 (35 apart), rows at midPointY -
     * 70, -30, +10 and +50 (40 apart), each 21 by 17, with alphaSpace as both textures.
     */
    private SimpleButton buyRed;
    private SimpleButton buyOrange;
    private SimpleButton buyYellow;
    private SimpleButton buyLightGreen;
    private SimpleButton buyDarkGreen;
    private SimpleButton buyLightBlue;
    private SimpleButton buyDarkBlue;
    private SimpleButton buyPurple;
    private SimpleButton buyPink;
    private SimpleButton buyBrown;
    private SimpleButton buyBlack;
    private SimpleButton buyWhite;

    // character selection screen
    private List<SimpleButton> pickButtons;
    /**
     * Pick buttons use the same three columns as the shop but rows only 35 apart (midPointY - 70,
     * -35, 0, +35), plus pickNyan alone in the middle column at midPointY + 65.
     */
    private SimpleButton pickRed;
    private SimpleButton pickOrange;
    private SimpleButton pickYellow;
    private SimpleButton pickLightGreen;
    private SimpleButton pickDarkGreen;
    private SimpleButton pickLightBlue;
    private SimpleButton pickDarkBlue;
    private SimpleButton pickPurple;
    private SimpleButton pickPink;
    private SimpleButton pickBrown;
    private SimpleButton pickBlack;
    private SimpleButton pickWhite;
    private SimpleButton pickNyan;

    /**
     * Expects AssetLoader textures to be loaded already, because region widths are read here to
     * place the buttons. Every y position is an offset from the world's midpoint, so the layout
     * follows the game height.
     */
    public InputHandler(GameWorld myWorld, float scaleFactorX, float scaleFactorY) {

        this.myWorld = myWorld;
        this.myBird = myWorld.getBird();

        // Read once; buttons do not move if the world's midpoint changes later.
        int midPointY = myWorld.getMidPointY();

        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;

        // main menu
        menuButtons = new ArrayList<SimpleButton>();

        // 68 minus half the texture width centres a button on x = 68. A texture 41 wide gives 68 -
        // 20 = 48 under integer division. The 41 by 12 passed next is a separate size argument
        // from the texture.
        playButton = new SimpleButton(
                68 - AssetLoader.startButtonUp.getRegionWidth() / 2,
                midPointY + 5, 41, 12, AssetLoader.startButtonUp,
                AssetLoader.startButtonDown);
        menuButtons.add(playButton);

        shopButton = new SimpleButton(
                68 - AssetLoader.shopButtonUp.getRegionWidth() / 2,
                midPointY + 20, 41, 12, AssetLoader.shopButtonUp,
                AssetLoader.shopButtonDown);
        menuButtons.add(shopButton);

        achievementsButton = new SimpleButton(
                68 - AssetLoader.achievementsButtonUp.getRegionWidth() / 2,
                midPointY + 35, 63, 12,
                AssetLoader.achievementsButtonUp,
                AssetLoader.achievementsButtonDown);
        menuButtons.add(achievementsButton);

        leaderboardsButton = new SimpleButton(
                68 - AssetLoader.leaderboardsButtonUp.getRegionWidth() / 2,
                midPointY + 50, 62, 12,
                AssetLoader.leaderboardsButtonUp,
                AssetLoader.leaderboardsButtonDown);
        menuButtons.add(leaderboardsButton);

        // Same centring, shifted 50 units right; gameInfoButton below is shifted 50 left, so the
        // two small 20 by 20 buttons sit either side of the centre line on the same row.
        settingsButton = new SimpleButton(
                68 - AssetLoader.settingsButtonUp.getRegionWidth() / 2 + 50,
                midPointY + 78, 20, 20, AssetLoader.settingsButtonUp,
                AssetLoader.settingsButtonDown);
        menuButtons.add(settingsButton);

        gameInfoButton = new SimpleButton(
                68 - AssetLoader.gameInfoButtonUp.getRegionWidth() / 2 - 50,
                midPointY + 78, 20, 20, AssetLoader.gameInfoButtonUp,
                AssetLoader.gameInfoButtonDown);
        menuButtons.add(gameInfoButton);

        // settings menu
        settingsButtons = new ArrayList<SimpleButton>();

        // All three toggles share switchButtonUp/Down and x (centre + 47) and are spaced 20 units
        // apart vertically from midPointY - 63.
        toggleMusic = new SimpleButton(
                68 - AssetLoader.switchButtonUp.getRegionWidth() / 2 + 47,
                midPointY - 63, 41, 12, AssetLoader.switchButtonUp,
                AssetLoader.switchButtonDown);
        settingsButtons.add(toggleMusic);

        toggleSound = new SimpleButton(
                68 - AssetLoader.switchButtonUp.getRegionWidth() / 2 + 47,
                midPointY - 43, 41, 12, AssetLoader.switchButtonUp,
                AssetLoader.switchButtonDown);
        settingsButtons.add(toggleSound);

        toggleRainbow = new SimpleButton(
                68 - AssetLoader.switchButtonUp.getRegionWidth() / 2 + 47,
                midPointY - 23, 41, 12, AssetLoader.switchButtonUp,
                AssetLoader.switchButtonDown);
        settingsButtons.add(toggleRainbow);

        // other buttons
        pauseButton = new SimpleButton(4, 4, 14, 14,
                AssetLoader.pauseButtonUp, AssetLoader.pauseButtonDown);
        // Shares pauseButton's 4, 4 spot in the top-left corner. Only one of the two is tested in
        // each state: pause while running, resume while paused.
        resumeButton = new SimpleButton(4, 4, 14, 14,
                AssetLoader.resumeButtonUp, AssetLoader.resumeButtonDown);
        // Built on its own rather than added to menuButtons, yet it is tested both on the menu and
        // on the game-over screen.
        rateButton = new SimpleButton(
                68 - AssetLoader.rateButtonUp.getRegionWidth() / 2,
                midPointY + 80, 41, 12, AssetLoader.rateButtonUp,
                AssetLoader.rateButtonDown);

        shareButton = new SimpleButton(
                68 - AssetLoader.shareButtonUp.getRegionWidth() / 2,
                midPointY + 10, 41, 12, AssetLoader.shareButtonUp,
                AssetLoader.shareButtonDown);
        // A separate object from shopButton, although it uses the same textures, so presses on the
        // menu and on game over do not share state.
        gameOverShopButton = new SimpleButton(
                68 - AssetLoader.shopButtonUp.getRegionWidth() / 2,
                midPointY + 25, 41, 12, AssetLoader.shopButtonUp,
                AssetLoader.shopButtonDown);
        // Taller (20) than the other 12-unit game-over buttons.
        retryButton = new SimpleButton(
                68 - AssetLoader.retryButtonUp.getRegionWidth() / 2,
                midPointY + 40, 41, 20, AssetLoader.retryButtonUp,
                AssetLoader.retryButtonDown);

        leaderboardButtons = new ArrayList<SimpleButton>();

        bestScoresButton = new SimpleButton(
                68 - AssetLoader.bestScoresButtonUp.getRegionWidth() / 2,
                midPointY - 60, 61, 12, AssetLoader.bestScoresButtonUp,
                AssetLoader.bestScoresButtonDown);
        leaderboardButtons.add(bestScoresButton);

        bestBalanceButton = new SimpleButton(
                68 - AssetLoader.bestBalanceButtonUp.getRegionWidth() / 2,
                midPointY - 40, 61, 12, AssetLoader.bestBalanceButtonUp,
                AssetLoader.bestBalanceButtonDown);
        leaderboardButtons.add(bestBalanceButton);

        mostDeathsButton = new SimpleButton(
                68 - AssetLoader.mostDeathsButtonUp.getRegionWidth() / 2,
                midPointY - 20, 61, 12, AssetLoader.mostDeathsButtonUp,
                AssetLoader.mostDeathsButtonDown);
        leaderboardButtons.add(mostDeathsButton);

        buyButtons = new ArrayList<SimpleButton>();

        // Buy buttons are not drawn from their own textures (alphaSpace for both states). They
        // only define touch areas over the shop picture.
        buyRed = new SimpleButton(23, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyRed);

        buyOrange = new SimpleButton(58, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyOrange);

        buyYellow = new SimpleButton(93, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyYellow);

        buyLightGreen = new SimpleButton(23, midPointY - 30, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyLightGreen);

        buyDarkGreen = new SimpleButton(58, midPointY - 30, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyDarkGreen);

        buyLightBlue = new SimpleButton(93, midPointY - 30, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyLightBlue);

        buyDarkBlue = new SimpleButton(23, midPointY + 10, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyDarkBlue);

        buyPurple = new SimpleButton(58, midPointY + 10, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyPurple);

        buyPink = new SimpleButton(93, midPointY + 10, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyPink);


        buyBrown = new SimpleButton(23, midPointY + 50, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyBrown);

        buyBlack = new SimpleButton(58, midPointY + 50, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyBlack);

        buyWhite = new SimpleButton(93, midPointY + 50, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        buyButtons.add(buyWhite);

        // pick character buttons
        pickButtons = new ArrayList<SimpleButton>();

        // Pick buttons are built the same way as the buy buttons and define touch areas over the
        // selection screen.
        pickRed = new SimpleButton(23, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickRed);

        pickOrange = new SimpleButton(58, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickOrange);

        pickYellow = new SimpleButton(93, midPointY - 70, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickYellow);

        pickLightGreen = new SimpleButton(23, midPointY - 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickLightGreen);

        pickDarkGreen = new SimpleButton(58, midPointY - 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickDarkGreen);

        pickLightBlue = new SimpleButton(93, midPointY - 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickLightBlue);

        pickDarkBlue = new SimpleButton(23, midPointY, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickDarkBlue);

        pickPurple = new SimpleButton(58, midPointY, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickPurple);

        pickPink = new SimpleButton(93, midPointY, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickPink);


        pickBrown = new SimpleButton(23, midPointY + 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickBrown);

        pickBlack = new SimpleButton(58, midPointY + 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickBlack);

        pickWhite = new SimpleButton(93, midPointY + 35, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickWhite);

        // The only pick button without a matching buy button. touchUp also selects it without an
        // unlock check.
        pickNyan = new SimpleButton(58, midPointY + 65, 21, 17 ,
                AssetLoader.alphaSpace, AssetLoader.alphaSpace);
        pickButtons.add(pickNyan);
    }

    /**
     * Only registers presses; no action fires here except the flap in the ready and running
     * states. The chain is exclusive, so at most one state's buttons are touched per event.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Converts real pixels to game units before hit tests. With scaleFactorX 2.5, a touch at x
        // 340 becomes 136. The int cast truncates toward zero.
        screenX = scaleX(screenX);
        screenY = scaleY(screenY);

        if (myWorld.isMenu()) {

            playButton.isTouchDown(screenX, screenY);
            achievementsButton.isTouchDown(screenX, screenY);
            leaderboardsButton.isTouchDown(screenX, screenY);
            shopButton.isTouchDown(screenX, screenY);

            settingsButton.isTouchDown(screenX, screenY);
            gameInfoButton.isTouchDown(screenX, screenY);

            // The rate button is pressed on the menu even though it is kept outside menuButtons.
            rateButton.isTouchDown(screenX, screenY);
        } else if (myWorld.isSettings()) {

            toggleMusic.isTouchDown(screenX, screenY);
            toggleSound.isTouchDown(screenX, screenY);
            toggleRainbow.isTouchDown(screenX, screenY);
        } else if (myWorld.isReady()) {

            // Any touch anywhere in the ready state starts the run and gives the first flap, so no
            // button is needed here.
            myWorld.start();
            myBird.onClick();
        } else if (myWorld.isRunning()) {

            // A touch on the pause button does not also flap the bird; every other touch while
            // running is a flap.
            if(pauseButton.isTouchDown(screenX, screenY)) {

                pauseButton.isTouchDown(screenX, screenY);
            } else {

                myBird.onClick();
            }
        } else if (myWorld.isGameOver()) {

            shareButton.isTouchDown(screenX, screenY);
            gameOverShopButton.isTouchDown(screenX, screenY);
            retryButton.isTouchDown(screenX, screenY);

            rateButton.isTouchDown(screenX, screenY);
        } else if (myWorld.isLeaderboards()) {

            bestScoresButton.isTouchDown(screenX, screenY);
            bestBalanceButton.isTouchDown(screenX, screenY);
            mostDeathsButton.isTouchDown(screenX, screenY);
        } else if (myWorld.isPaused()) {

            // On the pause screen both resume and the three settings toggles can be pressed.
            resumeButton.isTouchDown(screenX, screenY);

            toggleMusic.isTouchDown(screenX, screenY);
            toggleSound.isTouchDown(screenX, screenY);
            toggleRainbow.isTouchDown(screenX, screenY);
        } else if (myWorld.isCharacterSelection()){

            // Every pick button is offered the press. Unlock checks are left to touchUp.
            for (SimpleButton currentButton : pickButtons) {

                currentButton.isTouchDown(screenX, screenY);
            }
        } else if (myWorld.isShop()) {

            for (SimpleButton curButton : buyButtons) {

                curButton.isTouchDown(screenX, screenY);
            }
        }

        return true;
    }

    /**
     * Acts on releases, first by world state and then by which button isTouchUp reports. The
     * middle branch covers every state except menu, settings and paused. The final else therefore
     * handles both settings and paused, so the toggles and resume are tested in either of them.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        screenX = scaleX(screenX);
        screenY = scaleY(screenY);

        if (myWorld.isMenu()) {

            // Play does not start a run directly; it leads to character selection, and a pick
            // there calls ready().
            if (playButton.isTouchUp(screenX, screenY)) {

                myWorld.goToCharacterSelection();
            } else if (leaderboardsButton.isTouchUp(screenX, screenY)) {

                myWorld.leaderboards();
            } else if (settingsButton.isTouchUp(screenX, screenY)) {

                myWorld.settings();
            } else if (achievementsButton.isTouchUp(screenX, screenY)) {

                // Login is attempted only when not signed in. The second check runs right after
                // the login call, so the achievements view opens on this same release only if
                // getSignedInGPGS already reports true by then.
                if(!NBGame.actionResolver.getSignedInGPGS())
                    NBGame.actionResolver.loginGPGS();
                if(NBGame.actionResolver.getSignedInGPGS())
                    NBGame.actionResolver.getAchievementsGPGS();
            } else if (rateButton.isTouchUp(screenX, screenY)) {

                // Opens the game's store page through libGDX's network module. The same URI is
                // used from the game-over screen.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.NyanBird");
            } else if (shopButton.isTouchUp(screenX, screenY)) {

                myWorld.shop();
            } else if (gameInfoButton.isTouchUp(screenX, screenY)) {

                // Delegated entirely to actionResolver; no world state changes here.
                NBGame.actionResolver.giveGameInfo();
            }
        } else if (!myWorld.isSettings() && !myWorld.isPaused()) {

            // Any release while running that misses the pause button does nothing here; the flap
            // already happened on touchDown.
            if (myWorld.isRunning()) {

                if (pauseButton.isTouchUp(screenX, screenY)) {

                    // Background music is paused only when music is enabled. The resume branch
                    // below restarts it under the same condition.
                    myWorld.pause();
                    if(AssetLoader.isMusicEnabled()) {

                        AssetLoader.bgMusic.pause();
                    }
                }
            } else if (myWorld.isLeaderboards()) {

                // Each leaderboard button repeats the achievements pattern: log in if needed, then
                // open its own board only if sign-in is reported right away.
                if (bestScoresButton.isTouchUp(screenX, screenY)) {

                    if(!NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.loginGPGS();
                    if(NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.getLeaderboardGPGS();
                } else if (bestBalanceButton.isTouchUp(screenX, screenY)) {

                    if(!NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.loginGPGS();
                    if(NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.getBalanceLeaderboardGPGS();
                } else if (mostDeathsButton.isTouchUp(screenX, screenY)) {

                    if(!NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.loginGPGS();
                    if(NBGame.actionResolver.getSignedInGPGS())
                        NBGame.actionResolver.getDeathLeaderboardGPGS();
                }
            } else if (myWorld.isGameOver()) {

                // Checked in order share, retry, rate, shop, and only the first match acts.
                if (shareButton.isTouchUp(screenX, screenY)) {

                    NBGame.actionResolver.share();
                } else if (retryButton.isTouchUp(screenX, screenY)) {

                    // The game-over screen has its own shop button. The main-menu shopButton is not
                    // tested in this state.
                    myWorld.restart();
                } else if (rateButton.isTouchUp(screenX, screenY)) {

                    // Same store URI as on the main menu.
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.NyanBird");
                } else if (gameOverShopButton.isTouchUp(screenX, screenY)) {

                    myWorld.shop();
                }
            } else if (myWorld.isCharacterSelection()) {

                // The unlock test comes first in each condition, so for a locked bird isTouchUp is
                // never called and the chain moves on to the next bird. Each match replaces the
                // static GameRenderer.birdAnimation and birdMid and then calls ready().
                if (AssetLoader.isBirdUnlocked("redBird") && pickRed.isTouchUp(screenX, screenY)) {

                    // A three-frame flap, down, mid and up, at 0.06 seconds per frame.
                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.redDown, AssetLoader.red, AssetLoader.redUp);
                    GameRenderer.birdMid = AssetLoader.red;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("orangeBird") && pickOrange.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.orangeDown, AssetLoader.orange, AssetLoader.orangeUp);
                    GameRenderer.birdMid = AssetLoader.orange;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("yellowBird") && pickYellow.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.yellowDown, AssetLoader.yellow, AssetLoader.yellowUp);
                    GameRenderer.birdMid = AssetLoader.yellow;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("lightGreenBird") && pickLightGreen.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.lightGreenDown, AssetLoader.lightGreen, AssetLoader.lightGreenUp);
                    GameRenderer.birdMid = AssetLoader.lightGreen;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("darkGreenBird") && pickDarkGreen.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.darkGreenDown, AssetLoader.darkGreen, AssetLoader.darkGreenUp);
                    GameRenderer.birdMid = AssetLoader.darkGreen;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("lightBlueBird") && pickLightBlue.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.lightBlueDown, AssetLoader.lightBlue, AssetLoader.lightBlueUp);
                    GameRenderer.birdMid = AssetLoader.lightBlue;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("darkBlueBird") && pickDarkBlue.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.darkBlueDown, AssetLoader.darkBlue, AssetLoader.darkBlueUp);
                    GameRenderer.birdMid = AssetLoader.darkBlue;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("purpleBird") && pickPurple.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.purpleDown, AssetLoader.purple, AssetLoader.purpleUp);
                    GameRenderer.birdMid = AssetLoader.purple;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("pinkBird") && pickPink.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.pinkDown, AssetLoader.pink, AssetLoader.pinkUp);
                    GameRenderer.birdMid = AssetLoader.pink;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("brownBird") && pickBrown.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.brownDown, AssetLoader.brown, AssetLoader.brownUp);
                    GameRenderer.birdMid = AssetLoader.brown;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("blackBird") && pickBlack.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.blackDown, AssetLoader.black, AssetLoader.blackUp);
                    GameRenderer.birdMid = AssetLoader.black;
                    myWorld.ready();
                } else if (AssetLoader.isBirdUnlocked("whiteBird") && pickWhite.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.whiteDown, AssetLoader.white, AssetLoader.whiteUp);
                    GameRenderer.birdMid = AssetLoader.white;
                    myWorld.ready();
                } else if (pickNyan.isTouchUp(screenX, screenY)) {

                    GameRenderer.birdAnimation = new Animation(0.06f, AssetLoader.birdDown, AssetLoader.bird, AssetLoader.birdUp);
                    GameRenderer.birdMid = AssetLoader.bird;
                    myWorld.ready();
                }

                // Runs on every release in character selection, whether or not a pick matched, and
                // reapplies ping-pong looping to whatever animation GameRenderer holds. With
                // ping-pong the frames play down, mid, up, mid, down.
                GameRenderer.birdAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
            } else if (myWorld.isShop()) {

                // Unlike the pick chain these are independent ifs, so each unlocked-or-not test is
                // made on every release. The price is checked against AssetLoader's balance here,
                // and confirmPurchase receives the bird key and the price as a negative amount.
                // The first nine colours cost 750 and the last row costs 1500.
                if (!AssetLoader.isBirdUnlocked("redBird") && buyRed.isTouchUp(screenX, screenY)) {

                    // A balance of exactly 750 is enough, because the comparison is >=.
                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("redBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("orangeBird") && buyOrange.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("orangeBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("yellowBird") && buyYellow.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("yellowBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("lightGreenBird") && buyLightGreen.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("lightGreenBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("darkGreenBird") && buyDarkGreen.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("darkGreenBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("lightBlueBird") && buyLightBlue.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("lightBlueBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("darkBlueBird") && buyDarkBlue.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("darkBlueBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("purpleBird") && buyPurple.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("purpleBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("pinkBird") && buyPink.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 750)
                        NBGame.actionResolver.confirmPurchase("pinkBird", -750);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("brownBird") && buyBrown.isTouchUp(screenX, screenY)) {

                    // The bottom row (brown, black, white) costs double. A balance of 1499 falls
                    // to declinePurchase.
                    if(AssetLoader.getBalance() >= 1500)
                        NBGame.actionResolver.confirmPurchase("brownBird", -1500);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("blackBird") && buyBlack.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 1500)
                        NBGame.actionResolver.confirmPurchase("blackBird", -1500);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
                if (!AssetLoader.isBirdUnlocked("whiteBird") && buyWhite.isTouchUp(screenX, screenY)) {

                    if(AssetLoader.getBalance() >= 1500)
                        NBGame.actionResolver.confirmPurchase("whiteBird", -1500);
                    else
                        NBGame.actionResolver.declinePurchase();
                }
            }
        } else {

            // Reached in both settings and paused states, and only the first matching button acts.
            if (toggleMusic.isTouchUp(screenX, screenY)) {

                AssetLoader.toggleMusic();
            } else if (toggleSound.isTouchUp(screenX, screenY)) {

                AssetLoader.toggleSoundEffects();
            } else if (toggleRainbow.isTouchUp(screenX, screenY)) {

                AssetLoader.toggleTrailingRainbow();
            } else if (resumeButton.isTouchUp(screenX, screenY)) {

                // Resuming calls start(), the same call that begins a run from the ready state.
                myWorld.start();
                if(AssetLoader.isMusicEnabled()) {

                    // When music is enabled but no bgMusic object exists, it is loaded instead of
                    // played. What loadMusic starts is left to AssetLoader.
                    if(AssetLoader.bgMusic != null) {

                        AssetLoader.bgMusic.play();
                    } else {

                        AssetLoader.loadMusic();
                    }
                }
            }
        }

        // Returns false even when a button acted.
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Only SPACE and BACK do anything; every other key falls through and returns false.
     */
    @Override
    public boolean keyDown(int keycode) {

        // handle keycodes as a bird click
        // slight problem: cant enter settings or leaderboards from the menu
        if (keycode == Keys.SPACE) {

            // From ready, SPACE starts the run, and the same press also flaps, just like a touch
            // does.
            if(myWorld.isReady()) {

                myWorld.start();
            }
            // Called in every state, including menus and game over.
            myBird.onClick();

            // Checked after the flap, so in the game-over state a single SPACE press restarts
            // immediately.
            if(myWorld.isGameOver()) {

                myWorld.restart();
            }
        } else if (keycode == Keys.BACK) {

            // go to main menu
            if(!myWorld.isMenu()) {

                // restart() comes first so a run left mid-game is reset before the menu state is
                // set.
                myWorld.restart();
                myWorld.menu();
            } else {

                // close game (when using back button)
                NBGame.actionResolver.quit();
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Divides by the scale factor and truncates. A scale factor of 0 would produce infinity and
     * the cast would give Integer.MAX_VALUE.
     */
    private int scaleX(int screenX) {
        return (int) (screenX / scaleFactorX);
    }

    /**
     * Same conversion on the y axis with its own factor, so the two axes may scale differently.
     */
    private int scaleY(int screenY) {
        return (int) (screenY / scaleFactorY);
    }

    /**
     * Returns the handler's own list, not a copy, so a caller that changes it changes which
     * buttons are stored here.
     */
    public List<SimpleButton> getMenuButtons() {
        return menuButtons;
    }

    public List<SimpleButton> getSettingsButtons() {
        return settingsButtons;
    }

    public List<SimpleButton> getLeaderboardsButtons() {
        return leaderboardButtons;
    }

    /**
     * The same live list; its order follows the shop grid row by row.
     */
    public List<SimpleButton> getBuyButtons() {
        return buyButtons;
    }

    /**
     * The same live list, in pick-grid order with pickNyan last.
     */
    public List<SimpleButton> getPickButtons() {
        return pickButtons;
    }

    /**
     * The single pause button object that touchDown and touchUp test while running.
     */
    public SimpleButton getPauseButton() {
        return pauseButton;
    }

    public SimpleButton getResumeButton() {
        return resumeButton;
    }

    /**
     * The one rate button shared by the menu and game-over screens.
     */
    public SimpleButton getRateButton() {
        return rateButton;
    }

    public SimpleButton getShareButton() {
        return shareButton;
    }

    /**
     * The same retry button tested on the game-over screen.
     */
    public SimpleButton getRetryButton() {
        return retryButton;
    }

    /**
     * This returns the game-over shop button. The main-menu shop button is only reachable
     * through getMenuButtons.
     */
    public SimpleButton getShopButton() {
        // The same object touchUp tests on the game-over screen.
        return gameOverShopButton;
    }
}
