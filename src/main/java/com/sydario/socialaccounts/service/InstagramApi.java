/*
 * OAuth 2 endpoint description for Instagram, which the scribe ServiceBuilder uses to produce the
 * authorization address and the token endpoint.
 */
package com.sydario.socialaccounts.service;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.model.OAuthConfig;
import org.scribe.utils.OAuthEncoder;
import org.scribe.utils.Preconditions;

public class InstagramApi extends DefaultApi20 {
	@Override
	public String getAccessTokenEndpoint() {
		return "https://api.instagram.com/oauth/access_token";
	}

	@Override
	public String getAuthorizationUrl(OAuthConfig config) {
		// Fails at once when the configured callback is not a valid URL.
		Preconditions.checkValidUrl(config.getCallback(), "Must provide a valid url as callback. Foursquare2 does not support OOB");
		// response_type=token asks for the token in the redirect itself. Only the callback is
		// URL-encoded; the key and scope are inserted as given.
		return String
				.format("https://instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=token&scope=%s",
						config.getApiKey(), OAuthEncoder.encode(config.getCallback()), config.getScope());
	}
}
