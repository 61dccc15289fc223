/*
 * Computes how many items a restock can afford and what a purchase costs in EMC, using BigInteger
 * so balances beyond the long range cannot overflow.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;

public final class PurchaseMath {
  private PurchaseMath() {}

  public static int quantity(int target, int held, int space, int budget, long price,
                             BigInteger balance, BigInteger reserve) {
    if (target < 0 || held < 0 || space < 0 || budget < 0 || price <= 0
        || balance.signum() < 0 || reserve.signum() < 0) return 0;
    // For example, target 64, held 10, space 40 and budget 100 give a limit of 40; a balance of
    // 1000 with reserve 200 at price 30 then buys 800/30 = 26.
    int limit = Math.min(Math.min(Math.max(0, target - held), space), budget);
    if (limit <= 0) return 0;
    BigInteger available = balance.subtract(reserve);
    if (available.signum() <= 0) return 0;
    return available.divide(BigInteger.valueOf(price)).min(BigInteger.valueOf(limit)).intValueExact();
  }

  public static BigInteger cost(long price, int count) {
    if (price <= 0 || count < 0) throw new IllegalArgumentException("Invalid purchase");
    return BigInteger.valueOf(price).multiply(BigInteger.valueOf(count));
  }
}
