/*
 * Each submit call keeps the larger of the stored and the new value, so a lower later score leaves
 * the best unchanged, and the board calls only log those fields; purchases and the share text go
 * through AssetLoader, and showAd logs only when the requested state changes.
 */
package com.fentevio.NyanBird.desktop;

/*
 * Desktop stand-in for the Android launcher's Google Play Games services, dialogs, share sheet
 * and ad view, none of which a desktop has. Signing in always succeeds, the boards and
 * achievements are kept in memory for this run, and what a dialog, the share sheet or the ad
 * view would show is written to the log.
 */

import com.badlogic.gdx.Gdx;
import com.fentevio.NBHelpers.AssetLoader;
import com.fentevio.NyanBird.ActionResolver;
import com.fentevio.NyanBird.ActivityRequestHandler;

import java.util.Set;
import java.util.TreeSet;

public class DesktopServices implements ActionResolver, ActivityRequestHandler {

    private static final String TAG = "NyanBird";

    private boolean signedIn = false;
    private boolean adShown = false;
    private int bestScore, bestBalance, mostDeaths;
    private final Set<String> achievements = new TreeSet<String>();

    @Override
    public boolean getSignedInGPGS() {
        return signedIn;
    }

    @Override
    public void loginGPGS() {
        signedIn = true;
        Gdx.app.log(TAG, "Signed in");
    }

    @Override
    public void submitScoreGPGS(int score) {
        bestScore = Math.max(bestScore, score);
    }

    @Override
    public void submitBalanceGPGS(int balance) {
        bestBalance = Math.max(bestBalance, balance);
    }

    @Override
    public void submitDeathGPGS(int deaths) {
        mostDeaths = Math.max(mostDeaths, deaths);
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {
        achievements.add(achievementId);
    }

    @Override
    public void getLeaderboardGPGS() {
        Gdx.app.log(TAG, "Best scores: " + bestScore);
    }

    @Override
    public void getBalanceLeaderboardGPGS() {
        Gdx.app.log(TAG, "Best balance: " + bestBalance);
    }

    @Override
    public void getDeathLeaderboardGPGS() {
        Gdx.app.log(TAG, "Most deaths: " + mostDeaths);
    }

    @Override
    public void getAchievementsGPGS() {
        Gdx.app.log(TAG, achievements.size() + " achievements unlocked: " + achievements);
    }

    @Override
    public void confirmPurchase(String prefName, int price) {
        AssetLoader.setBalance(price);
        AssetLoader.changeBooleanPrefs(prefName, true);
        Gdx.app.log(TAG, "Bought " + prefName + " for " + -price);
    }

    @Override
    public void declinePurchase() {
        Gdx.app.log(TAG, "Your balance is too low for this bird");
    }

    @Override
    public void giveGameInfo() {
        Gdx.app.log(TAG, "Nyan Bird: tap to flap through the pipes. Each pipe passed adds one coin"
                + " to your balance; spend it on new birds in the shop.");
    }

    @Override
    public void share() {
        Gdx.app.log(TAG, "Share: My high score in Nyan Bird is " + AssetLoader.getHighScore() + "!");
    }

    @Override
    public void quit() {
        Gdx.app.exit();
    }

    @Override
    public void showAd(boolean show) {
        if (show != adShown) {
            adShown = show;
            Gdx.app.log(TAG, show ? "Ad shown" : "Ad hidden");
        }
    }
}
