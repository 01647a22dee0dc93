package com.dalrerio.jumps;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turn data of a 1-on-1 challenge. It travels with every turn as JSON bytes. A score of -1 means
 * that player has not played yet.
 */
public class Skeleton {
	public int turnCounter = 0;
	public int player1Score = -1;
	public int player2Score = -1;

	public byte[] persist() {
		JSONObject json = new JSONObject();
		try {
			json.put("turnCounter", turnCounter);
			json.put("player1Score", player1Score);
			json.put("player2Score", player2Score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

	/**
	 * A match without data yet gives a fresh turn.
	 */
	public static Skeleton unpersist(byte[] data) {
		Skeleton turn = new Skeleton();
		if (data == null)
			return turn;
		try {
			JSONObject json = new JSONObject(new String(data));
			turn.turnCounter = json.getInt("turnCounter");
			turn.player1Score = json.getInt("player1Score");
			turn.player2Score = json.getInt("player2Score");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return turn;
	}
}
