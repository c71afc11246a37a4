/*
 * Callback that receives the authorization address built when authorization is requested.
 */
package com.sydario.socialaccounts.service;

public interface AuthorizationListener {
	public void onAuthorizationUrl(String url);
}
