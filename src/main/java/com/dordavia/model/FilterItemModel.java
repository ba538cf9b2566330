package com.dordavia.model;

/**
 * An entry of the filter list: its id in the list, its name and the type of filter it applies.
 */
public class FilterItemModel {
    /**
     * All fields are final, so an entry never changes after it is built.
     */
    private final int id;
    private final String name;
    private final int filterType;

    public FilterItemModel(int id, String name, int filterType) {
        this.id = id;
        this.name = name;
        this.filterType = filterType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFilterType() {
        return filterType;
    }
}
