/*
 * Fixed display texts of the cubic solution, from general form through the discriminant's cases.
 */
package formula;

import java.util.ArrayList;

/**
 * The formulas that solve the cubic equation, as text.
 */
public class FormulaList extends ArrayList<String> {
    /**
     * Example: x³ − 6x² + 11x − 6 gives p = −1, q = 0, Δ = −1/27 < 0, so three distinct roots (1,
     * 2, 3).
     */
    public FormulaList() {
        add("General form:\nax³ + bx² + cx + d = 0,  a ≠ 0");
        add("Depressed form, with x = t − b/3a:\nt³ + pt + q = 0\np = (3ac − b²) / 3a²\nq = (2b³ − 9abc + 27a²d) / 27a³");
        add("Discriminant:\nΔ = q²/4 + p³/27");
        add("Cardano's root:\nt = ∛(−q/2 + √Δ) + ∛(−q/2 − √Δ)");
        add("Δ > 0: one real root and two complex conjugate roots");
        add("Δ = 0: three real roots, at least two of them equal");
        add("Δ < 0: three distinct real roots");
    }
}
