package com.sydario.followers;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Starts the app as its users run it here (see README): the Instagram API stand-in with the data
 * file, then the app in Robolectric, which stands in for the device. The host's part is done by
 * HostTestBase: it creates the launcher activity, starts the sign-in screen it asks for and hands
 * that the sign-in page's redirect with the data file's token. Then it prints what the dashboard
 * shows.
 */
public class AppLauncher extends HostTestBase {
	@Test
	public void run() throws Exception {
		System.out.println("Instagram API stand-in at " + server.url() + ", data from " + DATA);
		DashboardActivity dashboard = signIn();

		String shown = shown(dashboard);
		JSONObject values = new JSONObject(shown.substring("update(".length(), shown.length() - 1));
		System.out.println("Dashboard:");
		for (Iterator keys = values.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			System.out.println("  " + key + ": " + values.get(key));
		}
		System.out.println("  background photo: " + dashboard.profile.getMediaPhoto());
	}
}
