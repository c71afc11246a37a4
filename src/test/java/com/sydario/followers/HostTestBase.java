package com.sydario.followers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import instagram.InstagramServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric against the Instagram API stand-in, started from the data file
 * (the "data" property, else stubs/instagram.json), and does the host's part: it starts the
 * activities the app asks for and hands the sign-in page's redirect to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
	static final String DATA = System.getProperty("data", "stubs/instagram.json");

	InstagramServer server;

	@Before
	public void startServer() throws Exception {
		server = new InstagramServer(DATA, 0);
		server.start();
		System.setProperty("instagram.api", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done holds, for 20 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String lastUrl(WebView webView) {
		return String.valueOf(shadowOf(webView).getLastLoadedUrl());
	}

	static String shown(DashboardActivity dashboard) {
		return String.valueOf(shadowOf(dashboard.webView).getLastEvaluatedJavascript());
	}

	/** Starts the launcher activity and signs in with the token, as the sign-in page would. */
	DashboardActivity start(String token) {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Intent request = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView,
				login.socialAccount.getCallbackUrl() + "#access_token=" + token);
		shadowOf(dashboard).receiveResult(request, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		return dashboard;
	}

	/** Signs in as the data file's account and waits for the reload to end. */
	DashboardActivity signIn() throws Exception {
		String token = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA))))
				.getString("access_token");
		DashboardActivity dashboard = start(token);
		waitFor(() -> lastUrl(dashboard.webView).contains("background-image"));
		return dashboard;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
