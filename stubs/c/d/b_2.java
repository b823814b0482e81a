package c.d;

/**
 * Part of the GPS track reader stand-in (see c.a_2): an event the reader reports.
 */
public abstract class b_2 {
}
