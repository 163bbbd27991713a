/**
 * A seat's figures in its detail panel: a base value and a percentage.
 */
public final class Stat {
    public int base;
    public int percent;
}
