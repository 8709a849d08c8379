package chihane.jdaddressselector.model;

/** One county of the address selector: its region code and name. */
public class County {
    public int id;
    public String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
