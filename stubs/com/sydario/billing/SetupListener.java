package com.sydario.billing;

/**
 * Stand-in for the in-app billing store, which can't be had here: told when setup ends.
 */
public interface SetupListener {
	public void onSetupFinished(BillingResult result);
}
