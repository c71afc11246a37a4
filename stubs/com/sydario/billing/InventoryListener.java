package com.sydario.billing;

/**
 * Stand-in for the in-app billing store, which can't be had here: told the owned items.
 */
public interface InventoryListener {
	public void onInventoryQueried(BillingResult result, Inventory inventory);
}
