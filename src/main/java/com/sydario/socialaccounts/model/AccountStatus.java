package com.sydario.socialaccounts.model;

/**
 * Holds a token and an active flag; active may be null.
 */
public class AccountStatus {

	private String token;
	private Boolean active;

	public void setToken(String token) {
		this.token = token;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
}
