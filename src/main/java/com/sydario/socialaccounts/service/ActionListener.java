/*
 * Callbacks that report the outcome of a follow, unfollow or reload action.
 */
package com.sydario.socialaccounts.service;

public interface ActionListener {
	public void onSuccess(String userId);
	public void onDone();
	public void onError(String message);
}
