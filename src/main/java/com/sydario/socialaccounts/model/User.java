/*
 * Plain record of one account's id, username, full name and picture address. The page fetchers
 * fill it, and the sync stores it. Equality and hashing look only at the id, so list lookups treat
 * two objects with the same id as one.
 */
package com.sydario.socialaccounts.model;

import java.util.Objects;

public class User {

	String id;
	String username;
	String fullName;
	String profilePicture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	/**
	 * One account is one id, so the same user read from both lists is one user.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof User && Objects.equals(id, ((User) other).id);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: the same id gives the same hash, and a null id hashes to zero.
		return Objects.hashCode(id);
	}

}
