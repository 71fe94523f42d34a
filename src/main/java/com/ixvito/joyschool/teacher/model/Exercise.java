/*
 * Serializable exercise with id, question, answer, a tags string and integer difficulty.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Exercise implements Serializable {
    public int exerciseId;
    public String question;
    public String answer;
    public String tags;
    public int difficulty;
}
