/*
 * Action listener attached to the media request at the end of a reload. Its done callback reports
 * completion to the load listener, and its error and success callbacks do nothing.
 */
package com.sydario.socialaccounts.service.instagram;

import com.sydario.socialaccounts.service.ActionListener;

class ReloadListener implements ActionListener {
	final InstagramService service;
	
	ReloadListener (InstagramService service) {
		this.service = service;
	}
	
	@Override
	public void onDone () {
		service.loadListener.onComplete();
	}
	@Override
	public void onError (String message) {}
	@Override
	public void onSuccess(String userId) {
		
	}
}
