package chihane.jdaddressselector.model;

/** One street of the address selector: its code and name. */
public class Street {
    public int id;
    public String name;
}
