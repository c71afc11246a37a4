/*
 * Callbacks through which a reload reports its start, failure, messages and final completion.
 */
package com.sydario.socialaccounts.service;

public interface LoadListener {
	public void onStart();
	public void onFailure();
	public void onSuccess(String message);
	public void onError(String message);
	public void onComplete();
}
