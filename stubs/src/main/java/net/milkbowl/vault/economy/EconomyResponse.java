// Stand-in for Vault's API (written for this project; not Vault's source).
package net.milkbowl.vault.economy;

/** The outcome of an economy transaction. */
public class EconomyResponse {

    /** The kind of outcome. */
    public enum ResponseType {
        SUCCESS,
        FAILURE,
        NOT_IMPLEMENTED
    }

    /** The amount changed. */
    public final double amount;
    /** The balance after the transaction. */
    public final double balance;
    public final ResponseType type;
    /** Why it failed; null on success. */
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
