package com.ralsato.transport.bean;

/**
 * An oil card choice for the single picker: id and the name the picker shows.
 */
public class oil implements WheelItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
