/*
 * Seat with a row, column and label set at construction, an index kept in a private field, and an
 * occupant that the constructor sets to 0.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 座位分配
 */
public final class Seat {
    private int seed;

    // 第几行
    public int row;

    // 第几列
    public int column;

    public int occupant;
    public String label;
    /**
     * The arguments come in the order index, row, name, then column, so row and column are not
     * adjacent.
     */
    public Seat(int index, int row, String name, int column) {
        this.seed = index;
        this.row = row;
        this.label = name;
        this.occupant = 0;
        this.column = column;
    }
}
