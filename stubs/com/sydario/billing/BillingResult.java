package com.sydario.billing;

/**
 * Stand-in for the in-app billing store, which can't be had here: the answer to a billing call.
 * Response 0 is success; any other is a failure.
 */
public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int aResponse, String aMessage) {
		response = aResponse;
		message = aMessage;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
