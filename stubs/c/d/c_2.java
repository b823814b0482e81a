package c.d;

/**
 * Part of the GPS track reader stand-in (see c.a_2): gets the events of the class it was
 * registered for.
 */
public interface c_2 {
    void eventFound(b_2 event);
}
