/*
 * Declares the calls the game makes to the host platform. Each launcher passes an implementation
 * through NBGame, which keeps it in a static. Only getSignedInGPGS returns a value; all the other
 * calls are one-way requests.
 */
package com.fentevio.NyanBird;

/**
 * The platform's services that the game calls: sign-in, leaderboards and achievements, the
 * purchase dialogs, the game's information, sharing and quitting. Each launcher hands in its own.
 */
public interface ActionResolver {
    public boolean getSignedInGPGS();

    public void loginGPGS();

    public void submitScoreGPGS(int score);

    public void submitBalanceGPGS(int balance);

    public void submitDeathGPGS(int deaths);

    public void unlockAchievementGPGS(String achievementId);

    public void getLeaderboardGPGS();

    public void getBalanceLeaderboardGPGS();

    public void getDeathLeaderboardGPGS();

    public void getAchievementsGPGS();

    /**
     * price is the change to the balance, so it comes negative.
     */
    public void confirmPurchase(String prefName, int price);

    public void declinePurchase();

    public void giveGameInfo();

    public void share();

    public void quit();
}
