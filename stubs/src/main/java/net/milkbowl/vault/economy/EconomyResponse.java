// Stand-in for Vault's EconomyResponse (stubs/, not Vault).
package net.milkbowl.vault.economy;

/**
 * A boolean stands in for Vault's ResponseType here.
 */
public class EconomyResponse {
	public final double amount, balance;
	public final String errorMessage;
	private final boolean success;

	public EconomyResponse(double amount, double balance, boolean success, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() { return success; }
}
