package com.belrolin.destiny.Object;

/**
 * Holder for one section row; its values are kept as text, like Part and Page.
 */
public class Section {
    String id;
    String name;
    String order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }
}
