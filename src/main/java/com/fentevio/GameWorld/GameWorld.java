/*
 * Runs the game's per-frame logic as a state machine: update() adds the frame time to runTime and
 * then dispatches on currentState. In MENU and READY the bird and scenery play an idle animation.
 * In RUNNING the bird and scroller move, and collisions end the round by writing stats to
 * AssetLoader and switching to GAMEOVER. GAMEOVER then reports those stats through
 * NBGame.actionResolver. Outside callers move between states with ready(), start(), restart() and
 * the other setters, and setRenderer must be called before a round runs because a collision uses
 * the renderer.
 */
package com.fentevio.GameWorld;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.fentevio.GameObjects.Bird;
import com.fentevio.GameObjects.ScrollHandler;
import com.fentevio.NBHelpers.AssetLoader;
import com.fentevio.NyanBird.NBGame;

public class GameWorld {
	public enum GameState {
		MENU, CHARACTER_SELECTION, READY, RUNNING, PAUSED, GAMEOVER, SETTINGS, LEADERBOARDS, SHOP
	}

	/**
	 * Static, so every GameWorld instance shares it. ready() sets it back to zero and addScore
	 * raises it.
	 */
	public static int score = 0;
	private GameRenderer renderer;
	private Bird bird;
	private ScrollHandler scroller;
	private Rectangle ground;
	private float runTime = 0;
	private int midPointY;
	/**
	 * Keeps the round's score from being added to the balance more than once; ready() clears it.
	 */
	private boolean balanceUpdated = false;
	private boolean isHighscore = false;

	private GameState currentState;

	/**
	 * Everything is placed relative to midPointY. For example, midPointY 100 puts the bird at y 95
	 * and the ground rectangle at y 166 to 177, 137 wide, matching the scroller's ground line at
	 * 166.
	 */
	public GameWorld(int midPointY) {
		currentState = GameState.MENU;
		this.midPointY = midPointY;
		bird = new Bird(33, midPointY - 5, 17, 12, this);
		scroller = new ScrollHandler(this, midPointY + 66);
		ground = new Rectangle(0, midPointY + 66, 137, 11);
	}

	public void update(float delta) {
		// This runs before the switch, so runTime keeps growing in every state, PAUSED included.
		runTime += delta;

		switch (currentState) {

		// MENU reuses the idle update, so the scene stays animated behind the menu.
		case MENU:
			updateReady(delta);
			break;
		case CHARACTER_SELECTION:
			NBGame.handler.showAd(true);
			break;
		case READY:
			updateReady(delta);
			break;

		case RUNNING:
			NBGame.handler.showAd(false);
			updateRunning(delta);
			break;

		// Nothing moves here and showAd is not called, so the ad keeps whatever visibility it last
		// had.
		case PAUSED:
			break;

		case GAMEOVER:
			updateGameOver();
			NBGame.handler.showAd(true);
			break;

		case SHOP:
			NBGame.handler.showAd(false);
			break;
			
			// Covers SETTINGS and LEADERBOARDS.
			default:
				NBGame.handler.showAd(true);
				break;

		}

	}

	/**
	 * Called on every frame the state stays GAMEOVER, and does nothing unless getSignedInGPGS() is
	 * true. The threshold checks are independent, so one call can unlock several achievements.
	 */
	private void updateGameOver() {
		if(NBGame.actionResolver.getSignedInGPGS()){
			NBGame.actionResolver.submitScoreGPGS(AssetLoader.getHighScore());
				
				//Online highscore.
		NBGame.actionResolver.submitBalanceGPGS(AssetLoader.getBalance());
		NBGame.actionResolver.submitDeathGPGS(AssetLoader.getDeathCount());
		// These checks are cumulative. A score of 30 unlocks the 1, 5, 10, 20 and 30 entries. Only
		// a score of exactly 0 unlocks the first one.
		if(score == 0) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQKA"); 
		if(score >= 1) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQAg"); 
		if(score >= 5) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQAw"); 
		if(score >= 10) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQBA"); 
		if(score >= 20) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQBQ"); 
		if(score >= 30) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQBg"); 
		if(score >= 40) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQBw"); 
		if(score >= 50) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQCA"); 
		if(score >= 75) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQCQ"); 
		if(score >= 100) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQCg"); 
		if(score >= 125) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQCw"); 
		if(score >= 150) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQDA"); 
		if(score >= 200) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQDQ"); 
			
		
		// These thresholds use the stored death count, not the current round.
		if(AssetLoader.getDeathCount() >= 1) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQAQ"); 
		if(AssetLoader.getDeathCount() >= 10) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQDg"); 
		if(AssetLoader.getDeathCount() >= 50) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQDw"); 
		if(AssetLoader.getDeathCount() >= 100) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQEA"); 
		if(AssetLoader.getDeathCount() >= 200) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQEQ"); 
		if(AssetLoader.getDeathCount() >= 300) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQEg"); 
		if(AssetLoader.getDeathCount() >= 400) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQEw"); 
		if(AssetLoader.getDeathCount() >= 500) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQFA"); 
		if(AssetLoader.getDeathCount() >= 750) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQFQ"); 
		if(AssetLoader.getDeathCount() >= 1000) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQFg"); 
		if(AssetLoader.getDeathCount() >= 1250) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQFw"); 
		if(AssetLoader.getDeathCount() >= 1500) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQGA"); 
		if(AssetLoader.getDeathCount() >= 2000) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQGQ"); 

		if(AssetLoader.getBalance() >= 100) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQHw"); 
		if(AssetLoader.getBalance() >= 250) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQIA"); 
		if(AssetLoader.getBalance() >= 500) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQIQ"); 
		if(AssetLoader.getBalance() >= 750) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQIg"); 
		if(AssetLoader.getBalance() >= 1000) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQIw"); 
		if(AssetLoader.getBalance() >= 2500) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQJA"); 
		if(AssetLoader.getBalance() >= 5000) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQJQ"); 
		if(AssetLoader.getBalance() >= 10000) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQJg"); 
		// Requires the top balance, death and high-score thresholds all at once.
		if(AssetLoader.getBalance() >= 10000 && AssetLoader.getDeathCount() >= 2000 && AssetLoader.getHighScore() >= 200) NBGame.actionResolver.unlockAchievementGPGS("CgkIpvOV6b4MEAIQJw"); 

		}
		
	}

	private void updateReady(float delta) {
		// The bird gets the total runTime and the scroller gets only this frame's delta.
		bird.updateReady(runTime);
		scroller.updateReady(delta);

	}

	public void updateRunning(float delta) {
		// Caps the time step at 0.15 s, so a stalled frame of 0.4 s moves objects as if only 0.15
		// s had passed.
		if (delta > 0.15f) {
			delta = 0.15f;
		}

		bird.update(delta);
		scroller.update(delta);

		// The isAlive check makes the death effects fire once. The bird keeps updating after
		// death, so it falls until it reaches the ground.
		if (scroller.collides(bird) && bird.isAlive()) {
			scroller.stop();
			bird.die();
			if (AssetLoader.isMusicEnabled()) AssetLoader.bgMusic.pause();
			renderer.prepareTransition(255, 255, 255, .3f);
			if (AssetLoader.isSoundEffectsEnabled()){
				AssetLoader.dead.play();
			AssetLoader.fall.play();
			}

		}

		// Reaching the ground ends the round whether or not the bird already died on an obstacle.
		// Only a bird still alive at this point gets the death sound and transition here.
		if (Intersector.overlaps(bird.getBoundingCircle(), ground)) {

			if (bird.isAlive()) {
				if (AssetLoader.isMusicEnabled()) AssetLoader.bgMusic.pause();
				if (AssetLoader.isSoundEffectsEnabled()){
				AssetLoader.dead.play();
			}
				bird.die();
				renderer.prepareTransition(255, 255, 255, .3f);

			}
			scroller.stop();
			bird.decelerate();
			// Through update(), this block runs for one frame per round, because the state
			// switches to GAMEOVER below and updateRunning is no longer called.
			AssetLoader.setDeathCount(1);
			if (!balanceUpdated) AssetLoader.setBalance(score);
			balanceUpdated = true;
			// The comparison is strict, so tying the stored high score does not count as a new
			// high score.
			if (score > AssetLoader.getHighScore()) {
				isHighscore = true;
				AssetLoader.setHighScore(score);

			}

			currentState = GameState.GAMEOVER;
		}

	}

	public Bird getBird() {
		return bird;
	}

	public int getMidPointY() {
		return midPointY;
	}

	public ScrollHandler getScroller() {
		return scroller;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int increment) {
		score += increment;
	}

	public void start() {
		currentState = GameState.RUNNING;
	}

	public void goToCharacterSelection() {
		currentState = GameState.CHARACTER_SELECTION;
	}

	/**
	 * Must run before each new round. Otherwise score carries over, and balanceUpdated stays true
	 * so the balance is not credited.
	 */
	public void ready() {
		score = 0;
		balanceUpdated = false;
		isHighscore = false;
		currentState = GameState.READY;
	}

	public void menu() {
		currentState = GameState.MENU;
	}

	public void settings() {
		currentState = GameState.SETTINGS;
	}

	public void pause() {
		currentState = GameState.PAUSED;
	}

	public void leaderboards() {
		currentState = GameState.LEADERBOARDS;
	}

	public void shop() {
		currentState = GameState.SHOP;
	}

	/**
	 * Puts the bird back at the same start height the constructor uses and goes to character
	 * selection rather than READY. Score is reset later, in ready().
	 */
	public void restart() {
		bird.onRestart(midPointY - 5);
		scroller.onRestart();
		if (AssetLoader.isMusicEnabled()) AssetLoader.bgMusic.play();
		goToCharacterSelection();
	}

	public boolean isReady() {
		return currentState == GameState.READY;
	}

	public boolean isCharacterSelection() {
		return currentState == GameState.CHARACTER_SELECTION;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAMEOVER;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;
	}

	public boolean isRunning() {
		return currentState == GameState.RUNNING;
	}

	public boolean isSettings() {
		return currentState == GameState.SETTINGS;
	}

	public boolean isPaused() {
		return currentState == GameState.PAUSED;
	}

	public boolean isLeaderboards() {
		return currentState == GameState.LEADERBOARDS;
	}

	public boolean isShop() {
		return currentState == GameState.SHOP;
	}

	public boolean isHighscore() {
		return isHighscore;
	}

	/**
	 * Must be set before RUNNING, because updateRunning calls renderer.prepareTransition when the
	 * bird dies.
	 */
	public void setRenderer(GameRenderer renderer) {
		this.renderer = renderer;
	}

}
