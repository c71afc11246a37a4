package com.sydario.socialaccounts.model;

/**
 * Holds a user id and a pending flag; pending may be null.
 */
public class AccountStatus {

	private String userId;
	private Boolean pending;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getPending() {
		return pending;
	}

	public void setPending(Boolean pending) {
		this.pending = pending;
	}
}
