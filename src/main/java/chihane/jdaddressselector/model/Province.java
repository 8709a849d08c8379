package chihane.jdaddressselector.model;

/** One province of the address selector: its region code and name. */
public class Province {
    public int id;
    public String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
