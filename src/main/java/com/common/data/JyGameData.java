/*
 * Eagerly created singleton holding the current MainActivity for the agreement flow; destory
 * clears it, so getMainActivity returns null until setMainActivity is called again.
 */
package com.common.data;

import com.jalrevex.sdk.js.MainActivity;

public class JyGameData {
	private static final JyGameData INSTANCE = new JyGameData();
	private MainActivity mainActivity;

	private JyGameData() {
	}

	public static JyGameData getInstance() {
		return INSTANCE;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void destory() {
		this.mainActivity = null;
	}
}
