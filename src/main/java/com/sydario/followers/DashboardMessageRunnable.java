package com.sydario.followers;

class DashboardMessageRunnable implements Runnable {
	final DashboardActivity activity;
	private final String first;
	private final String second;
	private final String third;
	private final String fourth;

	DashboardMessageRunnable(final DashboardActivity anActivity,
			String firstMessage, String secondMessage, String thirdMessage,
			String fourthMessage) {
		activity = anActivity;
		first = firstMessage;
		second = secondMessage;
		third = thirdMessage;
		fourth = fourthMessage;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			if (first != null) {
				activity.messageDisplay.show(first);
			} else if (second != null) {
				activity.messageDisplay.show(second, null);
			} else {
				activity.messageDisplay.show(third, fourth);
			}
	}
}
