/*
 * Declares a final holder class of eight public int constants with fixed values and no behavior;
 * being compile-time constants, their values are inlined into any code that reads them.
 */
package valrodex.arc.Listeners.hpC.ghxzcoktedidgodfgxczced;

public final class rsurwjauwvbsqrbvwrqvljwbvajll {

    public static final int QCLBUVWQCZ = 2138822201;

    public static final int RFGDLDQNYB = -1926845552;

    public static final int QBKJWZZZTJ = 1919745740;

    public static final int HDMHUZEKND = 1530628115;

    public static final int ADYCRRNYUU = 7060510;

    public static final int ICJKBSEIZV = -1245311674;

    public static final int NNQRURMUZO = 1463231221;

    public static final int PQOEANWNTM = 1782956682;
}
