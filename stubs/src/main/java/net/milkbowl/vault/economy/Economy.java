// Stand-in for Vault's Economy service (stubs/, not Vault): real balances kept by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String name) { return balances.getOrDefault(name, 0.0); }

	public EconomyResponse depositPlayer(String name, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, getBalance(name), false, "Cannot deposit negative funds");
		}
		balances.put(name, getBalance(name) + amount);
		return new EconomyResponse(amount, getBalance(name), true, null);
	}

	public String format(double amount) { return String.format("$%.2f", amount); }
}
