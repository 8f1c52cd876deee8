/*
 * Tracks stage progress and per-stage scores. initGame must run before any score call, since it
 * creates the arrays; they hold numStages+1 slots so stage numbers index directly and slot 0 stays
 * zero.
 */
package net.dratatix.minimaleffort.world;

import java.util.Arrays;

public class GameDirector {
	
	public int currentStage = 1;
	public int numStages = 13;
	
	public int gameSpeed = 1;
	
	public boolean thisStageFinished = true;
	public boolean gameFinished = false;
	public boolean gameOver = false;
	
	public int[] score;
	public int[] maxScore;
	
	public boolean restart = false;
	
	public void initGame() {
		score = new int[numStages+1];
		maxScore = new int[numStages+1];
		Arrays.fill(score,0);
		Arrays.fill(maxScore,0);
	}
	
	public String getMapPath() {
		return "maps/"+currentStage+".tmx";
	}
	
	/**
	 * Moving past the last stage, e.g. from 13 to 14, sets gameFinished and returns false.
	 */
	public boolean gotoNextMap() {
		currentStage++;
		thisStageFinished = true;
		if (currentStage > numStages) {
			gameFinished = true;
			return false;
		}
		return true;
	}
	
	public void gameOver() {
		thisStageFinished = true;
		gameOver = true;
	}
	
	public void setMaxScore (int s) {
		maxScore[currentStage] = s;
	}
	
	public int getMaxScore () {
		return maxScore[currentStage];
	}
	
	public void setScore (int s) {
		// Only a higher value is kept, so each slot holds the stage's best score.
		if (s > score[currentStage]) score[currentStage] = s;
	}
	
	public int getScore() {
		return score[currentStage];
	}
	
	public int getTotalScore() {
		int result = 0;
		for (int i = 0; i < score.length; i++) {
			result+=score[i];
		}
		return result;
	}
	
	public int getScore(int i) {
		return score[currentStage+i];
	}
	
	public int getMaxScore(int i) {
		return maxScore[currentStage+i];
	}

}
