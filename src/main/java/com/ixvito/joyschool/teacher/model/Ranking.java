/*
 * Serializable ranking entry made of a name, its points and its position.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Ranking implements Serializable {
    public String name;
    public int points;
    public int position;
}
