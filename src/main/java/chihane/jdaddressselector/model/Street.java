package chihane.jdaddressselector.model;

/** One street of the address selector: its name. */
public class Street {
    public String name;
}
