/**
 * A lotto bet: the cell (number 00-99) bet on and the amount, settled once its draw is done. As a
 * row of the last draws, number is the number drawn and amount what its winners took.
 */
public final class Bet {
    public int cell;
    public int number = -1;
    public int amount;
    public boolean settled;
}
