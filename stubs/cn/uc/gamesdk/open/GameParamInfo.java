/*
 * Only cpId and gameId are kept; setServerId and setOrientation ignore their arguments.
 */
package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK's game parameters, handed to initSdk as "gameParams".
 */
public class GameParamInfo {

	private int cpId;
	private int gameId;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
	}

	public void setOrientation(UCOrientation orientation) {
	}
}
