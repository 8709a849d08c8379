package chihane.jdaddressselector.model;

/** One city of the address selector: its region code and name. */
public class City {
    public int id;
    public String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
