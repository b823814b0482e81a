package c.d;

/**
 * Part of the GPS track reader stand-in (see c.a_2): the end of the track file, reported once
 * after its last point.
 */
public class a_2 extends b_2 {
}
