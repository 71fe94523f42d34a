/*
 * Serializable holder for an account string and a secret string.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Login implements Serializable {
    public String account;
    public String secret;
}
