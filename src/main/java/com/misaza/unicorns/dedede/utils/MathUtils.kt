/*
 * Rounds the quotient up: 7 / 2 gives 3 + 1 = 4.
 */
package com.misaza.unicorns.dedede.utils

fun intCeilDivision(divident: Int, divisor: Int): Int {
    return (divident / divisor) + if (divident % divisor == 0) 0 else 1
}
