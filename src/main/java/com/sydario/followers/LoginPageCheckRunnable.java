/*
 * Carries page HTML that the login page's script reported, and passes it to the bridge's checkPage
 * on whatever thread runs it. The bridge posts it to the main thread.
 */
package com.sydario.followers;

class LoginPageCheckRunnable implements Runnable {
	final LoginJavascriptInterface javascriptInterface;
	private final String html;

	LoginPageCheckRunnable(final LoginJavascriptInterface aJavascriptInterface, String aHtml) {
		javascriptInterface = aJavascriptInterface;
		html = aHtml;
	}

	@Override
	public void run() {
		javascriptInterface.checkPage(html);
	}
}
