package com.sydario.socialaccounts.service;

public class InstagramApi extends a.a.a.a.b {
	@Override
	public String a(a.a.c.a_2 config) {
		a.a.e.b.b(config.b(), "Must provide a valid url as callback. Foursquare2 does not support OOB");
		// Requests response type token, so the access token is handed straight back on the
		// callback rather than exchanged from a code.
		return String
				.format("https://instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=token&scope=%s",
						config.a(), a.a.e.a_2.a(config.b()), config.c());
	}
}
