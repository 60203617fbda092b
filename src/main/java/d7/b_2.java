/*
 * Final subclass of d_2 that adds no members.
 */
package d7;

public final class b_2 extends d_2 {
}
